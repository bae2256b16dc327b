/*
 * Holds server-side settings in memory and persists them to the private "ServeConfig" shared
 * preferences. Fields are filled through setters. setTimeStamp also derives the offset between the
 * local clock and the server time stamp, so it is the way to set the stamp. save takes the
 * application context from the SDK manager, so that manager must be initialised before save is
 * called.
 */
package com.uc108.mobile.ctdatacenter.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.sdk.CT108SDKManager;

/*
 * 功能：服务端的相关配置信息
 */
public class ServeConfig {

	/**
	 * Defaults to true until the server says otherwise.
	 */
	private boolean onlyModifyOnce = true;  //只能修改一次用户资料
	private long timeStamp;
	private long diffTime;
	private boolean allowDefault;
	private boolean isShowPageAfterLogon;
	private boolean allowPageClose;
	private boolean isOpenThirdAuth;	//是否开启了第三方认证功能
	private int thirdUserInfoExpiresIn; //缓存第三方信息的时间，单位s
	private int timeOutDays;


    public boolean isOpenThirdAuth() {
        return isOpenThirdAuth;
    }

    public void setOpenThirdAuth(boolean openThirdAuth) {
        isOpenThirdAuth = openThirdAuth;
    }

    public int getTimeOutDays() {
        return timeOutDays;
    }

    public void setTimeOutDays(int timeOutDays) {
        this.timeOutDays = timeOutDays;
    }

	/**
	 * 三方登录后，拉取账号信息的缓存时间
	 */
	public int getThirdUserInfoExpiresIn() {
		return thirdUserInfoExpiresIn;
	}

	public void setThirdUserInfoExpiresIn(int thirdUserInfoExpiresIn) {
		this.thirdUserInfoExpiresIn = thirdUserInfoExpiresIn;
	}

	public long getDiffTime() {
		return diffTime;
	}

	public void setDiffTime(long diffTime) {
		this.diffTime = diffTime;
	}

	public boolean isOnlyModifyOnce() {
		return onlyModifyOnce;
	}

	public void setOnlyModifyOnce(boolean onlyModifyOnce) {
		this.onlyModifyOnce = onlyModifyOnce;
	}

	public boolean isAllowDefault() {
		return allowDefault;
	}

	public void setAllowDefault(boolean allowDefault) {
		this.allowDefault = allowDefault;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	/*
	 * 设置时间戳（单位s）
	 * 顺便设置当前时间与该时间戳的差值
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
		// Both values are in seconds. With a server stamp of 1000 and a local time of 1060 s,
		// diffTime becomes 60, which is positive when the local clock is ahead.
		long currentTime = System.currentTimeMillis()/1000;
		long diffTime = currentTime - timeStamp;
		setDiffTime(diffTime);
		
	}

	public boolean isShowPageAfterLogon() {
		return isShowPageAfterLogon;
	}

	public void setShowPageAfterLogon(boolean isShowPageAfterLogon) {
		this.isShowPageAfterLogon = isShowPageAfterLogon;
	}

	public boolean isAllowPageClose() {
		return allowPageClose;
	}

	public void setAllowPageClose(boolean allowPageClose) {
		this.allowPageClose = allowPageClose;
	}

	public void save(){
		Context context = CT108SDKManager.getInstance().getApplicationContext();		
		SharedPreferences sp = context.getSharedPreferences("ServeConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		 // Writes eight values under fixed keys; the derived diffTime is not stored.
		 editor.putLong("TimeStamp", timeStamp);
		 editor.putBoolean("OnlyModifyOnce", onlyModifyOnce);
		 editor.putBoolean("IsShowPageAfterLogon", isShowPageAfterLogon);
		 editor.putBoolean("AllowPageClose", allowPageClose);
		 editor.putBoolean("AllowDefault", allowDefault);
		 editor.putInt("ThirdUserInfoExpiresIn",thirdUserInfoExpiresIn);
		 editor.putInt("TimeOutDays", timeOutDays);
		 editor.putBoolean("OpenThirdAuth", isOpenThirdAuth);
		 // commit writes synchronously and returns only after the preferences file has been
		 // updated.
		 editor.commit();
	}
}
