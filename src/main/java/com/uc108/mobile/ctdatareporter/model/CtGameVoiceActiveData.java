/*
 * Voice activation report. It serializes the player, app and device fields plus voiceversion and
 * fromappid, and signs only playerid and voiceversion.
 */
package com.uc108.mobile.ctdatareporter.model;

import com.uc108.mobile.ctdatareporter.tools.Md5;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class CtGameVoiceActiveData extends BaseData {
	
	private String fromappid;
	private String voiceversion;
	
	public String toJsonString() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();		
		hashMap.put("playerid", playid);
		hashMap.put("version", version);
		hashMap.put("groupid", groupid);
		hashMap.put("voiceversion", voiceversion);
		hashMap.put("mac", mac);
		hashMap.put("imei", imei);
		hashMap.put("imsi", imsi);
		hashMap.put("sim", sim);
		// A null appid, channelid or fromappid is sent as the integer 0 rather than left out.
		if(appid==null){
			hashMap.put("appid", 0);
		}
		else{
			hashMap.put("appid", appid);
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
		// The signature is computed on the first serialization and cached in sign, so later field
		// changes do not alter it until sign is cleared.
		if (sign == null || sign.equals("")) {
			sign = getMD5Sign(hashMap);
		}
		// systemid and sign are added after signing; neither is a signed key.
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
	
	/**
	 * Replaces the seven-key base signature with just these two keys.
	 */
	public String getMD5Sign(HashMap<String, Object> models) {
		//签名顺序: playerid,voiceversion
		Object[] keyArr = {"playerid","voiceversion"};
		StringBuilder unSigned = new StringBuilder();
		Arrays.sort(keyArr);
		for (Object key : keyArr) {
			Object post = models.get(key);
			unSigned.append("&" + key + "=" + post);
		}
		// Example: playerid 12 and voiceversion "v2" give "PLAYERID=12&VOICEVERSION=V2" before
		// hashing.
		String md5Temp = unSigned.toString().substring(1).toUpperCase();
		return Md5.stringMD5(md5Temp);
	}
	public String getVoiceversion() {
		return voiceversion;
	}
	public void setVoiceversion(String voiceversion) {
		this.voiceversion = voiceversion;
	}
}
