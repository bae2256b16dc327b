/*
 * Holds the one shared receiver that waits for WeChat result broadcasts and lets callers attach a
 * listener to it. Register first, then call setListener; the receiver unregisters itself after its
 * first broadcast.
 */
package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.receiver.ShareSdkBroadcastReceiver;

public class CtShareWechatSDKTools {
	public static ShareSdkBroadcastReceiver receiver;
	
	public static synchronized void registerBroadcastReceiver(Context context) {
		if (context != null) {
			receiver = new ShareSdkBroadcastReceiver();			
			IntentFilter filter = new IntentFilter();
			// Listens only for this app's package name followed by .WechatEntry.
			filter.addAction(context.getPackageName() + ".WechatEntry");
			// From API 33 the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
		}
	}
	
	// 暴露接口给外部使用
	public static void setListener(CtShareListener _listener) {
		// A listener set before registration is dropped.
		if (receiver != null) {
			receiver.setListener(_listener);
		}
	}
	
	public static synchronized void unRegisterReceiver(Context context) {
		if (context != null) {
			if (receiver != null) {
				// Unregisters from the application context; the context passed in is only checked
				// for null.
				CtShareSDK.getApplicationContext().unregisterReceiver(receiver);
				receiver = null;
			}
		}
	}
}
