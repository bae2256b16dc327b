/*
 * Wraps IHttpRequest calls so the caller gets one JsonCallBack result for each request. Each POST
 * or GET gets a request object from HttpRequestFactory for the given headers. The success listener
 * is reported as state 0 with the JSON result. The error listener and any exception thrown by
 * request() are both reported as state -3 with a fixed message and null JSON. getHeaderMap builds
 * the Authorization header map that these methods take.
 */
package com.uc108.mobile.httpbase;

import java.util.HashMap;

import org.json.JSONObject;

/** 网络请求统一回调 **/
public class HttpUtils {
	
	/**
	 * A null body is sent as an empty string, so the POST is still made.
	 */
	public static void  postJsonResult(HashMap<String, String> mpHeader,String urlAddress, JSONObject jsonBody, final JsonCallBack callback) {

		if (null != jsonBody) {
			postStringResult(mpHeader,urlAddress, jsonBody.toString(), callback);
		} else {
			postStringResult(mpHeader,urlAddress, "", callback);
		}
	}
	
	public static void  postStringResult(HashMap<String, String> mpHeader,String urlAddress, String jsonBody, final JsonCallBack callback) {

		// An exception thrown by request() is caught below and reported as -3, so the caller gets
		// a failed callback instead of the exception.
		IHttpRequest httpReqest = HttpRequestFactory.Create(mpHeader);
		try {
			
			httpReqest.request(IHttpRequest.HTTP_POST,urlAddress, jsonBody,new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject result) {
					callback.onFinish(0, null, result);
				}
			}, new IHttpRequest.ErrorResponse() {
				@Override
				public void OnListener(String error) {
					callback.onFinish(-3, "网络服务异常", null);
		
				}
			});
		} catch (Exception e) {
			callback.onFinish(-3, "网络服务异常", null);
		}
	}
	
	public static void  postBytesResult(HashMap<String, String> mpHeader,String urlAddress, byte [] jsonBody, final JsonCallBack callback) {

		IHttpRequest httpReqest = HttpRequestFactory.Create(mpHeader);
		try {
			
			httpReqest.request(IHttpRequest.HTTP_POST,urlAddress, jsonBody,new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject result) {
					callback.onFinish(0, null, result);
				}
			}, new IHttpRequest.ErrorResponse() {
				@Override
				public void OnListener(String error) {
					callback.onFinish(-3, "网络服务异常", null);
		
				}
			});
		} catch (Exception e) {
			callback.onFinish(-3, "网络服务异常", null);
		}
	}
	
	public static void getResult(HashMap<String, String> mpHeader,String urlAddress,final JsonCallBack callback){
		IHttpRequest httpReq = HttpRequestFactory.Create(mpHeader);
		try {
			// GET passes a null body, and its failures carry a different message from the POST
			// methods.
			httpReq.request(IHttpRequest.HTTP_GET,urlAddress, null, new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject result) {
					callback.onFinish(0, null, result);
					
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String error) {
					callback.onFinish(-3, "网络请求出错", null);
				}
			});
		} catch (Exception e) {
			callback.onFinish(-3, "网络请求出错", null);
		}
	}
	
	public static HashMap<String, String> getHeaderMap(int myUserID, String appId, String accessToken) {

		HashMap<String, String> mpHeader = new HashMap<String, String>();
		String headerValue = null;
		// Example: user 5, app "abc" and token "t" give "CtUserAuth
		// UserID=5&AppID=abc&AccessToken=t". A null token appears as the text null.
		headerValue = "CtUserAuth UserID=" + myUserID + "&AppID=" + appId
				+ "&AccessToken=" + accessToken;
		mpHeader.put("Authorization", headerValue);
		return mpHeader;
	}
}
