/*
 * Holds one process-wide JSON plugin configuration and reads typed values out of it by fixed key
 * names. getInstance lazily creates the single instance under the class lock, and load replaces
 * the configuration that every reader then consults. Most readers go through JsonUtil's opt
 * helpers. getUserParams, getPayParams and getPayParamsHashtable check for a missing configuration
 * first. getPayWays, getLoginWays, getSmsPay and getSmsPayWays dereference the stored object
 * directly, so they need load to have been called with a non-null object.
 */
package com.ct108.plugin.common;

import com.ct108.sdk.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {

	static PluginInfo pluginInfo;

	public static synchronized PluginInfo getInstance() {
		if (pluginInfo == null) {
			pluginInfo = new PluginInfo();
		}
		return pluginInfo;
	}

	private JSONObject pluginConfig;

	private PluginInfo() {
	}

	/**
	 * Stores the reference as given; calling it again swaps the configuration seen by all later
	 * reads.
	 */
	public void load(JSONObject jsoljsonbj) {
		this.pluginConfig = jsoljsonbj;
	}
	
	public String getPluginActivity() {
		return JsonUtil.optString(pluginConfig, "pluginActivity");
	}

	public String getUserSDKPackage() {
		return JsonUtil.optString(pluginConfig, "package");
	}

	@Deprecated
	public int getPluginGameID() {
		return JsonUtil.optInt(pluginConfig, "gameid");
	}

	public String getUserParams() {
		String result = "";
		// Returns an empty string when nothing is loaded, when the key is absent, or when its
		// value is not a JSON object, because getJSONObject then throws and is caught.
		if (pluginConfig == null) {
			return result;
		}
		try {
			if (pluginConfig.has("userparams")) {
				JSONObject jsonObj = pluginConfig.getJSONObject("userparams");
				result = JsonUtil.converToUrlQurey(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getLoginProxyName() {
		return JsonUtil.optString(pluginConfig, "loginproxyname");
	}

	public String getPayProxyName() {
		return JsonUtil.optString(pluginConfig, "payproxyname");
	}

	/**
	 * Same lookup as getPayParams, but hands back the raw "payparams" object, or null in those
	 * same cases, with the exception swallowed silently.
	 */
	public JSONObject getPayParamsHashtable() {
		JSONObject jsonObj = null;
		if (pluginConfig == null) {
			return jsonObj;
		}
		try {
			if (pluginConfig.has("payparams")) {
				jsonObj = pluginConfig.getJSONObject("payparams");
			}
		} catch (JSONException e) {
		}
		return jsonObj;
	}

	public String getPayParams() {
		String result = "";
		if (pluginConfig == null) {
			return result;
		}
		try {
			if (pluginConfig.has("payparams")) {
				JSONObject jsonObj = pluginConfig.getJSONObject("payparams");
				result = JsonUtil.converToUrlQurey(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getAppId() {
		return JsonUtil.optString(pluginConfig, "appid");
	}

	public String getAppKey() {
		return JsonUtil.optString(pluginConfig, "appkey");
	}

	public int getRetryLoginTimes() {
		return JsonUtil.optInt(pluginConfig, "retryLoginTimes");
	}

	/**
	 * Reads an arbitrary caller-supplied key as a boolean flag.
	 */
	public boolean isSupoort(String key) {
		return JsonUtil.optBoolean(pluginConfig, key);
	}

	public String getFirstRegisterType() {
		return JsonUtil.optString(pluginConfig, "firstregistertype");
	}
	
	public boolean getLoginFailedCloseDialog() {
		return JsonUtil.optBoolean(pluginConfig, "loginfailedclosedialog");
	}
	
	public boolean getshowSwitchToCardPay() {
		return JsonUtil.optBoolean(pluginConfig, "showSwitchToCardPay");
	}

	/**
	 * org.json's getJSONArray throws when the key is missing or not an array; that is caught and
	 * null is returned.
	 */
	public JSONArray getPayWays() {
		JSONArray jsonArr = null;
		try {
			jsonArr = pluginConfig.getJSONArray("payways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	public JSONArray getLoginWays() {
		JSONArray jsonArr = null;
		try {
			jsonArr = pluginConfig.getJSONArray("loginways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	public String getSmsPay() {
		String result = null;
		try {
			result = pluginConfig.getString("sms");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Two-step lookup: the "sms" value names another key whose array is returned. For example,
	 * with "sms" set to "smsA", the array under "smsA" is returned. A missing key, empty string or
	 * the literal text "null" yields null.
	 */
	public JSONArray getSmsPayWays() {
		JSONArray arr = null;
		String smsConfigKey = getSmsPay();

		if (smsConfigKey == null || smsConfigKey.equals("null") || smsConfigKey.length() == 0){
			return arr;  
		}
		
		try {
			arr = pluginConfig.getJSONArray(smsConfigKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arr;
	}

	public int isForbidTcyUser() {
		return JsonUtil.optInt(pluginConfig, "isForbidTcyUser");
	}

	public boolean isForbidAutoRegister() {
		return JsonUtil.optBoolean(pluginConfig, "forbidAutoRegister");
	}

	public int isMusicEnabled() {
		return JsonUtil.optInt(pluginConfig, "isMusicEnabled");
	}

}
