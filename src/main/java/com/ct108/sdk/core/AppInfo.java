/*
 * Holds the app and game identity the SDK reports, together with a recommender id and an
 * extra-info map. Configurator sets the app id, app code, group id, activity and OS code while
 * loading its configuration. setExtInfo reads the game id and app id, so both should be set before
 * it runs. Getters apply defaults and key renames lazily, sometimes writing them back into the
 * fields.
 */
package com.ct108.sdk.core;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppInfo {
	private int gameId = 0;

	private String appId = "";
	private String appCode;
	private int groupId;
	private String gameActivity;
	private int osName = 6;
	private String recommenderId = "100003";
	private String Default_Recommender_ID = "100003";
	
	private String fromAppID;
	private Map<String, Object> extInfo;

	public int getGameId() {
		return gameId;
	}

	/**
	 * Zero and negative ids are ignored, keeping the previous value, which starts at 0.
	 */
	public void setGameId(int gameId) {
		if (gameId > 0) {
			this.gameId = gameId;
		}
	}

	/**
	 * Returns the stored map itself, not a copy, after renaming "Recommenderid" to
	 * "RecommenderID", so callers that change it change this object; with nothing stored, a new
	 * empty map is returned and not kept.
	 */
	public Map<String, Object> getExtInfo() {
		Map<String, Object> mExtInfo;
		if (this.extInfo == null) {
			mExtInfo = new HashMap<String, Object>();
		} else {
			if (this.extInfo.containsKey("Recommenderid")) {
				String recommender = this.extInfo.get("Recommenderid").toString();
				this.extInfo.remove("Recommenderid");
				this.extInfo.put("RecommenderID", recommender);
			}
			mExtInfo = this.extInfo;
		}
		return mExtInfo;
	}
	
	public Map<String, Object> getExtInfoWithotSilentLoginDialog() {
		Map<String, Object> mExtInfo = getExtInfo();
		// When a map is stored, this removal changes it for every later caller as well.
		if(mExtInfo.containsKey("SilentLoginDialog")){
			mExtInfo.remove("SilentLoginDialog");
		}
		return mExtInfo;
	}
	
	/**
	 * Stores a URL-decoded copy of the map, while the caller's map gains ChildAppId when the
	 * game-derived id differs from getAppId(): gameId 42 with appId "3001" adds ChildAppId
	 * "1880042".
	 */
	public void setExtInfo(Map<String, Object> extInfo) {
		
		if (extInfo == null) {
			extInfo = new HashMap<String, Object>();
		}
		if(!getGameAppID().equals(getAppId())){
			extInfo.put("ChildAppId", getGameAppID());
		}
		
		Iterator<Map.Entry<String, Object>> iter = extInfo.entrySet().iterator();
		Map<String, Object> UTFMap = new HashMap<String, Object>();

		String key = null;
		String val = null;
		while (iter.hasNext()) {
			try {
				Map.Entry<String, Object> entry = iter.next();
				key = entry.getKey().toString();
				val = extInfo.get(key).toString();
				UTFMap.put(key, URLDecoder.decode(val, "utf-8"));
			} catch (Exception e) {
				UTFMap.put(key, val);
			}
		}

		this.extInfo = UTFMap;
		// A looked-up recommender goes into the stored copy only; recommenderId is then left
		// unchanged.
		if(!extInfo.containsKey("RecommenderID")){
			try {
				Context context = CT108SDKManager.getInstance().getApplicationContext();
				UTFMap.put("RecommenderID", PackageUtils.getTcyRecommender(context, this.getGameId()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		String recommender = null;
		if (extInfo.containsKey("RecommenderID")) {
			// Uses the caller's original, undecoded value.
			recommender = extInfo.get("RecommenderID").toString();
		}
		if (recommender != null) {
			this.recommenderId = recommender;
		}

	}

	
	public String getRecommenderId() {
		// While the id still equals the default, a non-null TcyPluginWrapper.recommenderid
		// replaces it, and the replacement is kept for later calls.
		if(this.recommenderId.equals(Default_Recommender_ID) && TcyPluginWrapper.recommenderid != null){
			this.recommenderId = TcyPluginWrapper.recommenderid;
		}
		return recommenderId;
	}

	public void setRecommenderId(String recommenderId) {
		this.recommenderId = recommenderId;
	}

	public String getAppId() {
		return appId;
	}
	
	/**
	 * Pads the id after "188" to four digits, with 10000 mapped to "3001": 7 gives "1880007", 42
	 * gives "1880042", 1234 gives "1881234", and 12345 gives "18812345".
	 */
	public void setAppGameId(int gameId){
		if (gameId == 10000) {
			setAppId("3001");
		} else if (gameId >= 1000) {
			setAppId("188" + gameId);
		} else if (gameId >= 100) {
			setAppId("1880" + gameId);
		} else if (gameId >= 10) {
			setAppId("18800" + gameId);
		} else {
			setAppId("188000" + gameId);
		}
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Same mapping as setAppGameId applied to the stored game id, without storing it; the initial
	 * 0 yields "1880000".
	 */
	public String getGameAppID() {
		int gameId = getGameId();
		String gameAppId = "";
		if (gameId == 10000) {
			gameAppId = "3001";
		} else if (gameId >= 1000) {
			gameAppId = "188" + gameId;
		} else if (gameId >= 100) {
			gameAppId = "1880" + gameId;
		} else if (gameId >= 10) {
			gameAppId = "18800" + gameId;
		} else {
			gameAppId = "188000" + gameId;
		}
		return gameAppId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
		// A group id of 0 is stored as 6; any other value is kept.
		if (groupId == 0) {
			this.groupId = 6;
		}
	}

	public void setGameActivity(String gameActivity) {
		this.gameActivity = gameActivity;
	}

	public String getGameActivity() {
		return gameActivity;
	}

	public void setOsName(int osName) {
		this.osName = osName;
	}

	public int getOsName() {
		return osName;
	}
}
