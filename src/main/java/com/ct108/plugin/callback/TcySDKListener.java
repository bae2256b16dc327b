package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * 游戏接收SDK各种结果（登录、支付、登出...）的监听
 */
public interface TcySDKListener {
	void onCallback(int resultCode, String msg, Hashtable<String, String> data);
}
