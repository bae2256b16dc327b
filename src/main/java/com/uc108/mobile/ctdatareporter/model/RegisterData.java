/*
 * Registration report with mode and isresend. Unlike the other reports, it re-signs on every call
 * and leaves null app, promotion and channel values as null.
 */
package com.uc108.mobile.ctdatareporter.model;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterData extends BaseData {
	private int mode;
	private boolean isresend = false;
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public boolean isresend() {
		return isresend;
	}
	public void setIsresend(boolean isresend) {
		this.isresend = isresend;
	}
	@Override
	public String toJsonString() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();		
		hashMap.put("playerid", playid);
		hashMap.put("version", version);
		hashMap.put("isresend",isresend);
		hashMap.put("groupid", groupid);
		hashMap.put("area", area);
		hashMap.put("gpsarea", gpsarea);
		// Not replaced by 0, so a null value signs as "NULL".
		hashMap.put("appid",appid);
		hashMap.put("promcode", promcode);
		hashMap.put("channelid", channelid);
		hashMap.put("network", network);
		hashMap.put("phone", phone);
		hashMap.put("mode", mode);
		hashMap.put("mac", mac);
		hashMap.put("imei", imei);
		hashMap.put("imsi", imsi);
		hashMap.put("sim", sim);
		hashMap.put("systemid", systemid);
		// Always overwrites sign, so any signature set beforehand is replaced by one over the
		// current seven keys.
		sign = getMD5Sign(hashMap);
		hashMap.put("sign", sign);
		return new JSONObject(hashMap).toString();
	}
}
