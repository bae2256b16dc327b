/*
 * Thin wrappers over android.util.Log that write every message under the single tag TCYSDK; only
 * the error level also records an exception.
 */
package com.ct108.tcysdk.tools;

import android.util.Log;

public class LogTcy {

	public static final String TAG = "TCYSDK";

	public static void LogV(String txt)
	{
			Log.v(TAG, txt);
	}

	public static void LogD(String txt)
	{
			Log.d(TAG, txt);
	}

	public static void LogI(String txt)
	{
			Log.i(TAG, txt);
	}

	public static void LogW(String txt)
	{
			Log.w(TAG, txt);
	}

	public static void LogE(String txt, Exception e)
	{
			Log.e(TAG, txt,e);
	}
}
