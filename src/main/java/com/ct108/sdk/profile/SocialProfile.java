/*
 * Plain holder for the user's portrait data and position data; both stay null until their setters
 * are called.
 */
package com.ct108.sdk.profile;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.lbs.PositionData;

/**
 * 用户的社交信息
 */
public class SocialProfile {
	
	private PortraitData portraitData;
	private PositionData positionData;
	
	public PortraitData getPortraitData() {
		return portraitData;
	}
	
	public void setPortraitData(PortraitData portraitData) {
		this.portraitData = portraitData;
	}
	
	public PositionData getPositionData() {
		return positionData;
	}
	
	public void setPositionData(PositionData positionData) {
		this.positionData = positionData;
	}
}
