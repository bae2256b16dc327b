/*
 * Turns the raw outcome of an LBS HTTP call into one MCallBack.onCompleted call with a result
 * code, a message and an optional map. All three methods use the same scheme. Success gives code 0
 * and a map holding StatusCode 0. A transport success with a non-zero StatusCode gives -1 with the
 * server's Message. A non-zero transport result gives -1 with a fixed message. A thrown parse
 * error gives -3. The methods differ only in what they pull out of the Data object on success.
 */
package com.uc108.mobile.lbs.http;

import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.lbs.tools.LogLBS;
import com.uc108.mobile.lbs.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {
	public static void getResult(MCallBack mCallBack, int result, String msg, JSONObject data) {
		try {
			if (data != null)
				LogLBS.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			// Short-circuit evaluation means data is read only when result is 0; if data is then
			// null, getInt throws NullPointerException, which lands in the -3 branch below.
			if (result == 0 && data.getInt("StatusCode") == 0) {
				mapData.put("StatusCode", 0);
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0 && data.getInt("StatusCode") != 0) {
				mCallBack.onCompleted(-1, data.getString("Message"), null);
			} else {
				mCallBack.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	public static void getPositionInfo(MCallBack mCallBack, int result, String msg, JSONObject data) {
		try {
			if (data != null)
				LogLBS.LogD(data.toString());
			JSONObject resultdata;
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0 && data.getInt("StatusCode") == 0) {
				mapData.put("StatusCode", 0);
				resultdata = data.getJSONObject("Data");
				// A missing UserPoiInfo key makes get throw and yields -3, while a JSON null value
				// prints as "null" and is skipped, so the map then holds only StatusCode.
				if (resultdata.get("UserPoiInfo") != null && !resultdata.get("UserPoiInfo").toString().equals("null")) {
					JSONObject jo = resultdata.getJSONObject("UserPoiInfo");
					PositionData pd = Tools.toPositionData(jo);
					mapData.put("UserPoiInfo", pd);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0 && data.getInt("StatusCode") != 0) {
				mCallBack.onCompleted(-1, data.getString("Message"), null);
			} else {
				mCallBack.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	public static void getSearchNear(MCallBack mCallBack, int result, String msg, JSONObject data) {
		try {
			if (data != null)
				LogLBS.LogD(data.toString());
			JSONObject resultdata;
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0 && data.getInt("StatusCode") == 0) {
				mapData.put("StatusCode", 0);
				resultdata = data.getJSONObject("Data");
				// RecordCount is stored as whatever type the JSON held, without conversion.
				mapData.put("RecordCount", resultdata.get("RecordCount"));
				if (resultdata.get("UserPoiResultList") != null && !resultdata.get("UserPoiResultList").toString().equals("null")) {
					ArrayList<PositionData> list = new ArrayList<PositionData>();
					JSONArray array = resultdata.getJSONArray("UserPoiResultList");
					// Entries keep server order; each goes through Tools.toPositionData, which
					// swallows its own parse errors, so one bad entry gives a partly filled
					// PositionData instead of failing the whole list.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						PositionData pd = Tools.toPositionData(jo);
						list.add(pd);
					}
					mapData.put("UserPoiResultList", list);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0 && data.getInt("StatusCode") != 0) {
				mCallBack.onCompleted(-1, data.getString("Message"), null);
			} else {
				mCallBack.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}
}
