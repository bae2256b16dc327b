/*
 * Singleton entry point for location features. init stores the Android context, startLocation
 * registers an LBSLocationListener with TcyLocationManager, and the two query methods call
 * Requests. Each request builds its auth header map from the current user ID, access token and
 * numeric app ID held in the data centers. A Requests result of 0 is passed to the LBSListener as
 * success, and any other value as failure. The deprecated overloads ignore their credential
 * arguments and delegate to the newer forms.
 */
package com.uc108.mobile.lbs;

import android.content.Context;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.Requests;
import com.uc108.mobile.lbs.tools.LogLBS;
import com.uc108.mobile.lbs.tools.Tools;

import ct.tcy.location.TcyLocationManager;
import ct.tcy.location.TcyLocationWays;

import java.util.HashMap;

public class LBS {
	private static LBS instance = null;
	private Context context=null;
	/**
	 * Creates the single instance lazily on the first call. init must then run before
	 * startLocation, because startLocation passes the stored context.
	 */
	public static LBS getInstance() {
		if (instance == null) {
			instance = new LBS();
		}
		return instance;
	}
	@Deprecated
	public void init(Context context,boolean isdebug) {
		init(context);
	}
	public void init(Context context) {
		this.context=context;
	}
	@Deprecated
	public boolean getIsdebug() {
		return AppDataCenter.getInstance().isDebug();
	}
	/**
	 * LBS方式初始化前用户可以获取当前的定位方式
	 */
	public TcyLocationWays getCurrentLocationWay(){
		// Stays null if the manager throws, so callers must handle a null return.
		TcyLocationWays ret = null;
		try {
			ret =TcyLocationManager.getCurrentLocationWay();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	@Deprecated
	public void startLocation(int myuserid, int appid, String accesstoken,
			LBSListener listener){
		startLocation(listener);
	}
	/**
	 * 开始定位，并上传给服务器，返回地址位置信息
	 */
	public void startLocation(LBSListener listener) {
		LogLBS.LogD("startLocation");
		try {
			
			// The parseInt of the app ID sits inside the try, so a non-numeric app ID is reported
			// to the listener as a failure instead of being thrown.
			TcyLocationManager.addTcyLocationListener(
					context, 
					new LBSLocationListener(
							Tools.getHeaderMap(
									UserDataCenter.getInstance().getUserID(), 
									Integer.parseInt(AppDataCenter.getInstance().getAppID()), 
									UserDataCenter.getInstance().getAccessToken()),
							listener));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onActionCompleted(false, "caught exception", null);
		}
	}
	@Deprecated
	public void getLBSInfoByUserID(int myuserid, int appid,
			String accesstoken, int userid, LBSListener listener) {
		getLBSInfoByUserID(userid,listener);
	}
	/**
	 * 查询某个用户的LBS信息（定位信息）
	 */
	public void getLBSInfoByUserID(int userId, final LBSListener listener){
		// Here parseInt runs outside any try, so a non-numeric app ID throws to the caller and the
		// listener is never called.
		Requests.getUserPosition(Tools.getHeaderMap(UserDataCenter.getInstance().getUserID(), 
				Integer.parseInt(AppDataCenter.getInstance().getAppID()), UserDataCenter.getInstance().getAccessToken()), 
				userId, 
				new MCallBack() {
					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						boolean issucceed = false;
						if(result==0){
							issucceed = true;
						}
						listener.onActionCompleted(issucceed, msg, data);
					}
				});
	}
	@Deprecated
	public void getLBSInfo(int userid, int appid,
			String accesstoken, LBSListener listener) {
		getLBSInfo(listener);
	}
	/**
	 * 获取本地开关状态和上一次定位的地址信息
	 */
	public void getLBSInfo(final LBSListener listener) {
		Requests.getPositionInfo(
				Tools.getHeaderMap(
						UserDataCenter.getInstance().getUserID(), 
						Integer.parseInt(AppDataCenter.getInstance().getAppID()), 
						UserDataCenter.getInstance().getAccessToken()), 
				new MCallBack() {
					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						boolean issucceed = false;
						if(result==0){
							issucceed = true;
						}
						listener.onActionCompleted(issucceed, msg, data);
					}
		});
	}
	
}//end class
