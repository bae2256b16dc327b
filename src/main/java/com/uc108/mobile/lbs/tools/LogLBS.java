/*
 * Writes debug-level logs under the LBS tag only while the LBS debug flag is on.
 */
package com.uc108.mobile.lbs.tools;

import android.util.Log;

import com.uc108.mobile.lbs.LBS;

public class LogLBS {
	private final static String TAG = "LBS";

	public static void LogD(String msg) {
		if (LBS.getInstance().getIsdebug())
			Log.d(TAG, msg);
	}
}
