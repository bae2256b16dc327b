/*
 * Parses one login-way entry from channel config: the numeric id, the class name to load, and the
 * provider app ID. The keys are read in that order, and a missing or mistyped key leaves that
 * field and every later one at 0 or null.
 */
package com.ct108.sdk.identity.ThirdLogin;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ThirdLoginWay {
	private static final String ID = "id";
	private static final String METHOD = "method";
	private static final String APPID = "appid";
	
	private int id;
	private String method;
	private String appID;
	
	public ThirdLoginWay(JSONObject jsonObject) {
		try {
			id = jsonObject.getInt(ID);
			method = jsonObject.getString(METHOD);
			appID = jsonObject.getString(APPID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getID() {
		return id;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getAppID() {
		return appID;
	}
}
