/*
 * Login report. It serializes the shared fields plus accesstoken, dcuniquecode and fromappid, and
 * signs them with the seven-key BaseData signature.
 */
package com.uc108.mobile.ctdatareporter.model;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginData extends BaseData {
	private String dcuniquecode;
	private String fromappid;
	
	public String getDcuniquecode() {
		return dcuniquecode;
	}

	public void setDcuniquecode(String dcuniquecode) {
		this.dcuniquecode = dcuniquecode;
	}
	
	public String toJsonString() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();		
		hashMap.put("playerid", playid);
		hashMap.put("version", version);
		hashMap.put("groupid", groupid);
		hashMap.put("area", area);
		hashMap.put("gpsarea", gpsarea);
		hashMap.put("mac",mac);
		hashMap.put("imei",imei);
		hashMap.put("imsi", imsi);
		hashMap.put("sim", sim);
		// The key is all lowercase, unlike the field name.
		hashMap.put("accesstoken", accessToken);
		hashMap.put("dcuniquecode", dcuniquecode);
		// A null appid, promcode or channelid is replaced by the integer 0 before signing, so the
		// signed string reads "APPID=0" rather than "APPID=NULL".
		if(appid==null){
			hashMap.put("appid", 0);
		}
		else{
			hashMap.put("appid", appid);
		}
		if(promcode==null){
			hashMap.put("promcode", 0);
		}
		else{
			hashMap.put("promcode", promcode);
		}
		if(channelid==null){
			hashMap.put("channelid", 0);
		}
		else{
			hashMap.put("channelid", channelid);
		}
		hashMap.put("network", network);
		hashMap.put("phone", phone);
		if(fromappid==null){
			hashMap.put("fromappid", 0);
		}
		else{
			hashMap.put("fromappid", fromappid);
		}
		// All seven signed keys are in the map by this point; an unset area stays null and signs
		// as "NULL".
		if (sign == null || sign.equals("")) {
			sign = getMD5Sign(hashMap);
		}
		hashMap.put("systemid", systemid);
		hashMap.put("sign", sign);
		return new JSONObject(hashMap).toString();
	}

	public String getFromappid() {
		return fromappid;
	}

	public void setFromappid(String fromappid) {
		this.fromappid = fromappid;
	}
}
