/*
 * Turns raw HTTP JSON callbacks into the MCallBack contract, where 0 means success and 1 means
 * failure. Success needs a zero transport result and a true "status" flag in the body. Any
 * exception while parsing is reported as 1 with a fixed message.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.uc108.mobile.ctdatareporter.data.Key;
import com.uc108.mobile.httpbase.MCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParseUtils {
	public static void parseResult(MCallBack mCallBack, int result, String msg,
			JSONObject data) {
		try {
			if (result == 0 && data != null
					&& data.optBoolean("status", false)) {
				mCallBack.onCompleted(0, msg, null);
			} else {
				mCallBack.onCompleted(1, msg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.onCompleted(1, "数据解析失败", null);
		}
	}

	public static void parseGetPolicyResult(MCallBack mCallBack, int result,
			String msg, JSONObject data) {
		try {
			if (result == 0 && data != null
					&& data.optBoolean("status", false)) {
				// If the body has no "data" object, obj is null and the resulting exception is
				// caught and reported as failure.
				JSONObject obj = data.optJSONObject("data");
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// getInt makes the failed cooldown required, so the whole policy fails without it;
				// the other three fall back to 0 through optInt.
				hashMap.put(Key.FAILEDCOOLDOWN, obj.getInt(Key.FAILEDCOOLDOWN));
				hashMap.put(Key.FAILEDRETRYCOUNT,
						obj.optInt(Key.FAILEDRETRYCOUNT));
				hashMap.put(Key.GPSCOOLDOWN, obj.optInt(Key.GPSCOOLDOWN));
				hashMap.put(Key.GPSFAILRETRYCOUNT,
						obj.optInt(Key.GPSFAILRETRYCOUNT));
				mCallBack.onCompleted(0, msg, hashMap);
			} else {
				mCallBack.onCompleted(1, msg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.onCompleted(1, "数据解析失败", null);
		}
	}
}
