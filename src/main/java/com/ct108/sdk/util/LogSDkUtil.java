/*
 * Saves custom analytics events through the logging SDK, tagged with the user id, a channel id and
 * a fixed app code. It also times intervals with one shared start timestamp.
 */
package com.ct108.sdk.util;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;

import java.util.HashMap;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.events.CustomEvent;

public class LogSDkUtil{
	
	private static long startTime = 0L;
	
	private static long timeConsuming = 0L;
	
	public static void reportData(String event,HashMap<String,String> map) {
		
		// Any exception while building or saving the event is printed, not thrown.
		try {
			CustomEvent mCustomEvent = new CustomEvent();
			mCustomEvent.setUid(ProfileManager.getInstance().getUserProfile().getUserId());
			mCustomEvent.setEvent(event);
			mCustomEvent.setPromchann(getChannelId());
			mCustomEvent.setAppcode("tcyapp");
			if(null != map){
				mCustomEvent.setMap(map);
			}
			EventHandle.saveCustomLog(mCustomEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public static void setStartTime() {
		startTime = System.currentTimeMillis();
	}

	public static String getTimeConsuming() {
		// If setStartTime was never called, startTime is still 0 and the result is the whole
		// current epoch time.
		timeConsuming = System.currentTimeMillis() - startTime;
		return String.valueOf(timeConsuming);
	}
	
	public static int getChannelId() {
		// A ChannelID entry in the app's ext info takes precedence, parsed from its string form;
		// otherwise the recommender id is used.
		return CT108SDKManager.getInstance().getAppInfo().getExtInfo().containsKey("ChannelID") ? Integer.valueOf(CT108SDKManager.getInstance().getAppInfo().getExtInfo().get("ChannelID").toString()) :  Integer.valueOf(CT108SDKManager.getInstance().getAppInfo().getRecommenderId());
	}
}
