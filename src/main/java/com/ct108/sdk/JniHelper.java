/*
 * Static bridge to native code. The static initializer loads the "ct108sdk" library the first time
 * the class is used. If that load fails, the class cannot initialize and no native method here can
 * be called. Each method's work lives entirely in that library.
 */
package com.ct108.sdk;

import java.util.ArrayList;

public class JniHelper {
	static {
        System.loadLibrary("ct108sdk");
	}

	public static native String a(String dataStr);
	public static native String b(String str);
	public static native String GetLoginSign(String gameId, String paramStr, int nguserId);
	public static native String GetPaySign(String tradeNo);
	public static native String GetCardPayWay(String tradeNo);
	public static native String GetCardPayPwd(String guPwd);
	public static native String GetMobileMollPaySign(String orderId);
	public static native String GetHardId();
	public static native String c(String str, String key);
	public static native String GetPayUrl(ArrayList<PayParamsInfo> mPayParamsInfos);
}
