/*
 * GPS location report. Unlike the other reports, toJsonString reads the player id and hardware
 * identifiers from UserDataCenter and AppDataCenter at call time, ignores the matching inherited
 * fields, and adds latitude, longitude and area. Only playerid is signed.
 */
package com.uc108.mobile.ctdatareporter.model;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatareporter.tools.Md5;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class GpsData extends BaseData {
	
	/**
	 * Boxed Double, so an unset coordinate stays null.
	 */
	protected Double gpslng;
	protected Double gpslat;
	/**
	 * These area and sign fields hide BaseData's fields of the same names. getArea, setArea and
	 * toJsonString here use only these.
	 */
	protected String area;
	protected String sign;


	public Double getGpslng() {
		return gpslng;
	}

	public void setGpslng(Double gpslng) {
		this.gpslng = gpslng;
	}

	public Double getGpslat() {
		return gpslat;
	}

	public void setGpslat(Double gpslat) {
		this.gpslat = gpslat;
	}
	@Override
	public String getArea() {
		return area;
	}
	@Override
	public void setArea(String area) {
		this.area = area;
	}

	@Override
	public String toJsonString() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("playerid", UserDataCenter.getInstance().getUserID());
		hashMap.put("area", area);
		hashMap.put("mac", AppDataCenter.getInstance().getHardInfo().getWifiID());
		hashMap.put("imei", AppDataCenter.getInstance().getHardInfo().getImei());
		hashMap.put("imsi", AppDataCenter.getInstance().getHardInfo().getImsi());
		hashMap.put("sim", AppDataCenter.getInstance().getHardInfo().getSimSerialNumber());
		hashMap.put("systemid", AppDataCenter.getInstance().getHardInfo().getSystemId());
		hashMap.put("gpslat", gpslat);
		hashMap.put("gpslng", gpslng);
		// Signed once, then reused from this class's sign field on later calls.
		if (sign == null || sign.equals("")) {
			sign = getMD5Sign(hashMap);
		}
		hashMap.put("sign", sign);
		return new JSONObject(hashMap).toString();
	}

	@Override
	public String getMD5Sign(HashMap<String, Object> models) {
		Object[] keyArr = {"playerid"};
		StringBuilder unSigned = new StringBuilder();
		Arrays.sort(keyArr);
		for (Object key : keyArr) {
			Object post =models.get(key);
			unSigned.append("&" + key + "=" + post);
		}
		// Example: user id 1001 makes "PLAYERID=1001" the string that is hashed.
		String md5Temp = unSigned.toString().substring(1).toUpperCase();
		return Md5.stringMD5(md5Temp);
	}

}
