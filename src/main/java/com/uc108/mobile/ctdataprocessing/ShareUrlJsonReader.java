/*
 * Loads shareurlconfig.json once, when the singleton is first created, and answers lookups of
 * share base URLs by key. It reads from the app's assets when ShareDataUtil.context is set, which
 * ShareDataUtil.init does before its first lookup, and otherwise from /assets on the classpath.
 * Any load error is only printed, which leaves the config null so every lookup returns null.
 */
package com.uc108.mobile.ctdataprocessing;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于获取从assert目录下获取整个json文件的内容的类，该json文件的配置shareUrl，具体内容请看json配置文件
 */
public class ShareUrlJsonReader {
	
	private static JSONObject jsonConfig;
	private static ShareUrlJsonReader tcysdkJsonReader;
	
	public static synchronized ShareUrlJsonReader getInstance(){
		if(tcysdkJsonReader == null){
			tcysdkJsonReader = new ShareUrlJsonReader();
		}
		return tcysdkJsonReader;
	}

	private ShareUrlJsonReader() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private  void  init() throws Exception
	{
		InputStream in = null;
		if(ShareDataUtil.context != null)
		in = ShareDataUtil.context.getAssets().open("shareurlconfig.json");
		else
		{
			in = ShareUrlJsonReader.class.getResourceAsStream("/assets/shareurlconfig.json");
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(in,"utf-8"));
		StringBuffer sb = new StringBuffer();
		String tmp = null;
		while ((tmp = br.readLine()) != null) {
			sb.append(tmp).append("\n");
		}
		jsonConfig = new JSONObject(sb.toString());
	}
	
	public String getShareUrl(String key) {
		return  getJSONString(jsonConfig, key);
		
	}

	/**
	 * Returns null for a missing config or key, otherwise the value's string form, so a non-string
	 * entry still yields text.
	 */
	private String getJSONString(JSONObject response, String name) {
		String result = null;
		if (response == null) {
			result = null;
		} else if (!response.has(name)) {
			result = null;
		} else {
			try {
				Object json = response.get(name);
				if (json != null) {
					result = json.toString();
				}
			} catch (JSONException e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}



}
