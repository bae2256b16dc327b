/*
 * Abstract report payload with shared device, app and player fields plus a signing helper.
 * Subclasses build a map of their fields in toJsonString, sign it with getMD5Sign and return the
 * JSON text that ActionBase posts.
 */
package com.uc108.mobile.ctdatareporter.model;

import com.uc108.mobile.ctdatareporter.tools.Md5;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseData implements Serializable{
	/**
	 * Holds the signature once it is computed; several subclasses reuse a non-empty value instead
	 * of signing again.
	 */
	protected String sign;
	protected String messageId;
	protected String accessToken;
	protected String systemid;
	protected String imsi;
	/**
	 * Serialized under the JSON key "playerid".
	 */
	protected int playid;
	protected String phone;
	protected String channelid;
	protected String promcode;
	protected String appid;
	protected String gpsarea;
	protected String area;
	protected int network;
	protected int groupid;
	protected String version;
	protected String mac;
	protected String imei;
	protected String sim;
	public static int NETWORK_NULL = 1;
	public static int NETWORK_2G = 1;
	public static int NETWORK_3G = 2;
	public static int NETWORK_4G = 3;
	public static int NETWORK_WIFI = 4;
	
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getNetwork() {
		return network;
	}
	public void setNetwork(int network) {
		this.network = network;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getPromcode() {
		return promcode;
	}
	public void setPromcode(String promcode) {
		this.promcode = promcode;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getGpsarea() {
		return gpsarea;
	}
	public void setGpsarea(String gpsarea) {
		this.gpsarea = gpsarea;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * Must return a JSON object string; ActionBase parses it back and reports failure if it is
	 * malformed.
	 */
	public abstract String toJsonString();
	public int getPlayid() {
		return playid;
	}
	public void setPlayid(int playid) {
		this.playid = playid;
	}
	public String getSystemid() {
		return systemid;
	}
	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	/**
	 * Signs seven fixed keys read from the given map, which must hold the values under exactly
	 * those names.
	 */
	public String getMD5Sign(HashMap<String, Object> models) {
		Object[] keyArr = {"playerid","version","groupid","area","appid","promcode","channelid"};
		StringBuilder unSigned = new StringBuilder();
		// After sorting, the order is alphabetical: appid, area, channelid, groupid, playerid,
		// promcode, version.
		Arrays.sort(keyArr);
		for (Object key : keyArr) {
			Object post = models.get(key);
			// A missing key appends the text "null", so a signature is still produced.
			unSigned.append("&" + key + "=" + post);
		}
		// substring(1) drops the leading '&', then the whole string, keys included, is uppercased;
		// for example "&appid=a1&area=x" becomes "APPID=A1&AREA=X" before hashing.
		String md5Temp = unSigned.toString().substring(1).toUpperCase();
		return Md5.stringMD5(md5Temp);
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
}
