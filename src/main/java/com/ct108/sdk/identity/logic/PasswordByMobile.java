/*
 * Resets a password through an SMS code sent to the account's bound mobile. sendSmsCodeByName
 * sends the code at once when the user name is unchanged and a mobile is already known. Otherwise
 * it first looks up the account by name, and OnIsBindMobileCallback stores the mobile and user ID
 * in this object before sending. After the caller sets the code, the inherited flow checks
 * isVaildInfo and runs Update. Update's reply reaches OnPasswordCallback, which saves the new
 * password locally and reports to both the caller and the game-side wrapper.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordByMobile extends Password {
    protected String mobile;
    protected String code;
    /**
     * Self-reference so the inner callback classes can write lookup results into this instance's
     * fields.
     */
    PasswordByMobile pwd = this;

    /**
     * Both listeners are kept from the last sendSmsCodeByName call because the asynchronous name
     * lookup needs them later to send the SMS.
     */
    OnSendSmsCodeListener onSendSmsCodeListener;
    OnCountdownListener onCountDownListener;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile(){
        return mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PasswordByMobile(Context context, String userName, String newPassword) {
        super(context, userName, newPassword);
    }

    @Override
    public int getOperateCode() {
        // Fixed operation code for this variant; the other password variants return their own
        // values.
        return 5;
    }

    @Override
    protected void Update() {
        // The listener is registered before the request is issued, so the server's reply has a
        // handler when its notification arrives.
        CT108SDKReceiver.getInstance().setModifyPassWordNotificationListener(new OnPasswordCallback());
        IdentityManager.getInstance().updatePasswordByMobile(newPassword, mobile, userID, code);
    }

    @Override
    protected boolean isVaildInfo() {
        boolean valid = super.isVaildInfo();
        if (valid) {
            // Needs a user ID that is neither empty nor "0". It is filled either by the caller or
            // by OnIsBindMobileCallback after a name lookup, so checking before the lookup
            // finishes fails with the user-info message.
            if (userID != null && userID.length() != 0 && !userID.equals("0")) {
                if (mobile != null && mobile.length() != 0) {
                    // A code of only spaces counts as empty, e.g. "  " fails here while "123456"
                    // passes.
                    if (code == null || code.trim().length() == 0) {
                        valid = false;

                        doCallback(false, "短信验证码不能为空");
                    }

                } else {
                    valid = false;

                    doCallback(false, "用户信息获取失败");
                }
            } else {
                valid = false;
                doCallback(false, "用户信息获取失败");
            }
        }
        return valid;
    }

    @Override
    protected void AfterSuccessed() {
        // Called from OnPasswordCallback only after a successful change, once the caller has
        // already been told of success.
        SmsCodeSender.onDestroy(2);
    }

    // 如果用户名不为空，短信发送到绑定的手机上，否则回调提示先填写登录名
    public void sendSmsCodeByName(String userName, OnSendSmsCodeListener onSendSmsCodeListener, OnCountdownListener onCountDownListener) {
        this.onSendSmsCodeListener = onSendSmsCodeListener;
        this.onCountDownListener = onCountDownListener;

        // A null or empty name sends no SMS and reports failure code -3 with a prompt to enter the
        // login name.
        if (userName != null && userName.length() != 0) {
            SmsCodeSender sms = new SmsCodeSender(onCountDownListener);
            sms.setOnSendSmsCodeListener(onSendSmsCodeListener);
            // 如果用户名未变，可以直接发送短信
            if (this.username.equals(userName) && this.mobile != null &&  this.mobile.length() > 0) {
                sms.sendSmsCode(false, 13, mobile, userID);
            }
            // 如果用户名有变，则需要先再查询已绑定手机号码
            else {
                // The new name is stored before the lookup, so a later call with the same name can
                // take the direct path once the lookup has filled the mobile.
                this.username = userName;
                if (onSendSmsCodeListener != null) {
                    // Tells the caller a send is under way before the lookup, since the SMS itself
                    // is only requested after the lookup reply.
                    onSendSmsCodeListener.onRequestStartSendSms();
                }
                CT108SDKReceiver.getInstance().setIsBindMobileNotificationListener(new OnIsBindMobileCallback());
                IdentityManager.getInstance().getUserinfoByUsername(userName);

            }
        } else {
            if (onSendSmsCodeListener != null) {
                onSendSmsCodeListener.onSendSmsCodeCompleted(false, "请先填写登录名", -3);
            }
        }

    }


    class OnPasswordCallback implements InterNotificationListener {
        @Override
        public void onReceiveNotification(Intent intent) {
			IntentUtil.getOpeationResult(intent, new MCallBack(){
				@Override
				public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                    // Result 0 is success; any other result is passed to the caller unchanged
                    // along with the server message.
                    if (result == 0) {

                        int usingUserID = 0;

                        /** 原密码修改，用户ID 为空，则为当前帐号（当前session)的用户ID
                         * 第一次修改密码，用户名不是当前帐号（当前session)的用户名，需要传从服务端返回的用户ID
                         */
                        if (userID != null && !userID.equals("")){
                            // The stored user ID string picks the local account, e.g. "10086"
                            // selects account 10086; an empty ID falls back to the session
                            // profile's user.
                            usingUserID = Integer.parseInt(userID);
                        }else{
                            usingUserID = ProfileManager.getInstance().getUserProfile().getUserId();
                        }

                        UserInfo userInfo = UserContext.getUserByUserID(usingUserID);
                        // Only an account already present locally gets its saved password
                        // replaced.
                        if(userInfo != null){
                            userInfo.setPassword(newPassword);
                            Ct108UserUtils.setUserNameAndPassword(userInfo);
                        }

                        IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
                        // The session profile token is set to the new password.
                        ProfileManager.getInstance().getUserProfile().setToken(newPassword);

                        doCallback(true, "修改密码成功");
                        AfterSuccessed();

                        // 回调给游戏侧一下同步调用结果
                        TcyListenerWrapper.getInstance().onCallback(22, "修改密码成功", null);
                    }
                    else {
                        // 回调给游戏侧一下同步调用结果
                        TcyListenerWrapper.getInstance().onCallback(23, "修改密码失败", null);

						// The failure path notifies the game side first and then the caller, the
						// reverse of the success order.
						doCallback(result, msg);
                    }

				}
			});
        }
    }

    class OnIsBindMobileCallback implements InterNotificationListener {

        @Override
        public void onReceiveNotification(Intent intent) {
            // A missing success flag defaults to false and takes the failure branch.
            Boolean successFlag = intent.getBooleanExtra("sdk_success_notification", false);
            try {
                String response = intent.getStringExtra("sdk_response_notification");
                JSONObject jsonObject = new JSONObject(response);
                if (successFlag) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // Mobile and user ID are written into the outer object so that later
                    // isVaildInfo checks and Update use them.
                    pwd.mobile = data.get("Mobile").toString();
                    pwd.userID = data.get("UserID").toString();

                    // 发送短信
                    SmsCodeSender sms = new SmsCodeSender(onCountDownListener);
                    sms.setOnSendSmsCodeListener(onSendSmsCodeListener);
                    sms.sendSmsCode(false, 13, pwd.mobile, pwd.userID);

                } else {
                    if (onSendSmsCodeListener != null) {
                        // A server refusal is passed on with the response's Message text and code
                        // -1.
                        onSendSmsCodeListener.onSendSmsCodeCompleted(false, jsonObject.optString("Message"), -1);
                    }

                }
            } catch (JSONException e) {
                // A malformed response lands here, and so does a Data object lacking Mobile or
                // UserID, since JSONObject.get throws for missing keys.
                e.printStackTrace();
                if (onSendSmsCodeListener != null) {
                    onSendSmsCodeListener.onSendSmsCodeCompleted(false, "数据解析失败", -1);;
                }
            } catch(NullPointerException e){
			    e.printStackTrace();
                // Reached, for example, when the response has no Data object, so data is null.
                if (onSendSmsCodeListener != null) {
                    onSendSmsCodeListener.onSendSmsCodeCompleted(false, "数据解析为空", -1);;
                }
            }

        }


    }

}
