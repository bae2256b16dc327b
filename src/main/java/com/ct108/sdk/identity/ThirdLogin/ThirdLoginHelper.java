/*
 * Starts a third-party login and delivers its outcome to a ThirdLoginListener. Channel config
 * entries describe the login methods, and each entry names a class that is loaded by reflection
 * through a Context constructor. For type 11, the loaded plugin runs the login itself and receives
 * the listener directly. For any other type, the helper registers a broadcast receiver, launches
 * ThirdLoginActivity and waits for a broadcast carrying a result code, message and data map.
 * onCallback turns that broadcast into a listener call and then unregisters the receiver.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ct108.sdk.core.ChannelConfigHelper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdLoginHelper {
	
	private static final int LOGIN_QQ_ID = 1;
	private static final int LOGIN_WECHAT_ID = 11;

	public static final String THIRD_LOGIN_BROADCASTRECEIVER_NAME = ".ThirdLogin";
	public static final String THIRD_TYPE = "ThirdType";
	
	private Context context;
	private int thirdLoginID;
	private ThirdLoginListener thirdLoginListener;
	/**
	 * Tracks whether broadcastReceiver is currently registered, so onCallback unregisters it at
	 * most once.
	 */
	private boolean receiverRegistered;
	
	public ThirdLoginHelper(Context context, int thirdLoginID) {
		this.context = context;
		this.thirdLoginID = thirdLoginID;
	}

	private void initBroadcastReceiver() {
		IntentFilter intFilter = new IntentFilter();
		// The action is the app package name plus ".ThirdLogin", so only broadcasts built with the
		// same package prefix match.
		intFilter.addAction(context.getPackageName() + THIRD_LOGIN_BROADCASTRECEIVER_NAME);
		// From Android 13, a receiver registered at runtime must declare whether it is exported;
		// marking it not exported limits it to broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(broadcastReceiver, intFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(broadcastReceiver, intFilter);
		}
		receiverRegistered = true;
	}
	
	private BroadcastReceiver broadcastReceiver = new  BroadcastReceiver(){
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing result extra becomes -1 and is reported as a failure. The data map travels
			// as a Serializable under the key "hashmap" and stays null when absent.
			int result = intent.getIntExtra("result", -1);
			String msg = intent.getStringExtra("Message");
			
			Bundle data = intent.getExtras();
			HashMap<String,Object> hashMap = null;
			if(data != null){
				Serializable s = data.getSerializable("hashmap");
				if(s != null){
					hashMap = (HashMap<String, Object>)s;
				}
			}
			onCallback(result, msg, hashMap);

		}
	};
		
	public void login(ThirdLoginListener thirdLoginListener) {
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(thirdLoginID); // 调用第三方登陆前将用户类型保存

		this.thirdLoginListener = thirdLoginListener;

		// Type 11 bypasses the receiver because the plugin gets the listener directly, so
		// onCallback only runs on this path when no plugin instance could be created.
		if(thirdLoginID == LOGIN_WECHAT_ID){
			ThirdLoginMethod thirdLoginMethod = getThirdLoginMethodInstance(context, thirdLoginID);
			if (thirdLoginMethod == null)
				onCallback(-1, "登录插件不存在", null);
			else
				thirdLoginMethod.login(thirdLoginListener);
		}else{
			initBroadcastReceiver();
			Intent intent = new Intent(context, ThirdLoginActivity.class);
			intent.putExtra(THIRD_TYPE, thirdLoginID);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Maps result 0 to success, -4 to cancel, and every other code to failure with msg. When no
	 * listener has been set, nothing happens and the receiver stays registered.
	 */
	private void onCallback(int result, final String msg, HashMap<String, Object> hashMap) {
		if (thirdLoginListener != null) {
			if (result == 0){
				thirdLoginListener.onSucceed(hashMap);
			}
			else if (result == -4)
				thirdLoginListener.onCancel();
			else
				thirdLoginListener.onFailed(msg);
			
			if (receiverRegistered) {
				context.unregisterReceiver(broadcastReceiver);
				receiverRegistered = false;
			}
		}
	}

	/**
	 * Returns null when the ID has no config entry, or when loading the class, finding its
	 * (Context) constructor or instantiating it fails; such failures are only printed.
	 */
	public static ThirdLoginMethod getThirdLoginMethodInstance(Context context, int thirdLoginID) {
		ThirdLoginMethod thirdLoginMethod = null;
		ThirdLoginWay thirdLoginWay = getThirdLoginWayByID(thirdLoginID);
		if (thirdLoginWay == null)
			return null;

		try {
			Class<?> clas = Class.forName(thirdLoginWay.getMethod());
			@SuppressWarnings("unchecked")
			Constructor<?> constructor = clas.getConstructor(new Class[] { Context.class });
			thirdLoginMethod = (ThirdLoginMethod) constructor.newInstance(new Object[] { context });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thirdLoginMethod;
	}

	/**
	 * Re-reads the channel config on every call. A later entry with the same id replaces an
	 * earlier one, and any parsing failure discards the whole map and returns null.
	 */
	public static HashMap<Integer, ThirdLoginWay> getThirdLoginWays() {
		HashMap<Integer, ThirdLoginWay> thirdLoginWayHashMap;
		try {
			thirdLoginWayHashMap = new HashMap<Integer, ThirdLoginWay>();
			JSONArray jsonArray = ChannelConfigHelper.getInstance().getLoginWays();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				ThirdLoginWay thirdLoginWay = new ThirdLoginWay(jsonObject);
				thirdLoginWayHashMap.put(thirdLoginWay.getID(), thirdLoginWay);
			}
		} catch (Exception e) {
			e.printStackTrace();
			thirdLoginWayHashMap = null;
		}
		return thirdLoginWayHashMap;
	}

	public static ThirdLoginWay getThirdLoginWayByID(int thirdLoginID) {
		HashMap<Integer, ThirdLoginWay> thirdLoginWayHashMap = getThirdLoginWays();
		return thirdLoginWayHashMap == null ? null : thirdLoginWayHashMap.get(thirdLoginID);
	}

	public static boolean isThirdLoginWaySupported(Context context,int thirdLoginID) {
		ThirdLoginMethod thirdLoginMethod = getThirdLoginMethodInstance(context, thirdLoginID);
		return thirdLoginMethod == null ? false : thirdLoginMethod.isSupported();
	}
}
