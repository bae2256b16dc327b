/*
 * Returns a password and an IV string from the native library nativeData, which is loaded on class
 * initialization.
 */
package com.uc108.mobile.commentsdk;

public class NativeData {
	static {
		System.loadLibrary("nativeData");
	}

	public native String getPassword();

	public native String getIV();
}
