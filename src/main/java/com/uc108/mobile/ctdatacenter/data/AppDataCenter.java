/*
 * Gives one process-wide access point to app identity and device data. Apart from hardInfo it
 * holds no state: each app-level getter and setter forwards to the SDK manager's app info or
 * configurator, so values always reflect that shared object. Hardware identifiers are read once,
 * when the instance is first created, and stay fixed unless setHardInfo replaces them.
 */
package com.uc108.mobile.ctdatacenter.data;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.util.HardwareUtil;
import com.ct108.sdk.util.JsonUtil;
import com.uc108.mobile.ctdatacenter.constant.HardInfo;

import java.util.Map;

import org.json.JSONObject;

public class AppDataCenter {

    private static AppDataCenter mInstance;
    private HardInfo hardInfo;

    /**
     * Created lazily on the first call, so that first call also pays for the hardware queries made
     * in the constructor.
     */
    public static AppDataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new AppDataCenter();
        }

        return mInstance;
    }

    private AppDataCenter() {
        hardInfo = new HardInfo();
        hardInfo.setImei(HardwareUtil.getImei());
        hardInfo.setImsi(HardwareUtil.getImsi());
        hardInfo.setWifiID(HardwareUtil.getWifiId());
        hardInfo.setSystemId(HardwareUtil.getSystemId());
        hardInfo.setSimSerialNumber(HardwareUtil.getSimSerialNumber());
        hardInfo.setHardID(HardwareUtil.getHardID());
    }

    public boolean isDebug() {
        return CT108SDKManager.getInstance().getConfigurator().isDev();
    }

    public void setDebug(boolean isDebug) {
        CT108SDKManager.getInstance().getConfigurator().setDev(isDebug);
    }


    public int getGameID() {
        return CT108SDKManager.getInstance().getAppInfo().getGameId();
    }

    public void setGameID(int gameID) {
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameID);
    }

    public String getAppID() {
        return CT108SDKManager.getInstance().getAppInfo().getAppId();
    }

    public void setAppID(String appID) {
        CT108SDKManager.getInstance().getAppInfo().setAppId(appID);
    }

    public String getRecommenderID() {
        return CT108SDKManager.getInstance().getAppInfo().getRecommenderId();
    }

    public void setRecommenderID(String recommenderID) {
        CT108SDKManager.getInstance().getAppInfo().setRecommenderId(recommenderID);
    }

    public String getUserIP() {
        // Queried on every call rather than cached like hardInfo.
        return HardwareUtil.getIPAddress(CT108SDKManager.getInstance().getApplicationContext());
    }

    public int getGroupID() {
        return CT108SDKManager.getInstance().getAppInfo().getGroupId();
    }

    public void setGroupID(int groupID) {
        CT108SDKManager.getInstance().getAppInfo().setGroupId(groupID);
    }

    public Map getExtInfo(){
        return CT108SDKManager.getInstance().getAppInfo().getExtInfo();
    }

    public void setExtInfo(JSONObject jsonObject){
        // The JSON object is converted to a map before it is stored, so getExtInfo returns a Map,
        // not the JSONObject passed here.
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(JsonUtil.converToMap(jsonObject));
    }
    
    public String getGameAppID() {
    	return CT108SDKManager.getInstance().getAppInfo().getGameAppID();
    }
    
    public String getFromAppID() {
    	// Returns null when no ext info is set or it lacks a "FromAppId" entry; otherwise it
    	// returns the entry's string form, e.g. a numeric 42 becomes "42".
    	Map extInfoMap = CT108SDKManager.getInstance().getAppInfo().getExtInfo();
        if (extInfoMap != null && extInfoMap.containsKey("FromAppId")) {
            return extInfoMap.get("FromAppId").toString();
        }
        return null;
    }

    public HardInfo getHardInfo() {
        return hardInfo;
    }

    public void setHardInfo(HardInfo hardInfo) {
        this.hardInfo = hardInfo;
    }
}
