/*
 * Lazily created singleton giving typed reads of the active channel's JSON block from
 * Configurator.getChannelInfo(). The block is captured once, when getInstance first runs, so
 * Configurator.loadConfiguration must have finished before then, and a later reload is not seen
 * here. Getters read keys through JsonUtil helpers or JSONObject directly; getPayWays,
 * getLoginWays, getSmsPay and getSmsPayWays catch JSONException and return null for a missing key.
 */
package com.ct108.sdk.core;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigHelper {
	private JSONObject pluginConfig;
	private int TCYAPP_GROUPID = 66;

	static ChannelConfigHelper channelConfigHelper;

	private ChannelConfigHelper() {
		pluginConfig = CT108SDKManager.getInstance().getConfigurator().getChannelInfo();
	}

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized ChannelConfigHelper getInstance() {
		if (null == channelConfigHelper) {
			channelConfigHelper = new ChannelConfigHelper();
		}
		return channelConfigHelper;
	}

	public String getPluginActivity() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "pluginActivity");
	}

	public String getUserSDKPackage() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "package");
	}

	@Deprecated
	public int getPluginGameID() {
		return com.ct108.sdk.util.JsonUtil.optInt(pluginConfig, "gameid");
	}

	/**
	 * Returns "" when there is no block, no userparams key, or the value is not an object.
	 */
	public String getUserParams() {
		String ret = "";
		if (null != pluginConfig) {
			JSONObject params;
			try {
				if (pluginConfig.has("userparams")) {
					params = pluginConfig.getJSONObject("userparams");
					ret = com.ct108.sdk.util.JsonUtil.converToUrlQurey(params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public String getLoginProxyName() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "loginproxyname");
	}

	public String getPayProxyName() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "payproxyname");
	}

	/**
	 * Returns the raw payparams object, or null when it is missing or not an object; the exception
	 * is dropped without logging here, unlike getPayParams.
	 */
	public JSONObject getPayParamsHashtable() {
		JSONObject payParams = null;

		if (null != pluginConfig) {
			try {
				if (pluginConfig.has("payparams")) {
					payParams = pluginConfig.getJSONObject("payparams");
				}
			} catch (JSONException e) {
			}
		}

		return payParams;
	}

	/**
	 * Starts from an empty map, which is returned when payparams is absent or not an object.
	 */
	public Map<String, Object> getPayParams() {
		Map<String, Object> payParams = new HashMap<String, Object>();
		if (null != pluginConfig) {
			try {
				if (pluginConfig.has("payparams")) {
					JSONObject params = pluginConfig.getJSONObject("payparams");
					payParams = com.ct108.sdk.util.JsonUtil.converToMap(params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return payParams;
	}

	public String getAppId() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "appid");
	}

	public String getAppKey() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "appkey");
	}

	public int getRetryLoginTimes() {
		return com.ct108.sdk.util.JsonUtil.optInt(pluginConfig, "retryLoginTimes");
	}

	/**
	 * The login type string is itself the key, read as a boolean flag.
	 */
	public boolean isSupoort(String loginType) {
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, loginType);
	}

	public String getFirstRegisterType() {
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "firstregistertype", "");
	}
	
	public boolean isForbidAutoRegister() {
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, "forbidAutoRegister");
	}

	public boolean getLoginFailedCloseDialog(){
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, "loginfailedclosedialog");
	}
	
	public boolean getshowSwitchToCardPay() {
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, "showSwitchToCardPay");
	}

	public JSONArray getPayWays() {
		JSONArray payWays = null;
		try {
			payWays = pluginConfig.getJSONArray("payways");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payWays;
	}

	public JSONArray getLoginWays() {
		JSONArray loginWays = null;
		try {
			loginWays = pluginConfig.getJSONArray("loginways");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loginWays;
	}

	public String getSmsPay() {
		String payWay = null;
		try {
			payWay = pluginConfig.getString("sms");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payWay;
	}

	/**
	 * The "sms" value names another key in the block whose array is returned, so
	 * {"sms":"smsA","smsA":[...]} yields that array; an empty value or the text "null" yields
	 * null.
	 */
	public JSONArray getSmsPayWays() {
		JSONArray smsPayWays = null;
		String smsKey = getSmsPay();
		if (null != smsKey && !smsKey.equals("null") && smsKey.length() != 0) {
			try {
				smsPayWays = pluginConfig.getJSONArray(smsKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return smsPayWays;
	}

	public int isForbidTcyUser() {
		return com.ct108.sdk.util.JsonUtil.optInt(pluginConfig, "isForbidTcyUser");
	}

	public int isMusicEnabled() {
		// Passes an explicit default of 1, so a missing key reads as 1.
		return com.ct108.sdk.util.JsonUtil.optInt(pluginConfig, "isMusicEnabled", 1);
	}
	
	
	public boolean isFromTcyApp(){
		// Compares with TCYAPP_GROUPID, 66, using the group id Configurator set from "groupid".
		return CT108SDKManager.getInstance().getAppInfo().getGroupId() == TCYAPP_GROUPID ;
	}
	
	public boolean isShowSetNickNameDialog(){
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, "showSetNickNameDialog");
	}
	
	public boolean isForbidTcyRealnameRegister(){
		return com.ct108.sdk.util.JsonUtil.optBoolean(pluginConfig, "ForbidTcyRealnameRegister");
	}
	
	
	public String getCreateOrderModeClassName(){
		// The built-in class name is used only when the key is absent; a present value, even
		// empty, is returned as read.
		if(!pluginConfig.has("CreateOrderModeClassName")){
			return "com.ct108.sdk.payment.plugin.TcyCreateOrderPlugin";
		}
		return com.ct108.sdk.util.JsonUtil.optString(pluginConfig, "CreateOrderModeClassName");
	}
	

	public boolean isChannelPackage() {
		String usingSDK = CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
		// Requires loaded configuration, since contentEquals throws when getSdkUsing is still
		// null; every channel name other than "tcy" counts as a channel package.
		return !"tcy".contentEquals(usingSDK);
	}

}
