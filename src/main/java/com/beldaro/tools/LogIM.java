/*
 * Writes to Android logcat only when isLog is true.
 */
package com.beldaro.tools;

import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.beldaro.manager.CtIMConfig;

/**
 * 打印log的工具类
 */
public class LogIM {
	
	public static final String TAG = "IMSDK";
	/**
	 * Computed once, at class load, from dev mode or the pre-release flag. It is public and can be
	 * changed at runtime.
	 */
	public static boolean isLog = CT108SDKManager.getInstance().getConfigurator().isDev()||
			CtIMConfig.getInstance().isPreRelease();
	
	public static void LogD(String msg) {
		if (isLog) {
			// This one method uses the tag "imsdk" rather than TAG.
			Log.d("imsdk", msg);
		}
	}

	public static void LogE(String msg, Exception e) {
		if (isLog) {
			Log.e(TAG, msg, e);
		}
	}

	public static void LogI(String msg) {
		if (isLog) {
			Log.i(TAG, msg);
		}
	}

	public static void LogW(String msg) {
		if (isLog) {
			Log.w(TAG, msg);
		}
	}

	public static void LogV(String msg) {
		if (isLog) {
			Log.v(TAG, msg);
		}
	}
	
}
