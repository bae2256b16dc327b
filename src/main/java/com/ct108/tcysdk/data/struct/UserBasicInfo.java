package com.ct108.tcysdk.data.struct;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;

public class UserBasicInfo {
	
	public UserBasicInfo() {
	}
	
	/**
	 * 
	 * @Title: getAppID 
	 * @Description: 获得AppID
	 * @return int ：AppID
	 * @throws
	 */
	public int getAppID() {
		// Returns 0 when the SDK has no app id. A non-numeric id makes Integer.parseInt throw
		// NumberFormatException to the caller.
		int appid = 0;
		String sAppId = CT108SDKManager.getInstance().getAppInfo().getAppId();
		if (sAppId != null) {
			appid = Integer.parseInt(sAppId);
		}
		
		return appid;
	}
	
	/**
	 * 
	 * @Title: getGameAppID 
	 * @Description: 获得游戏AppID
	 * @return int ：游戏AppID
	 * @throws
	 */
	public int getGameAppID() {
		// Unlike getAppID, an empty string also maps to 0 here.
		int appid = 0;
		String sGameAppID = CT108SDKManager.getInstance().getAppInfo().getGameAppID();
		if (sGameAppID != null && !sGameAppID.equals("")) {
			appid = Integer.parseInt(sGameAppID);
		}
		
		return appid;
	}
	
	/**
	 * 
	 * @Title: getUserID 
	 * @Description: 获得UserID
	 * @return int ：UserID
	 * @throws
	 */
	public int getUserID() {
		return ProfileManager.getInstance().getUserProfile().getUserId();

	}
	/**
	 * 
	 * @Title: getUserName 
	 * @Description: 获得用户名称
	 * @return String ：用户名称
	 * @throws
	 */
	public String getUserName() {
		return ProfileManager.getInstance().getUserProfile().getNickName();
	}
	
	/**
	 * 
	 * @Title: getSex 
	 * @Description: 获得用户性别
	 * @return int ：性别
	 * @throws
	 */
	public int getSex() {
		return ProfileManager.getInstance().getUserProfile().getGender();
	}
	
	/**
	 * 
	 * @Title: getAccessToken 
	 * @Description: 获得accesstoken
	 * @return String ：accesstoken
	 * @throws
	 */
	public String getAccessToken() {
		return IdentityManager.getInstance().getUserIdentity().getAccessToken();
	}
	
	/**
	 * 获取Authorization字符串;
	 * @Title: getAuthorization 
	 * @return String
	 * @throws
	 */
	public String getAuthorization() {
		// Gives a value such as CtUserAuth UserID=42&AppID=1001&AccessToken=..., built from the
		// current profile and identity on every call.
		return "CtUserAuth UserID=" + getUserID() + "&AppID=" + getAppID()
				+ "&AccessToken=" + getAccessToken();
	}
}
