/*
 * Holds the state that the agent classes share: the current activity, the callback that reaches
 * the GL thread and loading dialog, and a flag marking native code as ready. The expected order is
 * init, readyCocos, then nativeReady; endCocos clears the flag so DeviceUtils stops calling native
 * code. It also wraps HTTP DNS pre-resolution and lookups.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.util.Log;

import com.uc108.gamecenter.commonutils.utils.AliHttpDNSUtils;
import com.uc108.mobile.libmc.CommSo;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.cocos2dx.plugin.PluginWrapper;

public class MCAgent {
	private static final String TAG = "MCAgent";

	public static Activity activity = null;

	public static IPluginCallback appProtocol = null;

	public static boolean nativeInited = false;

	public static void init(Activity activity_) {
		Log.i(TAG, "BuildConfig @1.4.20171017.2");
		activity = activity_;

		CommSo.init(activity_);
		DeviceUtils.init();
		BusinessUtils.init();
	}

	public static void onResume(Activity activity) {
		DeviceUtils.onResume(activity);
	}

	public static void onPause(Activity activity) {
		DeviceUtils.onPause(activity);
	}

	/**
	 * Ignored for any other activity, so destroying an older activity does not clear state set up
	 * by a newer init.
	 */
	public static void onDestroy(Activity activity_) {
		if (activity == activity_) {
			DeviceUtils.onDestroy();
			BusinessUtils.onDestroy();
			appProtocol = null;
			activity = null;
		}
	}

	/**
	 * Without a callback the runnable is dropped and only logged, so events before readyCocos or
	 * after onDestroy are lost.
	 */
	public static void runOnGLThread(Runnable r) {
		if(appProtocol != null) {
			appProtocol.runOnGLThread(r);
		}
		else {
			Log.d(TAG, "runOnGLThread()#appProtocol is null");
		}
	}

	public static void showLoadingDialog() {
		if (appProtocol != null) {
			appProtocol.onShowLoadingDialog();
		}
	}

	public static void destroyLoadingDialog() {
		if (appProtocol != null) {
			appProtocol.onDestroyLoadingDialog();
		}
	}

	public static void readyCocos(IPluginCallback callback) {
		appProtocol = callback;
		Log.d(TAG, "readyCocos()#appProtocol set.");
		BusinessUtils.showLoadingDialog();
	}

	public static void endCocos() {
		nativeInited = false;
		PluginWrapper.end();
		if(appProtocol != null) {
			appProtocol.endCocos();
		}
	}

	public static void nativeReady() {
		nativeInited = true;
	}

	public static void preResolveHosts(String hosts) {
		if (!hosts.isEmpty()) {
			// Spaces, commas and semicolons all separate hosts, and empty tokens are skipped:
			// "a.com, b.com;;c.com" gives three hosts.
			StringTokenizer st = new StringTokenizer(hosts, " ,;");
			ArrayList<String> list = new ArrayList<>(st.countTokens());
			while(st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
			AliHttpDNSUtils.addPreResolveHosts(list);
		}
	}

	public static String getHostIp(String host) {
		return AliHttpDNSUtils.getIpByHost(host);
	}

	/**
	 * Passes each resolved IP to function_ptr in turn; returns false without calling it when the
	 * lookup gives none.
	 */
	public static boolean getIpList(String host, long function_ptr) {
		boolean res;

		String[] iplist = AliHttpDNSUtils.getIpsByHost(host);
		if(iplist != null && iplist.length != 0) {
			for(String ip : iplist) {
				PluginWrapper.valueCallback(ip, function_ptr);
			}
			res = true;
		}
		else {
			res = false;
			Log.d(TAG, "AliHttpDNSUtils.getIpsByHost(" + host + "): no result");
		}

		return res;
	}
}
