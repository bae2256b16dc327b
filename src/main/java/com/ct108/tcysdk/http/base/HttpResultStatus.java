/*
 * Integer status codes: zero means success, negative values identify each failure kind.
 */
package com.ct108.tcysdk.http.base;

public class HttpResultStatus {
	public static final int Succeed = 0;
	public static final int Failed = -1;
	public static final int Duration = -2;
	public static final int Exception = -3;
}
