/*
 * Holds an app's metadata (version, compatible engine version, name, abbreviation and package
 * name) read from JSON, either from a file path or from AppConfig.json in the assets. Both readers
 * pass the text to parseFromJson, which overwrites all five fields. Errors are printed and
 * swallowed, so the fields stay null until a read succeeds. Callers must call a reader before the
 * getters and cannot tell a failed read from a missing config.
 */
package com.uc108.mobile.library.mcagent;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
	private static final String FILE_NAME_STRING = "AppConfig.json";

	public AppConfig(Context context)
	{
		mContext = context;
	}
	
	public void readFromPath(String path)
	{
		try {
			FileInputStream fis = new FileInputStream(path);
			int av = fis.available();
			byte[] buffer = new byte[av];
			fis.read(buffer);
			fis.close();

			String json = new String(buffer, "UTF-8");
			parseFromJson(json);			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private void parseFromJson(String json) throws UnsupportedEncodingException, JSONException
	{
		JSONObject jo = new JSONObject(json);
		
		// optString returns "" for an absent key, so after a successful parse no field is null,
		// even for an empty JSON object.
		m_Version = jo.optString("version");
		m_CompatibleEngineVerion = jo.optString("engineVersion");
		m_Name = jo.optString("name");
		m_Abbreviation = jo.optString("abbr");
		m_PackageName = jo.optString("packageName");
	}
	
	public void readFromAssets()
	{
		String string = Utils.getFromAssets(mContext, FILE_NAME_STRING);
		try {
			parseFromJson(string);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getVersion()
	{
		return m_Version;
	}
	public String getCompatibleEngineVersion()
	{
		return m_CompatibleEngineVerion;
	}
	public String getName()
	{
		return m_Name;
	}
	public String getPackageName()
	{
		return m_PackageName;
	}
	public String getAbbreviation()
	{
		return m_Abbreviation;
	}

	private String m_Version = null;
	private String m_CompatibleEngineVerion = null;
	private String m_Name = null;
	private String m_PackageName = null;
	private String m_Abbreviation = null;
	
	private Context mContext;
}
