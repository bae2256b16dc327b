/*
 * Implements the CtStatisticsMethod contract by forwarding calls to MobclickAgent for sessions,
 * pages, events, errors and profiles, and to UMGameAgent for levels, payments and items. The
 * Context saved by init is used by many forwarded calls, so init has to run before them. Some
 * overrides have empty bodies and send nothing.
 */
package com.uc108.mobile.ctumeng;

import android.content.Context;

import com.uc108.mobile.ctstatistics.CtStatisticsMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

public class CtUmengsdkStatistics  extends CtStatisticsMethod {

	/**
	 * Static, so a value set through setDebugMode on any instance is seen by every instance.
	 */
	static public boolean isDebug = false;
	
	/**
	 * The context is stored before anything else because later calls such as onResume, onEvent and
	 * reportError pass it to the agent.
	 */
	@Override
	public void init(Context context, boolean isDebug,HashMap<String,Object> param) {
		this.context = context;

		// "channelId" is read only when "appkey" is present; for example {"appkey":"k"} alone
		// leaves channel null, so startWithConfigure is skipped.
		if(param!=null){
			String app_key = null;
    		String channel = null;
    		if(param.get("appkey")!=null){
    			app_key = param.get("appkey").toString();
    			if(param.get("channelId")!=null){
    				channel = param.get("channelId").toString();
    			}
        	}
    		// Configuration runs only when both values are non-null and non-empty; otherwise this
    		// branch does nothing.
    		if(app_key == null || app_key.equals("") || channel == null || channel.equals("")) {
    		}else {
    			MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(context,app_key,channel);
    			MobclickAgent.startWithConfigure(umAnalyticsConfig);
    		}
		}
		// Runs even when param is null or analytics was not configured above.
		UMGameAgent.init(context);
	}
	
	@Override
	public void setWrapper(String platformName, String platformVersion) {
		MobclickAgent.setWrapper(platformName, platformVersion);
	}

	@Override
	public void setSecret(String string) {
		MobclickAgent.setSecret(context, string);
	}


	@Override
	public void onResume() {
		MobclickAgent.onResume(context);
	}

	/**
	 * Codes 0 to 3 map to normal, game, analytics OEM and game OEM scenarios; any other value
	 * makes no call.
	 */
	@Override
	public void setScenarioType(int type) {
		if(type==0) {
			MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_UM_NORMAL);
		}else if(type==1) {
			MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_UM_GAME);
		}else if(type==2) {
			MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM);
		}else if(type==3) {
			MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_UM_GAME_OEM);
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(context);
	}

	@Override
	public void setSessionContinueMillis(int seconds) {
		MobclickAgent.setSessionContinueMillis(seconds);
	}

	@Override
	public void setCaptureUncaughtException(boolean catchCaughtExceptions) {
		MobclickAgent.setCatchUncaughtExceptions(catchCaughtExceptions);
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	/**
	 * Only errorDescribe reaches the agent; errorString is not passed on.
	 */
	@Override
	public void reportError(String errorString, String errorDescribe) {
		MobclickAgent.reportError(context,errorDescribe);
	}

	@Override
	public void reportError(String errorString) {
		MobclickAgent.reportError(context,errorString);
	}

	@Override
	public void reportError(Throwable e) {
		MobclickAgent.reportError(context,e);
	}

	@Override
	public void onEvent(String eventID) {
		MobclickAgent.onEvent(context,eventID);
	}

	@Override
	public void onEvent(String eventID, HashMap<String, String> curParam) {
		MobclickAgent.onEvent(context,eventID,curParam);
	}

	@Override
	public void onEventValue(String eventID, HashMap<String, String> curParam,
							 int duration) {
		MobclickAgent.onEventValue(context,eventID,curParam,duration);
	}

	@Override
	public void onEvent(String eventID, String label) {
		MobclickAgent.onEvent(context,eventID,label);
	}

	/**
	 * A null level is dropped instead of being handed to UMGameAgent; finishLevel and failLevel do
	 * the same.
	 */
	@Override
	public void startLevel(String level) {
		if(level != null)
			UMGameAgent.startLevel(level);
	}

	@Override
	public void unlockLevel(String level) {

	}

	@Override
	public void finishLevel(String level) {
		if(level != null)
			UMGameAgent.finishLevel(level);
	}

	@Override
	public void failLevel(String level) {
		if(level != null)
			UMGameAgent.failLevel(level);
	}

	/**
	 * Both pay overloads forward their arguments unchanged; source is whatever code the caller
	 * supplies.
	 */
	@Override
	public void pay(double cash, String item, int amount,
					double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, source);
	}

	@Override
	public void pay(double cash, double coin, int source) {
		UMGameAgent.pay(cash, coin, source);
	}

	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item,amount,price);
	}

	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	@Override
	public void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}

	@Override
	public void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	@Override
	public void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onProfileSignIn(String puid) {
		MobclickAgent.onProfileSignIn(puid);
	}

	@Override
	public void onProfileSignIn(String Provider, String puid) {
		MobclickAgent.onProfileSignIn(Provider,puid);
	}

	@Override
	public void onProfileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void startLog(HashMap<String, String> param) {

	}

	public void accountLog(int loginResult, HashMap<String, String> param) {

	}

	/**
	 * Uses the context saved in init, so it needs init to have run first.
	 */
	@Override
	public void onKillProcess() {
		MobclickAgent.onKillProcess(context);
	}

	/**
	 * The agent always receives a fixed false here.
	 */
	@Override
	public void openActivityDurationTrack() {
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void enableEncrypt(boolean paramBoolean) {
		MobclickAgent.enableEncrypt(paramBoolean);
	}

	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void upgradeLog(String upgradeVersion, int upgradeResult, int opChann,
						   HashMap<String, String> param) {

	}

	@Override
	public void accountLog(int loginResult, int opChann,
						   HashMap<String, String> param) {

	}

	@Override
	public void use(int goodsNum, int goodsUsedSource) {

	}

	@Override
	public void saveStageLog(String stageName, StageStatus stageStatus) {

	}

	@Override
	public void goodsLog(int emType, int goodsId, int goodsType, int goodsTime,
						 HashMap<Integer, Long> loginResult, HashMap<String, String> param) {

	}

	@Override
	public void goodsLog(int goodsId, int goodsNum) {

	}

	@Override
	public void logEvent(String eventId, String name, LogTypes type) {

	}

	@Override
	public void logEvent(String eventId, String name, LogTypes type,
						 HashMap<String, String> param) {

	}

	@Override
	public void customEvent(String eventId, long gap, HashMap<String, String> param) {

	}
}
