/*
 * Static HTTP helpers for the reporter. postMessage gzips a JSON body and POSTs it to the base URL
 * plus a report code, and getPolicy GETs the strategy for the current app. Both wrap the caller's
 * MCallBack in a JsonCallBack that hands the response to JsonParseUtils.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.ctdatareporter.tools.Gzip;
import com.uc108.mobile.httpbase.HttpUtils;
import com.uc108.mobile.httpbase.JsonCallBack;
import com.uc108.mobile.httpbase.MCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class Requests {
	public static void postMessage(String postCode, JSONObject jsonObject,
			final MCallBack mCallBack) {
		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				JsonParseUtils.parseResult(mCallBack, result, msg, data);
			}
		};
		// The body is sent compressed, which matches the Content-Encoding header from getHeader.
		byte[] gzipstring = Gzip.compress(jsonObject.toString());
		HttpUtils.postBytesResult(getHeader(),
				RequestUrl.UPLOADMESSAGE_URL + postCode, gzipstring, callback);
	}

	public static void getPolicy(final MCallBack mCallBack) {
		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				JsonParseUtils.parseGetPolicyResult(mCallBack, result, msg,
						data);
			}
		};
		String url = RequestUrl.UPLOADMESSAGE_URL;
		int appgroup = CT108SDKManager.getInstance().getAppInfo().getGroupId();
		String version = CT108SDKManager.getInstance().getAppInfo().getAppId();
		// Example: group id 5 and app id "abc" give base + "getStrategy/5/abc/". The app id is
		// held in the variable named version.
		HttpUtils.getResult(getHeader(), url + RequestUrl.GET_POLICY
				+ appgroup + "/" + version + "/", callback);

	}

	private static HashMap<String, String> getHeader() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Content-Encoding", "gzip");
		return hashMap;
	}
}
