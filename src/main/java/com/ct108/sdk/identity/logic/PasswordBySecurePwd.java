/*
 * Changes the password using a secure password, in two server round trips. Update first asks for a
 * per-user random key. OnGetRandomKeyCallback passes the secure password and that key to
 * JniHelper.c and sends the new password with the returned string. The second reply reaches
 * OnPasswordCallback, which on success updates the stored account and session token and reports to
 * the caller and the game side. A failed key request ends the flow with a -1 callback and no
 * game-side notification.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public class PasswordBySecurePwd extends Password {

    private String securePwd;
    public PasswordBySecurePwd(Context context, String userName,
                               String newPassword) {
        super(context, userName, newPassword);
    }

    public void setSecurePwd(String securePwd){
        this.securePwd = securePwd;
    }

    @Override
    public int getOperateCode() {
        // Returns the same value as PasswordWithoutVerify.
        return 18;
    }

    @Override
    protected void Update() {
        // The key listener is registered before requesting the key so the reply has a handler.
        CT108SDKReceiver.getInstance().setGetRandomKeyNotificationListener(new OnGetRandomKeyCallback());
        IdentityManager.getInstance().getUserRandomKey();

    }

    class OnGetRandomKeyCallback implements InterNotificationListener {
        @Override
        public void onReceiveNotification(Intent intent) {
            IntentUtil.getUserRandomKey(intent, new MCallBack() {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                    if (result == 0) {
                        // Assumes a successful reply carries RandomKey in its data map.
                        String randomKey = data.get("RandomKey").toString();
                        // 用随机密钥加密安全密码
                        String test = JniHelper.c(securePwd, randomKey);

                        // The password-change listener is registered here, just before its
                        // request, rather than in Update, because that request is only sent once a
                        // key is in hand.
                        CT108SDKReceiver.getInstance().setModifyPassWordNotificationListener(new OnPasswordCallback());

                        IdentityManager.getInstance().updatePasswordBySecurePwd(newPassword, test);
                    } else {
                        // Any key-fetch failure collapses to -1 with a fixed message, and the
                        // server's own message is not passed on.
                        doCallback(-1, "修改密码失败");
                    }
                }
            });
        }

    }


    class OnPasswordCallback implements InterNotificationListener {
        @Override
        public void onReceiveNotification(Intent intent) {
            IntentUtil.getOpeationResult(intent, new MCallBack(){
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                    // Result 0 is success.
                    if (result == 0) {
                        int usingUserID = 0;

                        /** 原密码修改，用户ID 为空，则为当前帐号（当前session)的用户ID
                         * 第一次修改密码，用户名不是当前帐号（当前session)的用户名，需要传从服务端返回的用户ID
                         */
                        if (userID != null && !userID.equals("")){
                            // For example, "10086" selects account 10086, while an empty ID falls
                            // back to the session user.
                            usingUserID = Integer.parseInt(userID);
                        }else{
                            usingUserID = ProfileManager.getInstance().getUserProfile().getUserId();
                        }

                        UserInfo userInfo = UserContext.getUserByUserID(usingUserID);
                        if(userInfo != null){
                            userInfo.setPassword(newPassword);
                            // Persists only if the account is known locally.
                            Ct108UserUtils.setUserNameAndPassword(userInfo);
                        }

                        IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
                        ProfileManager.getInstance().getUserProfile().setToken(newPassword);


                        doCallback(true, "修改密码成功");
                        // Success hooks run after the caller is notified.
                        AfterSuccessed();

                        // 回调给游戏侧一下同步调用结果
                        TcyListenerWrapper.getInstance().onCallback(22, "修改密码成功", null);
                    }
                    else {
                        // 回调给游戏侧一下同步调用结果
                        TcyListenerWrapper.getInstance().onCallback(23, "修改密码失败", null);

                        // On failure the game side is told first, then the caller receives the
                        // server code and message.
                        doCallback(result, msg);
                    }

                }
            });
        }
    }

}
