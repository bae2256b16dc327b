/*
 * Abstract request type. HTTP_GET and HTTP_POST select the method, and an implementation reports
 * either a parsed JSONObject to Response or an error string to ErrorResponse.
 */
package com.uc108.mobile.httpbase;

import org.json.JSONObject;

/**
 * 网络请求抽象基类
 * 
 */
public abstract class IHttpRequest
{
	/**
	 * Get请求
	 */
	public static final int HTTP_GET = 0;
	
	/**
	 * Post请求
	 */
	public static final int HTTP_POST = 1;
	
	/**
	 * 请求接口
	 */
	public interface Response
	{
		/**
		 * @param response
		 *            网络请求返回JSONObject对象
		 */
		void OnListener(JSONObject response);
	}
	
	/**
	 * 错误请求结果接口
	 */
	public interface ErrorResponse
	{
		/**
		 * @param errorResponse
		 *            网络请求返回的错误信息
		 */
		void OnListener(String errorResponse);
	}
	
	public abstract <T> void request(int method, String url, T jsonData,
			Response listener, ErrorResponse errorListener) throws Exception;
	
	/**
	 * Fire-and-forget form: it passes null listeners and prints any exception instead of throwing
	 * it.
	 */
	public <T> void request(int method, String url, T jsonData)
	{
		try
		{
			request(method, url, jsonData, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
