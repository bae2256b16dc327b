package com.uc108.mobile.ctlogsdk;

import android.content.Context;

import com.uc108.mobile.ctstatistics.CtStatisticsMethod;

import java.util.HashMap;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;
import tcy.log.sdk.model.events.CustomEvent;

public class CtLogsdkStatistics extends CtStatisticsMethod {

	private InitInfo initInfo;

	@Override
	public void init(Context context, boolean isDebug, HashMap<String,Object> param) {
		this.context = context;

		if(param!=null){
			initInfo = (InitInfo) param.get("InitInfo");
		}
	}

	@Override
	public void setWrapper(String platformName, String platformVersion) {

	}

	@Override
	public void setSecret(String string) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void setScenarioType(int type) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void setSessionContinueMillis(int seconds) {

	}

	@Override
	public void setCaptureUncaughtException(boolean catchCaughtExceptions) {

	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public void reportError(String errorString, String errorDescribe) {

	}

	@Override
	public void reportError(String errorString) {

	}

	@Override
	public void reportError(Throwable e) {

	}

	@Override
	public void onEvent(String eventID) {

	}

	@Override
	public void onEvent(String eventID, HashMap<String, String> curParam) {

	}

	@Override
	public void onEventValue(String eventID, HashMap<String, String> curParam,
							 int duration) {

	}

	@Override
	public void onEvent(String eventID, String label) {

	}

	@Override
	public void startLevel(String level) {

	}

	@Override
	public void unlockLevel(String level) {

	}

	@Override
	public void finishLevel(String level) {

	}

	@Override
	public void failLevel(String level) {

	}

	@Override
	public void pay(double cash, String item, int amount,
					double price, int source) {

	}

	@Override
	public void pay(double cash, double coin, int source) {

	}

	@Override
	public void buy(String item, int amount, double price) {

	}

	@Override
	public void use(String item, int amount, double price) {

	}

	@Override
	public void bonus(String item, int amount, double price, int source) {

	}

	@Override
	public void bonus(double coin, int source) {

	}

	@Override
	public void onPageStart(String pageName) {

	}

	@Override
	public void onPageEnd(String pageName) {

	}

	@Override
	public void onProfileSignIn(String puid) {

	}

	@Override
	public void onProfileSignIn(String Provider, String puid) {

	}

	@Override
	public void onProfileSignOff() {

	}

	@Override
	public void startLog(HashMap<String, String> param) {

	}

	@Override
	public void onKillProcess() {

	}

	@Override
	public void openActivityDurationTrack() {

	}

	@Override
	public void enableEncrypt(boolean paramBoolean) {

	}

	@Override
	public void setPlayerLevel(int level) {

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
		CustomEvent event = new CustomEvent();
		event.setEvent(eventId);
		if (initInfo != null) {
			event.setAppcode(initInfo.getAppcode());
		}
		event.setMap(param);
		EventHandle.saveCustomLog(event);
	}
}
