/*
 * Resolves a third-party (WeChat or QQ) profile for the signed-in user and hands it to a
 * VerifyThirdInfoCallBack. verifyThirdInfo checks app support and an in-memory cache, then asks
 * ThirdBindHelper whether the account is bound, and branches to binding, re-authorising or a plain
 * fetch. Most branches end in enterFriendRoomSuccess, which caches and returns the profile, or in
 * showError, which closes the loading indicator and shows a toast. When the server reports that
 * the third-party account belongs to another user, a switch dialog is shown, and its confirm
 * button logs in with the bind helper's auth info. The age of each authorisation is tracked in the
 * "user_token" preferences under a type_userId key.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.callback.VerifyThirdInfoCallBack;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.HintDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.JsonUtil;
import com.ct108.sdk.util.LoadingUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 三方登录信息验证Helper<br>
 * 使用方法：<br>
 * ThirdInfoVerifyHelper.getInstance().verifyThirdInfo(userType,mVerifyThirdInfoCallBack);
 *
 */
public class ThirdInfoVerifyHelper {

    public static final int DEF_THIRD_USERINFO_EXPIRESIN = 720;
    /**
     * User type that selects the WeChat messages and span offsets; every other type gets the QQ
     * wording.
     */
    public static final int USERTYPE_WECHAT = 11;
    /**
     * Fallback timestamp when none is stored, so the elapsed time becomes the whole epoch time and
     * such a pair reads as expired in practice.
     */
    private final static long     DEF_VALUE     = 0;
    /**
     * Static but assigned in the constructor, so it is usable only after getInstance has run; it
     * holds the authorisation start times.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Bind result meaning the third-party account is tied to a different account; it opens the
     * bind switch dialog instead of an error toast.
     */
    private static final int BIND_FAILED_DIFFER_ACCOUNT = 32207;
    /**
     * The matching conflict code for updateAuthInfo, which opens the update switch dialog.
     */
    private static final int UPDATE_FAILED_DIFFER_ACCOUNT = 32701;
    /**
     * Tells the shared dialog listener which dialog to reopen after a failed switch login.
     */
    private static final int BIND_HINTDIALOG_TYPE = 1;
    private static final int UPDATE_HINTDIALOG_TYPE = 2;

    private static ThirdInfoVerifyHelper singleton;
    /**
     * Cache of resolved profiles keyed by user type and user id (for example "11_12345"); it lives
     * as long as the singleton, so a hit skips every network step.
     */
    private Map<String,ThirdUserInfo> mThirdUserInfoMap;
    private String mThirdUserInfoMapKey;
    private ThirdBindHelper mThirdBindHelper;
    /**
     * Last text shown in a switch dialog, kept so the same dialog can be shown again after a
     * failed login.
     */
    private SpannableString dialogContent;
    /**
     * Holds the callback of the latest verifyThirdInfo call; the asynchronous steps read it and
     * the fields below when they finish, not when they start.
     */
    private VerifyThirdInfoCallBack callback;
    private UserLoginHelper mUserLoginHelper;

    private int userType;
    /**
     * Used only for the key in saveCurrentTimeMillis, so setThirdUserType must run first;
     * otherwise the key is "_" plus the user id, which isTokenExpired never looks up.
     */
    private String thirdUserType = "";
    public void setThirdUserType(int userType) {
        this.thirdUserType = String.valueOf(userType);
    }

    /**
     * 单例模式
     */
    public static ThirdInfoVerifyHelper getInstance() {
        // Double-checked lock: the outer test skips locking once the instance exists, the inner
        // one stops two threads from both constructing it.
        if (singleton == null) {
            synchronized (ThirdInfoVerifyHelper.class) {
                if (singleton == null) {
                    singleton = new ThirdInfoVerifyHelper();
                }
            }
        }
        return singleton;
    }

    private ThirdInfoVerifyHelper(){
        // Needs the SDK manager to already hold an application context.
        mSharedPreferences = CT108SDKManager.getInstance().getApplicationContext().getSharedPreferences("user_token", Activity.MODE_PRIVATE);
        mThirdUserInfoMap = new HashMap<String, ThirdUserInfo>();
    }

    /**
     * 获取最大过期时间（毫秒）<br>
     * 服务端配置的有效时长以小时为单位
     */
    public long getMaxToken() {
        // Converts hours from the server config to milliseconds: 720 hours gives 720*3600*1000 =
        // 2,592,000,000 ms, about 30 days; the 1000L literal makes the last multiply long.
        return CT108SDKManager.getInstance().getServeConfig().getThirdUserInfoExpiresIn() * 60 * 60 * 1000L ;
    }

    /**
     * 验证三方登陆信息并获得三方登陆信息<br>
     * 首先，检查账号是否绑定三方账号<br>
     * 已绑定则进行下一步<br>
     * 未绑定则绑定三方账号<br>
     * 然后，验证三方登录授权<br>
     * 已过期则重新授权认证<br>
     * 未过期则直接获取三方登录信息<br>
     * @param userType 三方登陆类型<br>
     *        详见{@link ThirdLoginHelper}
     * @param callback
     *              成功后返回{@link ThirdUserInfo}<br>
     *              失败返回相关信息提示，并显示在页面上<br>
     */
    public void verifyThirdInfo(final int userType,VerifyThirdInfoCallBack callback) {
        this.callback = callback;
        final int userType_temp = userType;
        this.userType = userType;
        // Pairs type and current user id, e.g. type 11 and user 12345 give "11_12345"; saved
        // timestamps use the same format.
        mThirdUserInfoMapKey = String.valueOf(userType) + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        // A new bind helper per call; the switch dialog's login later reads its auth info, so it
        // has to belong to this verification.
        mThirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());
        // An unsupported type only shows a toast, and the callback gets neither success nor
        // failure.
        if (!ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance().getTopContext(), userType)) {
            if (userType == USERTYPE_WECHAT) {
                showError("微信未安装或版本过低");
            } else {
                showError("QQ未安装或版本过低");
            }
        }
        else if(mThirdUserInfoMap.containsKey(mThirdUserInfoMapKey)){
            callback.onSuccess(mThirdUserInfoMap.get(mThirdUserInfoMapKey));
        }
        else {
            // Loading closes itself after 20 s; every branch below also closes it through
            // showError, closeLoading or enterFriendRoomSuccess.
            showLoading();
            mThirdBindHelper.isBindThirdAccount(userType, new IsBindThirdAccountCallBack() {
                @Override
                public void onSuccess(boolean isBind) {
                    if (isBind) {
                        // A bound account whose saved authorisation is at least getMaxToken old
                        // must re-authorise; otherwise the stored authorisation is reused to fetch
                        // the profile.
                        if (isTokenExpired(userType_temp)) {
                            updateAuthInfo();
                        } else {
                            getThirdInfo();
                        }
                    } else {
                        bindThirdAccount();
                    }
                }

                @Override
                public void onFaile(int errCode, String errMsg) {
                    // Failure only toasts; the callback is not told.
                    showError("操作失败，请重试");
                }
            });
        }
    }

    //获取三方登录信息
    private void getThirdInfo() {
        SDKLogger.writeLog("getThirdInfo");
        ThirdUserInfoHelper.getInstance().getThirdUserInfo(userType, new MCallBack() {
            @Override
            public void onCompleted(int resultCode, String resultString, HashMap<String, Object> data) {
                // Any nonzero code gets the generic retry message.
                if(resultCode == 0){
                    enterFriendRoomSuccess(data);
                }else{
                    showError("操作失败，请重试");
                }
            }
        });
    }

    //更新授权信息
    private void updateAuthInfo(){
        SDKLogger.writeLog("updateAuthInfo");
        mThirdBindHelper.updateAuthInfo(userType, new MCallBack() {
            @Override
            public void onCompleted(int resultCode, String resultString, HashMap<String, Object> data) {
                // -4 is handled as a user cancel.
                if(resultCode == -4){
                    showError("授权取消");
                }
                else if(resultCode == UPDATE_FAILED_DIFFER_ACCOUNT){
                    // Loading is closed here because this branch shows a dialog instead of going
                    // through showError, which would close it.
                    closeLoading();
                    showHintDialogForUpdate();
                }
                else if(resultCode == 0){
                    enterFriendRoomSuccess(data);
                }
                else if(resultString == "授权失败" || resultString.endsWith("授权失败")){
                    showError("授权失败，请重试");
                }
                else{
                    showError("操作失败，请重试");
                }
            }
        });
    }

    /**
     * 判断三方登录授权是否过期
     * @param userType 三方登陆类型<br>
     *                 详见{@link ThirdLoginHelper}
     * @return true:已过期<br>
     *          false:未过期<br>
     */
    public boolean isTokenExpired(int userType){
        boolean isTokenExpired;
        // A value equal to the limit counts as expired.
        if (getCurrentToken(userType) >= getMaxToken()) {
            SDKLogger.writeLog("token过期");
            isTokenExpired = true;
        } else {
            SDKLogger.writeLog("token未过期");
            isTokenExpired = false;
        }
        return isTokenExpired;
    }

    //绑定三方账号
    private void bindThirdAccount(){
        SDKLogger.writeLog("bindThirdAccount");
        mThirdBindHelper.bindThirdAccount(userType, new MCallBack() {
            @Override
            public void onCompleted(int resultCode, String resultString, HashMap<String, Object> data) {
                if(resultCode == -4){
                    showError("授权取消");
                }
                else if(resultCode == BIND_FAILED_DIFFER_ACCOUNT){
                    closeLoading();
                    showHintDialogForBind();
                }
                else if(resultCode == 0){
                    enterFriendRoomSuccess(data);
                }
                else if(resultString == "授权失败" || resultString.endsWith("授权失败")){
                    showError("授权失败，请重试");
                }
                else{
                    // Unlike the update path, other bind failures use the bind-failed message.
                    showError("绑定失败，请重试");
                }
            }
        });
    }

    //显示更新已绑定账号的提示框
    private void showHintDialogForUpdate() {
        SDKLogger.writeLog("showHintDialogForUpdate");
        // Fetches the current profile with obtainThirdUserInfo; on failure the dialog still shows,
        // only without the nickname.
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(userType, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo thirdUserInfo) {
                String s;
                if(userType == USERTYPE_WECHAT){
                    s = "登录同城游的微信为 " + thirdUserInfo.getNickName() + " ，使用当前微信会切换同城游账号，是否切换？";
                }
                else{
                    s = "登录同城游的QQ为 " + thirdUserInfo.getNickName() + " ，使用当前QQ会切换同城游账号，是否切换？";
                }
                SpannableString styledText = new SpannableString(s);
                StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
                // Bolds only the nickname: both prefixes are 10 characters and both suffixes 22,
                // so with nickname "Tom" (length 35) the span runs from 10 to 13.
                styledText.setSpan(styleSpan_B,10,s.length() - 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialogContent = styledText;
                showHintDialogForUpdate(styledText);
            }

            @Override
            public void onFaile(int errCode, String errMsg) {
                String s;
                if(userType == USERTYPE_WECHAT){
                    s = "登录同城游的微信与当前微信不一致，继续使用当前微信会切换同城游账号，是否切换？";
                }
                else{
                    s = "登录同城游的QQ与当前QQ不一致，继续使用当前QQ会切换同城游账号，是否切换？";
                }
                SpannableString styledText = new SpannableString(s);
                dialogContent = styledText;
                showHintDialogForUpdate(styledText);
            }
        });
    }

    //显示绑定三方账号冲突的提示框
    private void showHintDialogForBind() {
        SDKLogger.writeLog("showHintDialogForBind");
        // The bind path asks the third party itself for the profile, unlike the update path above.
        ThirdUserInfoHelper.getInstance().getThirdUserInfoFromThirdParty(userType, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo thirdUserInfo) {
                String s;
                if(userType == USERTYPE_WECHAT){
                    s = "您的微信 " + thirdUserInfo.getNickName() + " 已绑定其他同城游账号，是否切换到该账号？";
                }
                else{
                    s = "您的QQ " + thirdUserInfo.getNickName() + " 已绑定其他同城游账号，是否切换到该账号？";
                }
                SpannableString styledText = new SpannableString(s);
                StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
                // Prefixes here are 5 characters and suffixes 21, so for nickname "Tom" (length
                // 29) the span is 5 to 8, the nickname alone.
                styledText.setSpan(styleSpan_B,5,s.length() - 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialogContent = styledText;
                showHintDialogForBind(styledText);
            }

            @Override
            public void onFaile(int errCode, String errMsg) {
                String s;
                if(userType == USERTYPE_WECHAT){
                    s = "您的微信已绑定其他同城游账号，是否切换到该账号？";
                }
                else{
                    s = "您的QQ已绑定其他同城游账号，是否切换到该账号？";
                }
                SpannableString styledText = new SpannableString(s);
                // Stored so a failed switch login can reopen this same text.
                dialogContent = styledText;
                showHintDialogForBind(styledText);
            }
        });
    }

    /**
     * Serves both switch dialogs; dialogType decides which one reopens after a failed switch
     * login. Show and back events need no action because the back button is hidden.
     */
    private class OnSwitchAccountHintDialogListener implements OnHintDialogListener{
        int dialogType;

        public OnSwitchAccountHintDialogListener(int i){
            dialogType = i;
        }

        @Override
        public void hintDialogToShow() {

        }

        @Override
        public void hintDialogBackButtonClicked() {

        }

        @Override
        public void hintDialogLeftButtonClicked() {
            // Cancelling only toasts, and the verification callback gets no result.
            showError("操作取消");
        }

        @Override
        public void hintDialogRightButtonClicked() {
            showLoading();
            // Logs in with the auth info that this verification's bind helper obtained.
            mUserLoginHelper = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
            mUserLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
                @Override
                public void onLoginCompleted(final int result, final String msg, HashMap<String, Object> data) {
                    closeLoading();
                    // Only failures are handled: the message is shown and the same dialog reopens
                    // so the user can retry or cancel. A successful login does nothing further
                    // here and does not invoke the callback.
                    if(result != 0){
                        if (msg != null) {
                            Ct108Toast.makeText(CT108SDKManager.getInstance().getTopContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        if (dialogType == BIND_HINTDIALOG_TYPE) {
                            showHintDialogForBind(dialogContent);
                        } else {
                            showHintDialogForUpdate(dialogContent);
                        }
                    }
                }
            });
            mUserLoginHelper.loginByAuthInfo(mThirdBindHelper.getAuthInfo());
        }
    }

    /**
     * Back button hidden, with cancel and confirm-switch buttons; the listener tags it as the
     * update type.
     */
    private void showHintDialogForUpdate(SpannableString spannableString){
        SDKLogger.writeLog("showHintDialogForUpdate");
        HintDialog hintDialog_switchaccount = new HintDialog(CT108SDKManager.getInstance().getTopContext(), new OnSwitchAccountHintDialogListener(UPDATE_HINTDIALOG_TYPE));
        hintDialog_switchaccount.setSpannableContent(spannableString);
        hintDialog_switchaccount.setBackButtonHide();
        hintDialog_switchaccount.setLeftButtonString("取消");
        hintDialog_switchaccount.setRightButtonString("确定切换");
        hintDialog_switchaccount.show();
    }

    /**
     * Same layout as the update dialog, but tagged as the bind type.
     */
    private void showHintDialogForBind(SpannableString spannableString){
        SDKLogger.writeLog("showHintDialogForBind");
        HintDialog hintDialog_switchaccount = new HintDialog(CT108SDKManager.getInstance().getTopContext(), new OnSwitchAccountHintDialogListener(BIND_HINTDIALOG_TYPE));
        hintDialog_switchaccount.setSpannableContent(spannableString);
        hintDialog_switchaccount.setBackButtonHide();
        hintDialog_switchaccount.setLeftButtonString("取消");
        hintDialog_switchaccount.setRightButtonString("确定切换");
        hintDialog_switchaccount.show();
    }

    //记录当前时间作为授权计时起点
    public void saveCurrentTimeMillis() {
        // Stamps now as the authorisation start for the type given to setThirdUserType and the
        // current user; commit writes synchronously.
        mSharedPreferences.edit().putLong(thirdUserType + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), System.currentTimeMillis()).commit();
    }

    /**
     * Returns the milliseconds since the stamp saved for this type and user, not a token; with no
     * stamp, the result is the full epoch time.
     */
    public long getCurrentToken(int userType) {
        long countTime = System.currentTimeMillis() - mSharedPreferences.getLong(String.valueOf(userType) + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), DEF_VALUE);
        return countTime;
    }

    private void enterFriendRoomSuccess(HashMap<String, Object> data) {
        closeLoading();
        if (data == null) {
            SDKLogger.writeLog("data == null");
            showError("操作失败，请重试");
        }
        else{
            // ThirdUserID is removed from the caller's map before logging and conversion, so the
            // returned profile does not contain it.
            if (data.containsKey("ThirdUserID")) {
                data.remove("ThirdUserID");
            }
            SDKLogger.writeLog("用户信息：" + data.toString());
            ThirdUserInfo mThirdUserInfo = null;
            // Conversion goes through JSON; a JSONException leaves the profile null, which is
            // reported as a generic failure.
            try {
                mThirdUserInfo = new ThirdUserInfo(JsonUtil.mapToJson(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mThirdUserInfo == null){
                SDKLogger.writeLog("mThirdUserInfo == null");
                showError("操作失败，请重试");
            }
            else{
                // The profile is cached only when a callback exists, so with a null callback
                // nothing is cached or reported.
                if(callback != null){
                    SDKLogger.writeLog("进入房间成功");
                    mThirdUserInfoMap.put(mThirdUserInfoMapKey,mThirdUserInfo);
                    callback.onSuccess(mThirdUserInfo);
                }
            }
        }
    }

    private void showError(String errorMessage) {
        SDKLogger.writeLog(errorMessage);
        closeLoading();
        // Uses the application context, while the failed-switch-login toast uses the top context.
        Ct108Toast.makeText(CT108SDKManager.getInstance().getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Closes itself after 20,000 ms if nothing closes it first.
        LoadingUtil.showLoadingCloseDelayed(20 * 1000);
    }

    public void closeLoading() {
        LoadingUtil.closeLoading();
    }
}
