/*
 * Turns a broadcast intent into one listener callback with a result code, a message and optional
 * extras. Missing extras fall back to a code of -1 and a default error message. A null listener
 * drops the broadcast after logging.
 */
package com.ct108.plugin.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.plugin.callback.TcySDKListener;

import java.util.Hashtable;

/**
 * 接收SDK结果广播并回调给监听者
 *
 */
public class TcySdkBroadcastReceiver extends BroadcastReceiver {
	private TcySDKListener listener;

	public void setListener(TcySDKListener _listener) {
		this.listener = _listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int resultCode = -1;
		String msg = "参数获取异常";
		Hashtable<String, String> extras = new Hashtable<>();

		try {
			if (intent.hasExtra("resultCode")) {
				resultCode = intent.getIntExtra("resultCode", -1);
			}

			if (intent.hasExtra("msg")) {
				msg = intent.getStringExtra("msg");
			}

			// Hashtable rejects null values, so a StatusCode extra that is not a String makes put
			// throw. The catch absorbs this and leaves extras empty.
			if (intent.hasExtra("StatusCode")) {
				extras.put("StatusCode", intent.getStringExtra("StatusCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("TcySdkBroadcastReceiver", "TcySdkBroadcastReceiver:"+resultCode);
		if (listener != null) {
			listener.onCallback(resultCode, msg, extras);
		}
	}
}
