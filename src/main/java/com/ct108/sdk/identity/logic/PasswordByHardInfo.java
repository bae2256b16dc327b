/*
 * Changes a password using the user name, new password and userID passed to
 * updatePasswordByHardInfo; Save validates the fields before Update runs. On success the saved
 * account, the identity flag and the profile token are updated, then the listener is notified,
 * AfterSuccessed runs and the wrapper success code is sent. On failure the wrapper failure code is
 * sent first, then the result goes to the listener.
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
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

/**
 * <p>Title: 修改密码</p>
 */
public class PasswordByHardInfo extends Password {
    public PasswordByHardInfo(Context context, String userName, String newPassword) {
        super(context, userName, newPassword);
    }

    @Override
    public int getOperateCode() {
        return 6;
    }

    @Override
    protected void Update() {
        //添加广播监听
        CT108SDKReceiver.getInstance().setModifyPassWordNotificationListener(new OnPasswordCallback());
        // userID is sent as stored and may be null when setUserID was never called.
        IdentityManager.getInstance().updatePasswordByHardInfo(this.username, this.newPassword, this.userID);
    }

    private final class OnPasswordCallback implements InterNotificationListener {
        @Override
        public void onReceiveNotification(Intent intent) {
            IntentUtil.getOpeationResult(intent, new MCallBack() {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                    if (result == 0) {
                        int usingUserID;
                        // A null or empty userID falls back to the profile's user ID; any other
                        // value must parse as an int.
                        if(userID==null||userID.equals("")){
                            usingUserID = ProfileManager.getInstance().getUserProfile().getUserId();
                        }else {
                            usingUserID = Integer.parseInt(userID);
                        }
                        UserInfo userInfo = UserContext.getUserByUserID(usingUserID);
                        if(userInfo != null){
                            userInfo.setPassword(newPassword);
                            Ct108UserUtils.setUserNameAndPassword(userInfo);
                        }
                        // Local state changes before any callback, so listeners see the updated
                        // token and flag.
                        IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
                        ProfileManager.getInstance().getUserProfile().setToken(newPassword);
                        doCallback(true,"修改密码成功");
                        AfterSuccessed();
                        TcyListenerWrapper.getInstance().onCallback(22, "修改密码成功", null);
                    } else {
                        // On failure the wrapper hears first, the reverse of the success order.
                        TcyListenerWrapper.getInstance().onCallback(23, "修改密码失败", null);
                        doCallback(result, msg);
                    }
                }
            });
        }
    }
}
