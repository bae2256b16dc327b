/*
 * Turns one broadcast into one listener callback, then unregisters itself through
 * CtShareWechatSDKTools.
 */
package com.uc108.mobile.ctsharesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;

import java.util.HashMap;

/**
 * 
 *Decription 广播接收器，负责接收微信相关的回调
 */
public class ShareSdkBroadcastReceiver extends BroadcastReceiver {
    private CtShareListener listener;


    public void setListener(CtShareListener _listener) {
        listener = _listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result extra counts as -1, so it is reported as an error.
        int errCode = intent.getIntExtra("result", -1);
        String errStr = intent.getStringExtra("Message");
        Bundle bundle = intent.getExtras();
        HashMap<String, Object> hashMap = (HashMap) bundle.getSerializable("hashmap");
        Log.d("ShareBroadcastReceiver", "ShareSdkBroadcastReceiver:" + errCode);
        if (listener != null) {
			// 0 calls onComplete with the serialized hashmap extra, -4 calls onCancel, and -1
			// calls onError with the Message extra; any other code gives no callback.
			if (errCode == 0) {
			    listener.onComplete(errCode, hashMap);
			}
			if (errCode == -4) {
			    listener.onCancel();
			}
			if (errCode == -1) {
			    listener.onError(errCode, errStr);
			}
		}
        // Runs whether or not a listener was set, so each registration handles at most one
        // broadcast.
        CtShareWechatSDKTools.unRegisterReceiver(context);
    }


}
