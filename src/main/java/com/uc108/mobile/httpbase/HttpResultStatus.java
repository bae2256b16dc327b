/*
 * Integer status codes: zero for success, negative values for failure, duration and network
 * exception.
 */
package com.uc108.mobile.httpbase;

public class HttpResultStatus {

	/** 服务器请求成功 */
	public final static int Succeed = 0;
	/** 服务器请求失败 */
	public final static int Failed = -1;
	/** 耗时 */
	public final static int Duration = -2;
	/** 网络异常 */
	public final static int Exception = -3;
	
}
