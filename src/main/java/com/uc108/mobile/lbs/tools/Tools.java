/*
 * Helpers for reading LBS JSON into PositionData, treating missing or null strings as empty, and
 * for building the request headers.
 */
package com.uc108.mobile.lbs.tools;

import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	public static boolean isStringEmpty(String string) {
		// The literal text "null", as produced when a JSON null is stringified, also counts as
		// empty.
		return string == null || string.equals("") || string.equals("null");
	}

	public static PositionData toPositionData(JSONObject jo) {
		PositionData pd = new PositionData();
		// Fields are filled in order and any JSONException stops the rest, so a missing Latitude,
		// for example, leaves every later field at its default while the object is still returned.
		try {
			pd.PortraitUrl = getStringFromJason(jo, "PortraitUrl");
			pd.CityCode = getStringFromJason(jo, "CityCode");
			pd.DistrictCode = getStringFromJason(jo, "DistrictCode");
			pd.Latitude = jo.getDouble("Latitude");
			pd.Longitude = jo.getDouble("Longitude");
			pd.ProvinceCode = getStringFromJason(jo, "ProvinceCode");
			pd.Sex = jo.getInt("Sex");
			pd.UpdateTimestamp = jo.getLong("UpdateTimestamp");
			pd.UserID = jo.getInt("UserID");
			pd.UserName = getStringFromJason(jo, "UserName");
			pd.ProvinceName = getStringFromJason(jo, "ProvinceName");
			pd.CityName = getStringFromJason(jo, "CityName");
			pd.DistrictName = getStringFromJason(jo, "DistrictName");
			pd.Township = getStringFromJason(jo, "Township");
			pd.Building = getStringFromJason(jo, "Building");
			pd.Street = getStringFromJason(jo, "Street");
			if (jo.has("Distance"))
				pd.Distance = jo.getInt("Distance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pd;
	}

	public static String getStringFromJason(JSONObject jo, String key) {
		String s = "";
		// A missing key and a JSON null both give the empty string, never null.
		if (!jo.has(key)) {
			return s;
		}
		if (jo.isNull(key))
			return s;
		try {
			s = jo.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static HashMap<String, String> getHeaderMap(int userid, int appid, String accesstoken) {
		HashMap<String, String> mapHeader = new HashMap<String, String>();
		// For userid 5, appid 7 and token "abc" this yields "CtUserAuth
		// UserID=5&AppID=7&AccessToken=abc".
		String authorization = "CtUserAuth UserID=" + userid + "&AppID=" + appid + "&AccessToken=" + accesstoken;
		mapHeader.put("Authorization", authorization);
		mapHeader.put("ClientVersion", "1.3.0");
		mapHeader.put("SystemType", "6");
		return mapHeader;
	}
}
