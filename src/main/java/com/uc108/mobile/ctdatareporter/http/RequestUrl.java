/*
 * Fixed request addresses. The base URL is chosen once, at class load, from the SDK's dev flag,
 * and the codes are path suffixes appended to it.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.ct108.sdk.CT108SDKManager;

public class RequestUrl {
	public static final String UPLOADMESSAGE_URL;
	static {
		if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
			UPLOADMESSAGE_URL = "http://messageservice.dev.example:1505/api/v1/main/";
		} else {
			UPLOADMESSAGE_URL = "https://messageservice.example/api/v1/main/";
		}
	}
	/**
	 * Report codes passed to Requests.postMessage. GET_POLICY is followed by group and app id
	 * segments.
	 */
	public static final String LOGIN_CODE = "report/000001";
	public static final String REGISTER_CODE = "report/000002";
	public static final String GPS_CODE = "report/000003";
	public static final String VOICEACTIVE_CODE = "report/000004";
	public static final String VOICECALLTIME_CODE = "report/000005";
	public static final String GET_POLICY = "getStrategy/";
}
