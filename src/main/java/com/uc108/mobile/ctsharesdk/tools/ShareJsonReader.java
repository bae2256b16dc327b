/*
 * Lazily builds one instance that parses the ctshareconfig.json and ctshareplugin.json assets and
 * answers lookups on them. The first getInstance needs CtShareSDK's application context to be set
 * already. A read or parse failure is logged and leaves that config null, and lookups on a null
 * config or a missing key return an empty string.
 */
package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.CtShareSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Decription 读取配置的json文件
 */
public class ShareJsonReader {
	private static ShareJsonReader shareJsonReader;
	private boolean usable;
	private String[] sharePlugins;

	private static JSONObject jsonConfig;
	private static JSONObject jsonPluginConfig;

	public synchronized static ShareJsonReader getInstance() {
		if (shareJsonReader == null) {
			shareJsonReader = new ShareJsonReader();
		}
		return shareJsonReader;
	}

	private ShareJsonReader() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		// If this file fails, the plugin file is not read either, because the exception leaves
		// init.
		jsonConfig = getConfigFromJsonFile("ctshareconfig.json");

		jsonPluginConfig = getConfigFromJsonFile("ctshareplugin.json");
	}

	private JSONObject getConfigFromJsonFile(String fileName) throws Exception {
		Context context = CtShareSDK.getApplicationContext();
		InputStream is = context.getAssets().open(fileName);

		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		StringBuffer sb = new StringBuffer();
		String str = null;

		while ((str = br.readLine()) != null) {
			sb.append(str).append("\n");
		}

		return new JSONObject(sb.toString());
	}

	public boolean isUsable() {
		usable = getJSONBool(jsonConfig, "usable");
		return usable;
	}

	public String[] getSharePlugins() {
		// Splits on a literal pipe: "a|b" gives {"a","b"}, while a missing key gives {""}, which
		// CtShareSDK.init fails to load and skips.
		sharePlugins = getJSONString(jsonPluginConfig, "plugin").split("\\|");
		return sharePlugins;
	}

	public String getSharePluginString(String name) {
		String sharePluginString = getJSONString(jsonConfig, name);
		return sharePluginString;
	}

	private boolean getJSONBool(JSONObject response, String name) {
		// True when the usable value is "1" or "true" in any letter case; a missing key gives
		// false.
		return getJSONString(jsonConfig, "usable").equals("1") || getJSONString(jsonConfig, "usable").toLowerCase().equals("true");
	}

	private String getJSONString(JSONObject response, String name) {
		String back = "";
		if (response == null) {
			return back;
		}
		if (!response.has(name)) {
			return back;
		}

		try {
			// Any JSON value, numbers and booleans included, comes back in its string form.
			back = response.get(name).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return back;
	}
}
