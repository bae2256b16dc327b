/*
 * Loads the JSON file at /assets/ct108_tcysdk.json from the classpath once, when the singleton is
 * first created, and keeps its "Share" object. getJSONDetail turns that object into a map with
 * url, content and gamename entries. If loading fails, the exception is printed and jsonConfig
 * stays null, so every entry in the returned map is null.
 */
package com.ct108.tcysdk.tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TcysdkJsonReader {

	/**
	 * Static, and set only by init; it stays null if the file is missing or lacks a "Share"
	 * object.
	 */
	private static JSONObject jsonConfig;
	
	private static TcysdkJsonReader tcysdkJsonReader;
	
	public synchronized static TcysdkJsonReader getInstance() {
		if (tcysdkJsonReader == null) {
			tcysdkJsonReader = new TcysdkJsonReader();
		}
		return tcysdkJsonReader;
	}
	
	/**
	 * Any failure in init is printed and swallowed, so the singleton is still created.
	 */
	private TcysdkJsonReader() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() throws Exception {
		
		String content = "";
		// The path is resolved from the classpath root, so the file must be packaged there; if it
		// is missing, init ends with an exception that the constructor catches.
		InputStream in = TcysdkJsonReader.class.getResourceAsStream("/assets/ct108_tcysdk.json");
		BufferedReader txtReader = new BufferedReader(new InputStreamReader(in, "utf-8"));
		StringBuffer sb = new StringBuffer();
		String line;
        while ((line = txtReader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        
        content = sb.toString();
        JSONObject jsonObject = null;
		jsonObject = new JSONObject(content);
		// getJSONObject throws if "Share" is missing or is not an object, and then jsonConfig is
		// left null.
		jsonConfig = jsonObject.getJSONObject("Share");
	}
	
	public HashMap<String,Object> getJSONDetail() {
		return getJSONDetail(jsonConfig);
	}
	
	/**
	 * All three keys are always put in the map; a missing source key maps to null.
	 */
	public HashMap<String,Object> getJSONDetail(JSONObject json) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put("url", getJSONString(json, "url"));
		map.put("content", getJSONString(json, "content"));
		map.put("gamename", getJSONString(json, "gamename"));

		return map;
	}

	private String getJSONString(JSONObject response, String key) {
		if (response == null) {
			return null;
		}
		if (!response.has(key)) {
			return null;
		}
		try {
			// toString returns every value type as text; for example, the number 5 becomes "5".
			String result = response.get(key).toString();
			if (result !=null) {
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
