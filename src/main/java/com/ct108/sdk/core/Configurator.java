/*
 * Reads the asset ct108sdkconfig.json once per loadConfiguration call and keeps the debug flag,
 * environment type, active channel name and block, plugin package and pay settings, pushing app
 * identity values into the shared AppInfo. Getters return null or defaults until loading succeeds,
 * and ChannelConfigHelper copies getChannelInfo() on first use, so loading must come first. A
 * missing "debug" key or active channel block throws JSONException midway, leaving fields assigned
 * before that point set.
 */
package com.ct108.sdk.core;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.util.JsonUtil;
import com.ct108.sdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurator {
	private boolean isDev;

	private String sdkUsing;

	private String plugInClassName;

	private JSONObject channel;

	private Map<String, Object> payParams;

	private String payProxy;

	/**
	 * Starts at 1 and is replaced by the "debug" value read as an int.
	 */
	private int environmentType = 1;

	public void loadConfiguration(Context context) throws IOException, JSONException {
		InputStream xmlIs = context.getAssets().open("ct108sdkconfig.json");
		String json = StreamUtil.inputStream2String(xmlIs);
		JSONObject vRoot = new JSONObject(json);
		isDev = extractBooleanValueForDebug(vRoot, "debug");
		if (vRoot.has("debug")) {
			environmentType = vRoot.getInt("debug");
		}
		
		JSONObject mChannels = com.ct108.sdk.util.JsonUtil.getObject(vRoot, "channels");
		sdkUsing = com.ct108.sdk.util.JsonUtil.getString(mChannels, "using");
		// "using" names the sibling key holding the active block: {"using":"abc","abc":{...}}
		// selects the object under "abc".
		channel = mChannels.getJSONObject(sdkUsing);
		plugInClassName = com.ct108.sdk.util.JsonUtil.getString(channel, "package");
		// gameid goes through setAppGameId, which derives the app id string; AppInfo's gameId
		// field is not set here.
		CT108SDKManager.getInstance().getAppInfo().setAppGameId(com.ct108.sdk.util.JsonUtil.getInt(mChannels, "gameid"));
		
		// appcode and osnames are applied only when JsonUtil.reallyHas reports them, so AppInfo
		// keeps earlier values otherwise; groupid and gameactivity are applied every time.
		if (com.ct108.sdk.util.JsonUtil.reallyHas(vRoot, "appcode"))
			CT108SDKManager.getInstance().getAppInfo().setAppCode(com.ct108.sdk.util.JsonUtil.getString(vRoot, "appcode"));
		CT108SDKManager.getInstance().getAppInfo().setGroupId(com.ct108.sdk.util.JsonUtil.getInt(vRoot, "groupid"));

		CT108SDKManager.getInstance().getAppInfo().setGameActivity(com.ct108.sdk.util.JsonUtil.getString(vRoot, "gameactivity"));

		if (com.ct108.sdk.util.JsonUtil.reallyHas(vRoot, "osnames")) {
			CT108SDKManager.getInstance().getAppInfo().setOsName(com.ct108.sdk.util.JsonUtil.getInt(vRoot, "osnames"));
		}

		payProxy = com.ct108.sdk.util.JsonUtil.optString(channel, "payproxyname");
		JSONObject payJsonConf = com.ct108.sdk.util.JsonUtil.optObject(channel, "payparams");
		// payParams stays null when the channel has no payparams object.
		if(payJsonConf!=null){
			payParams = com.ct108.sdk.util.JsonUtil.jsonObjectToMap(payJsonConf);
		}
	}

	public int getEnvironment() {
		return this.environmentType;
	}

	
	public String getSdkUsing() {
		return sdkUsing;
	}

	public String getPayProxy() {
		return payProxy;
	}

	public String getPlugInClassName() {
		return plugInClassName;
	}

	public Map<String, Object> getPayParams() {
		return payParams;
	}

	public boolean isDev() {
		return isDev;
	}

	public void setDev(boolean isDev) {
		this.isDev = isDev;
	}
	
	public JSONObject getChannelInfo() {
		return channel;
	}

	
	
	/**
	 * Strings "true" or "1" in any case and the Integer 1 give true; other strings or integers,
	 * and values of any other type such as 1.0, give false; a missing key throws.
	 */
	private boolean extractBooleanValueForDebug(JSONObject vRoot,String nodekey) throws JSONException {
		boolean ret = true;

		if (null == vRoot || !vRoot.has(nodekey))
			throw new JSONException("missing " + nodekey);

		Object value = vRoot.get(nodekey);
		if (value instanceof String) {
			String bValue = vRoot.optString(nodekey, "false");
			ret = bValue.toLowerCase().compareTo("true") == 0 || bValue.toLowerCase().compareTo("1") == 0 ? true : false;
		} else if (value instanceof Integer) {
			Integer iValue = vRoot.optInt(nodekey, 0);
			ret = iValue.intValue() == 1 ? true : false;
		} else if (value instanceof Boolean) {
			ret = vRoot.optBoolean(nodekey, false);
		} else {
			ret = false;
		}

		return ret;
	}
	
	
	/**
	 * Same as the debug variant except that any positive Integer counts as true, so 2 gives true
	 * here but false there.
	 */
	private boolean extractBooleanValue(JSONObject vRoot,String nodekey) throws JSONException {
		boolean ret = true;

		if (null == vRoot || !vRoot.has(nodekey))
			throw new JSONException("missing " + nodekey);

		Object value = vRoot.get(nodekey);
		if (value instanceof String) {
			String bValue = vRoot.optString(nodekey, "false");
			ret = (bValue.toLowerCase().compareTo("true") == 0 || bValue.toLowerCase().compareTo("1") == 0) ? true : false;
		} else if (value instanceof Integer) {
			Integer iValue = vRoot.optInt(nodekey, 0);
			ret = (iValue.intValue() > 0) ? true : false;
		} else if (value instanceof Boolean) {
			ret = vRoot.optBoolean(nodekey, false);
		} else {
			ret = false;
		}

		return ret;
	}
}
