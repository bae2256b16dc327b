/*
 * Sends the LBS requests. Most public methods copy selected keys from postData into a JSON body
 * and wrap the caller's MCallBack in a JsonCallBack that hands the reply to the matching
 * JsonParseUtils parser. They then log the URL and body and post through HttpUtils.
 * getPositionInfo instead issues a GET with no body. The parser, not this class, decides the
 * result code the caller finally sees.
 */
package com.uc108.mobile.lbs.http;

import com.uc108.mobile.httpbase.HttpUtils;
import com.uc108.mobile.httpbase.JsonCallBack;
import com.uc108.mobile.lbs.tools.LogLBS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Requests {
	/**
	 * 需要json
	 */
	public static void updatePosition(HashMap<String, String> header, Map<String, Object> postData, final MCallBack mCallBack) {

		// With org.json, putting a null value removes the key, so a key absent from postData is
		// left out of the body instead of being sent as null.
		JSONObject json = new JSONObject();
		try {
			json.put("Longitude", postData.get("Longitude"));
			json.put("Latitude", postData.get("Latitude"));
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
		}

		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				// The update reply is parsed as position info, so on success the caller may
				// receive a UserPoiInfo PositionData as well as StatusCode.
				JsonParseUtils.getPositionInfo(mCallBack, result, msg, data);
			}
		};
		LogLBS.LogD(RequestUrl.LBS_URL + RequestUrl.UPDATE_POSITION);
		if (json != null)
			LogLBS.LogD(json.toString());
		// The same base-plus-path string is logged above and posted here; the logging happens only
		// in debug mode, through LogLBS.
		HttpUtils.postJsonResult(header, RequestUrl.LBS_URL + RequestUrl.UPDATE_POSITION, json, callback);
	}

	/**
	 * 需要json
	 */
	public static void updatePositionInfo(HashMap<String, String> header, Map<String, Object> postData, final MCallBack mCallBack) {

		JSONObject json = new JSONObject();
		try {
			json.put("Longitude", postData.get("Longitude"));
			json.put("Latitude", postData.get("Latitude"));
			json.put("ProvinceCode", postData.get("ProvinceCode"));
			json.put("ProvinceName", postData.get("ProvinceName"));
			json.put("CityCode", postData.get("CityCode"));
			json.put("CityName", postData.get("CityName"));
			json.put("DistrictCode", postData.get("DistrictCode"));
			json.put("DistrictName", postData.get("DistrictName"));
			json.put("Township", postData.get("Township"));
			json.put("Building", postData.get("Building"));
			json.put("Street", postData.get("Street"));
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
		}

		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				// Only the generic status check applies here; success yields a map with just
				// StatusCode.
				JsonParseUtils.getResult(mCallBack, result, msg, data);
			}
		};
		LogLBS.LogD(RequestUrl.LBS_URL + RequestUrl.UPDATE_POSITIONINFO);
		if (json != null)
			LogLBS.LogD(json.toString());
		HttpUtils.postJsonResult(header, RequestUrl.LBS_URL + RequestUrl.UPDATE_POSITIONINFO, json, callback);
	}

	/**
	 * 需要json
	 */
	public static void getUserPosition(HashMap<String, String> header, int userid, final MCallBack mCallBack) {

		JSONObject json = new JSONObject();
		try {
			json.put("UserID", userid);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
		}

		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				// The reply is parsed the same way as the caller's own position, so the requested
				// user's data arrives under UserPoiInfo.
				JsonParseUtils.getPositionInfo(mCallBack, result, msg, data);
			}
		};
		LogLBS.LogD(RequestUrl.LBS_URL + RequestUrl.GET_USERPOSITION);
		if (json != null)
			LogLBS.LogD(json.toString());
		HttpUtils.postJsonResult(header, RequestUrl.LBS_URL + RequestUrl.GET_USERPOSITION, json, callback);
	}

	/**
	 * 需要json
	 */
	public static void searchNear(HashMap<String, String> header, Map<String, Object> postData, final MCallBack mCallBack) {

		JSONObject json = new JSONObject();
		try {
			json.put("Longitude", postData.get("Longitude"));
			json.put("Latitude", postData.get("Latitude"));
			json.put("PageIndex", postData.get("PageIndex"));
			json.put("PageSize", postData.get("PageSize"));
			// Areatype, Days and MaxDistance are optional filters, added only when postData
			// contains them.
			if (postData.containsKey("Areatype"))
				json.put("Areatype", postData.get("Areatype"));
			if (postData.containsKey("Days"))
				json.put("Days", postData.get("Days"));
			if (postData.containsKey("MaxDistance"))
				json.put("MaxDistance", postData.get("MaxDistance"));
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
		}

		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				// Success yields StatusCode, RecordCount and, when the server sent one, the
				// UserPoiResultList of PositionData.
				JsonParseUtils.getSearchNear(mCallBack, result, msg, data);
			}
		};
		LogLBS.LogD(RequestUrl.LBS_URL + RequestUrl.SEARCH_NEAR);
		if (json != null)
			LogLBS.LogD(json.toString());
		HttpUtils.postJsonResult(header, RequestUrl.LBS_URL + RequestUrl.SEARCH_NEAR, json, callback);
	}

	/**
	 * GET请求，不需要json
	 */
	public static void getPositionInfo(HashMap<String, String> header, final MCallBack mCallBack) {
		JsonCallBack callback = new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				JsonParseUtils.getPositionInfo(mCallBack, result, msg, data);
			}
		};
		LogLBS.LogD(RequestUrl.LBS_URL + RequestUrl.GET_POSITION);
		HttpUtils.getResult(header, RequestUrl.LBS_URL + RequestUrl.GET_POSITION, callback);
	}
}
