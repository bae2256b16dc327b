/*
 * Checks, at most once per configured period for each user, whether the signed-in account is
 * linked to a third-party account that is not yet linked for this app group, and if so asks the
 * user to authorize and bind it. obtainThirdBindInfo filters the channel's login ways, and
 * obtainThirdBindInfoForApp registers a broadcast listener and then sends the request.
 * ObtainUserInfoVerifyCallBack turns the parsed result into at most one authorization dialog.
 * Pressing that dialog's button starts a bind through ThirdBindHelper, whose callback closes the
 * dialog, shows a toast, or shows a follow-up dialog that can reopen it. The time of the last
 * successful check is kept in a private preferences file keyed by user id, and the singleton holds
 * the current authorization dialog so later callbacks can close it.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.bean.ThirdBindInfoBean;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.UserInfoVerifyCallBack;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.PromptDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.LoadingUtil;
import com.ct108.sdk.util.LogSDkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoVerifyHelper {
    /**
     * Created lazily by getInstance; the constructor reads the application context from
     * CT108SDKManager, so that must be available before the first call.
     */
    private static UserInfoVerifyHelper mUserInfoVerifyHelper;
    /**
     * While true, obtainThirdBindInfo does nothing; only the setter changes it.
     */
    private boolean isLoginAfterRegister = false;
    /**
     * The dialog last built by showAuthorizationDialog; the bind callback closes whichever dialog
     * is stored here, so building a new one replaces the reference to the old one.
     */
    private PromptDialog mAuthorizationDialog;
    /**
     * Maps each user id, as a string, to the time in milliseconds of that user's last successful
     * check.
     */
    private SharedPreferences mSharedPreferences;

    private UserInfoVerifyHelper() {
        mSharedPreferences = CT108SDKManager.getInstance().getApplicationContext()
                .getSharedPreferences("user_info_verify_file", Context.MODE_PRIVATE);
    }

    public boolean isLoginAfterRegister() {
        return isLoginAfterRegister;
    }

    public void setIsLoginAfterRegister(boolean isLoginAfterRegister) {
        this.isLoginAfterRegister = isLoginAfterRegister;
    }

    public static UserInfoVerifyHelper getInstance() {
        if (mUserInfoVerifyHelper == null) {
            mUserInfoVerifyHelper = new UserInfoVerifyHelper();
        }
        return mUserInfoVerifyHelper;
    }

    /**
     * 是否配置了微信或QQ登录
     */
    public boolean isConfigLogways() {
        // Both parts must hold: type 11 or type 1 is supported on the top context, and the channel
        // lists at least one login way.
        Context context = CT108SDKManager.getInstance().getTopContext();
        return (ThirdLoginHelper.isThirdLoginWaySupported(context, 11)
                || ThirdLoginHelper.isThirdLoginWaySupported(context, 1))
                && ChannelConfigHelper.getInstance().getLoginWays().length() != 0;
    }

    /**
     * 一个周期检测一次
     */
    public boolean isChecked() {
        // A user with no saved time reads 0, so the difference is the whole epoch time and the
        // check is due unless the period is enormous.
        long currentTimeMillis = System.currentTimeMillis();
        long saveTimeMillis = getRequestTimeMillis();
        // Converts days to milliseconds in long arithmetic; for example, 7 days gives 7 ×
        // 86,400,000 = 604,800,000 ms. A period of 0 makes the check always due.
        long timeOutDays = CT108SDKManager.getInstance().getServeConfig().getTimeOutDays() * 24L * 60 * 60 * 1000L;
        return currentTimeMillis - saveTimeMillis < timeOutDays;
    }

    private void saveRequestTimeMillis() {
        // Called only after a successful response, so a failed or unparsable request leaves the
        // old time and the next call tries again.
        mSharedPreferences.edit().putLong(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), System.currentTimeMillis()).commit();
    }

    private long getRequestTimeMillis() {
        return mSharedPreferences.getLong(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), 0);
    }

    /**
     * App层绑定逻辑检测
     */
    public void obtainThirdBindInfo() {
        // Skipped entirely right after registration, or when neither of the two third-party types
        // is usable.
        if (isConfigLogways() && !isLoginAfterRegister()) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray jsonArray = ChannelConfigHelper.getInstance().getLoginWays();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Drops a login-way entry whose id is 11 or 1 when that type is unsupported
                    // here; entries with any other id pass through unchanged.
                    if (!(ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance()
                            .getTopContext(), 11)) && jsonArray.getJSONObject(i).getInt("id") == 11) {
                        continue;
                    }

                    if (!(ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance()
                            .getTopContext(), 1)) && jsonArray.getJSONObject(i).getInt("id") == 1) {
                        continue;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            obtainThirdBindInfoForApp(list, new ObtainUserInfoVerifyCallBack());
        }
    }

    public void obtainThirdBindInfoForApp(List<JSONObject> list, final UserInfoVerifyCallBack mCallBack) {
        // Within the period the callback receives -4 and no request is sent.
        if (isChecked()) {
            mCallBack.onFailed(-4, "无需检测");
        } else {
            // The listener is registered before the request goes out, so the response broadcast
            // has a receiver waiting for it.
            CT108SDKReceiver.getInstance().setObtainThirdBindInfoNotificationListener(new InterNotificationListener() {
                @Override
                public void onReceiveNotification(Intent intent) {
                    // A notification without a response extra is treated as a network failure,
                    // code -1.
                    if (!intent.hasExtra("sdk_response_notification")) {
                        mCallBack.onFailed(-1, "网络请求失败");
                    } else {
                        // The success flag defaults to false when it is absent, which sends the
                        // response to the StatusCode/Message branch.
                        Boolean successFlag = intent.getBooleanExtra("sdk_success_notification", false);
                        String response = intent.getStringExtra("sdk_response_notification");
                        try {
                            JSONObject data = new JSONObject(response);
                            if (successFlag) {
                                List<ThirdBindInfoBean> mList = new ArrayList<ThirdBindInfoBean>();
                                // Every Data entry must carry all four fields; a missing one
                                // raises JSONException, so the whole result is reported as -3 and
                                // no time is saved.
                                JSONArray list = data.getJSONArray("Data");
                                for (int i = 0; i < list.length(); i++) {
                                    ThirdBindInfoBean mThirdBindInfoBean = new ThirdBindInfoBean();
                                    mThirdBindInfoBean.setBindThirdAccount(list.getJSONObject(i).getBoolean("IsBindThirdAccount"));
                                    mThirdBindInfoBean.setBindThisAppGroupThirdAccount(list.getJSONObject(i).getBoolean("IsBindThisAppGroupThirdAccount"));
                                    mThirdBindInfoBean.setPartnerAppID(list.getJSONObject(i).getString("PartnerAppID"));
                                    mThirdBindInfoBean.setUserType(list.getJSONObject(i).getInt("UserType"));
                                    mList.add(mThirdBindInfoBean);
                                }
                                saveRequestTimeMillis();
                                mCallBack.onSuccess(mList);
                            } else {
                                mCallBack.onFailed(data.getInt("StatusCode"), data.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mCallBack.onFailed(-3, "数据解析失败");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            mCallBack.onFailed(-3, "数据解析为空");
                        }
                    }
                }
            });
            IdentityManager.getInstance().obtainThirdBindInfo(list);
        }
    }

    /**
     * Default callback for the automatic check; it opens at most one dialog.
     */
    private class ObtainUserInfoVerifyCallBack implements UserInfoVerifyCallBack {
        @Override
        public void onSuccess(List<ThirdBindInfoBean> list) {
            // With two or more entries, the last entry of each type wins. Type 11 is tested before
            // type 1, so when both qualify only the type 11 dialog appears. A type qualifies when
            // the account is bound to it but not within this app group.
            if (list.size() >= 2) {
                ThirdBindInfoBean wechatThirdBindInfoBean = null;
                ThirdBindInfoBean qqThirdBindInfoBean = null;
                for (ThirdBindInfoBean thirdBindInfoBean : list) {
                    if (thirdBindInfoBean.getUserType() == 11) {
                        wechatThirdBindInfoBean = thirdBindInfoBean;
                    }
                    if (thirdBindInfoBean.getUserType() == 1) {
                        qqThirdBindInfoBean = thirdBindInfoBean;
                    }
                }
                if (wechatThirdBindInfoBean != null && wechatThirdBindInfoBean.isBindThirdAccount() && !wechatThirdBindInfoBean.isBindThisAppGroupThirdAccount()) {
                    LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                    showAuthorizationDialog(11);
                } else if (qqThirdBindInfoBean != null && qqThirdBindInfoBean.isBindThirdAccount() && !qqThirdBindInfoBean.isBindThisAppGroupThirdAccount()) {
                    LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                    showAuthorizationDialog(1);
                }
            } else if (list.size() == 1) {
                // A single entry is used whatever its type; a type other than 11 or 1 gets a
                // dialog with empty text.
                if (list.get(0).isBindThirdAccount() && !list.get(0).isBindThisAppGroupThirdAccount()) {
                    LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                    showAuthorizationDialog(list.get(0).getUserType());
                }
            }
        }

        /**
         * All failures are ignored on the automatic path, including -4, which means no check was
         * needed.
         */
        @Override
        public void onFailed(int code, String message) {

        }
    }

    /**
     * Builds a dialog with only the bottom button, stores it in mAuthorizationDialog and shows it.
     * Pressing the button shows the loading indicator and starts a bind for userType on a new
     * ThirdBindHelper.
     */
    public void showAuthorizationDialog(final int userType) {
        String content = "";
        if (userType == 11) {
            content = "检测到您的同城游账号绑定了微信，请授权登录";
        } else if (userType == 1) {
            content = "检测到您的同城游账号绑定了QQ，请授权登录";
        }
        mAuthorizationDialog = new PromptDialog(CT108SDKManager.getInstance().getTopContext()).setBackButtonHide(true)
                .setBottomButtonString("授权登录").setContent(content).setRightBottomButtonHide(true);
        mAuthorizationDialog.setPromptButtonClickListener(new PromptDialog.PromptButtonClickListener() {
            @Override
            public void onBottomButtonCilck() {
                showLoading();
                ThirdBindHelper mThirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());
                mThirdBindHelper.bindThirdAccount(userType, new UserInfoBindThirdAccountCallBack(userType));
            }

            @Override
            public void onClose() {
                mAuthorizationDialog.close();
            }

            @Override
            public void onBack() {
            }
        });
        mAuthorizationDialog.show();
    }

    private class UserInfoBindThirdAccountCallBack implements BindThirdAccountCallBack {
        /**
         * Kept so a failed bind can show a follow-up dialog with text for that type.
         */
        int userType;

        public UserInfoBindThirdAccountCallBack(int userType) {
            this.userType = userType;
        }

        @Override
        public void onFaile(final int result, final String msg) {
            closeLoading();
            // Code -1 leaves the authorization dialog open so the user can press the button again;
            // any other code closes it and shows the follow-up dialog.
            if (result == -1) {//网络导致
                Ct108Toast.makeText(CT108SDKManager.getInstance().getTopContext(), msg, 0).show();
            } else {
                mAuthorizationDialog.close();
                // The follow-up dialog appears 500 ms after the close. new Handler() binds to the
                // calling thread's Looper, so this callback must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextTimeDialog(result, msg, userType);
                    }
                }, 500);
            }
        }

        @Override
        public void onSuccess(ThirdUserInfo thirdUserInfo) {
            closeLoading();
            // Success closes the dialog and reports an event; the saved check time is not changed
            // here.
            mAuthorizationDialog.close();
            LogSDkUtil.reportData("ct108sdk-bindThirdAccountSuccess", null);
        }
    }

    /**
     * Code 32207 gets a message for type 11 or type 1 and keeps the incoming message for any other
     * type. Every other code gets the generic failure text, so the server's message is discarded
     * in that case.
     */
    public void showNextTimeDialog(int code, String msg, final int userType) {
        if (code == 32207) {
            if (userType == 11) {
                msg = "您的微信在当前应用下已被其他同城游账号绑定";
            } else if (userType == 1) {
                msg = "您的QQ在当前应用下已被其他同城游账号绑定";
            }
        } else {
            msg = "验证信息不通过，操作失败";
        }
        // Unlike the authorization dialog, this one shows the back button, which leads back to the
        // authorization dialog.
        final PromptDialog mPromptDialog = new PromptDialog(CT108SDKManager.getInstance().getTopContext())
                .setBackButtonHide(false).setBottomButtonString("下次再说")
                .setContent(msg).setRightBottomButtonHide(true);
        mPromptDialog.setPromptButtonClickListener(new PromptDialog.PromptButtonClickListener() {

            @Override
            public void onBottomButtonCilck() {
                mPromptDialog.close();
            }

            @Override
            public void onClose() {
                mPromptDialog.close();
            }

            @Override
            public void onBack() {
                // Rebuilds the authorization dialog after 500 ms; this listener does not call
                // close on the follow-up dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAuthorizationDialog(userType);
                    }
                }, 500);
            }
        });
        mPromptDialog.show();
    }

    public void showLoading() {
        // The indicator closes itself after 20,000 ms if closeLoading is never called, for example
        // when the bind callback never fires.
        LoadingUtil.showLoadingCloseDelayed(20000);
    }

    public void closeLoading() {
        LoadingUtil.closeLoading();
    }

}
