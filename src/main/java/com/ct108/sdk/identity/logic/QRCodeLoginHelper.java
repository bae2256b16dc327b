/*
 * Logs in with a scanned QR code. login registers OnQRLoginCallback and then sends the user ID and
 * code, and the callback hands the parsed result straight to the listener set through
 * setLoginCompleted. Set the listener before the reply arrives, since a result with no listener is
 * dropped.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;

public class QRCodeLoginHelper {

    private OnLoginCompletedListener loginCallback;

    public void setLoginCompleted(OnLoginCompletedListener loginCompleted) {
        this.loginCallback = loginCompleted;
    }

    public void login(int useID, String QRCode) {
        // Registered before the request so the reply has a handler.
        CT108SDKReceiver.getInstance().setSignInByQRCodeNotificationListener(new OnQRLoginCallback());
        IdentityManager.getInstance().loginByQRCode(useID, QRCode);
    }

    private final class OnQRLoginCallback implements InterNotificationListener {

        @Override
        public void onReceiveNotification(Intent intent) {
            IntentUtil.getQRCodeLoginInfo(intent, new MCallBack() {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                    // Passes result, message and data through untouched.
                    if (loginCallback != null) {
                        loginCallback.onLoginCompleted(result, msg, data);
                    }
                }
            });
        }
    }
}
