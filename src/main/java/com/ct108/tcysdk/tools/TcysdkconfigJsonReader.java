/*
 * Reads the JSON file at /assets/tcysdkconfig.json once, when the singleton is created, and sets
 * the chatImage and chatVoice switches from its "chat" object. It then sets the pre-release flag
 * from the CT108SDKManager environment value. The getters only return these stored booleans. If
 * init throws first, the flags keep their default value of false.
 */
package com.ct108.tcysdk.tools;

import com.ct108.sdk.CT108SDKManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 配置项解析类
 *
 */
public class TcysdkconfigJsonReader {

	private boolean chatImage;
	private boolean chatVoice;
	private boolean isPreRelease;
	/**
	 * Lazy singleton; getInstance is synchronized, so concurrent first calls build only one
	 * instance.
	 */
	private static TcysdkconfigJsonReader tcysdkJsonReader;
	
	public synchronized static TcysdkconfigJsonReader getInstance() {
		if (tcysdkJsonReader == null) {
			tcysdkJsonReader = new TcysdkconfigJsonReader();
		}
		return tcysdkJsonReader;
	}
	
	private TcysdkconfigJsonReader() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isChatImage() {
		return chatImage;
	}

	public boolean isChatVoice() {
		return chatVoice;
	}
	
	public boolean isPreRelease() {
		return isPreRelease;
	}

	private void init() throws Exception {
		
		String content = "";
		InputStream in = TcysdkconfigJsonReader.class.getResourceAsStream("/assets/tcysdkconfig.json");
		BufferedReader txtReader = new BufferedReader(new InputStreamReader(in, "utf-8"));
		StringBuffer sb = new StringBuffer();
		String line;
        while ((line = txtReader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        
        content = sb.toString();

        //获取配置项中的图片和声音开关
        String chat = getJSONString(content, "chat");
        // A switch is on for "1" or any casing of "true"; for example, "TRUE" turns it on, while
        // "0" or a missing key (which gives "") turns it off.
        if (getJSONString(chat, "chatImage").equals("1") || getJSONString(chat, "chatImage").toLowerCase().equals("true")) {
        	chatImage = true;
        } else {
        	chatImage = false;
        }
        if (getJSONString(chat, "chatVoice").equals("1") || getJSONString(chat, "chatVoice").toLowerCase().equals("true")) {
            chatVoice = true;
        } else {
            chatVoice = false;
        }

        //判断环境参数，设置是否为预发布环境（环境值2）
        if (CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 2) {
        	isPreRelease = true;
        } else {
        	isPreRelease = false;
        }
	}

	/**
	 * The string is parsed again on every call. A parse error or a missing key returns ""; for
	 * example, with no "chat" key, chat is "", which fails to parse, so both switches become
	 * false.
	 */
	private String getJSONString(String jsonStr, String key) {
		JSONObject response = null;
		try {
			response = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (response == null) {
			return "";
		}
		if (!response.has(key)) {
			return "";
		}
		try {
			String result = response.get(key).toString();
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
