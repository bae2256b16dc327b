/*
 * Static helpers used across the SDK: network reachability and IPv4 lookup, SIM presence, a sorted
 * query string handed to a native pay signer, "###" framing of selected sensitive fields through
 * JniHelper, writing a string to external storage, splitting URLs into base and parameters, and
 * building a full-width dialog. Methods that take no Context reach the application context through
 * CT108SDKManager.getInstance(), so that manager must be set up before they run. No state is kept
 * between calls.
 */
package com.ct108.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.util.JsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONObject;

public class Utility {

	/**
	 * Get a string value by resId.
	 * 
	 * @param resId the resId of a string
	 * @return the string
	 */
	public static String getContextString(int resId) {
		return CT108SDKManager.getInstance().getApplicationContext().getString(resId);
	}
	
	/**
	 * Checking the network status.
	 * 
	 * @return bRet true or false of network status
	 */
	public static boolean networkReachable() {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) CT108SDKManager.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when no default network is active, which counts as
			// unreachable.
			if (null == netInfo) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			// A failed service lookup leaves bRet at its initial false, so errors read as no
			// network.
			Log.e("unCheck network status", e.toString());
		}

		Log.d("State", "NetWork reachable : " + bRet);

		return bRet;
	}
	
	public static String getIpAddress(Context context){
		String ipAddr = getIpAddrWifi(context);
		if (ipAddr == null || TextUtils.isEmpty(ipAddr)) {
			ipAddr = getIpAddrLocal();
		}
		if (!isIp(ipAddr)) {
			ipAddr = "0.0.0.0";
		}
		return ipAddr;
	}
	
	public static boolean isIp(String IP) {// 判断是否是一个IP
		boolean b = false;
		if (IP == null) {
			return b;
		}
		if (IP.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String s[] = IP.split("\\.");
			if (Integer.parseInt(s[0]) < 255)
				if (Integer.parseInt(s[1]) < 255)
					if (Integer.parseInt(s[2]) < 255)
						if (Integer.parseInt(s[3]) < 255)
							b = true;
		}
		return b;
	}

	/**
	 * get wifi ip address
	 * 
	 * @param context
	 * @return the wifi ip address, or null if wifi is disabled
	 */
	private static String getIpAddrWifi(Context context) {
		String ip = null;
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			// A Wi-Fi radio that is on but not connected reports 0, so this also returns null in
			// that case.
			if (ipAddress != 0) ip = intToIp(ipAddress);
		}
		return ip;
	}

	/**
	 * get the ip address of loacl network
	 * 
	 * @return
	 */
	private static String getIpAddrLocal() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface networkInterface = en.nextElement();
				Enumeration<InetAddress> enIpAddr = networkInterface.getInetAddresses();
				while (enIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enIpAddr.nextElement();
					// Returns the first non-loopback address in enumeration order, which may be
					// IPv6 or link-local; null when none is found or enumeration throws.
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress().toString();
						return ip;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	// 判断 sim卡是否存在
	public static boolean isSupportSim(Context context) {
		boolean bInstalled = false;
		try {

			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only a READY SIM counts; absent, locked or unknown states and any exception give
			// false.
			if (TelephonyManager.SIM_STATE_READY == telManager.getSimState()) {
				bInstalled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bInstalled;
	}

	public static String makePaySign(String strurl) {
		URI url = URI.create(strurl);
		String pay_param = url.getQuery();
		String[] p = pay_param.split("&");
		Arrays.sort(p);
		String paySign1 = "";
		for (int j = 0; j < p.length; j++) {
			String[] tmp = p[j].split("=");

			if (tmp.length >= 2 && tmp[1] != null && tmp[1] != "") {

				try {
					paySign1 += tmp[0] + "=" + URLDecoder.decode(tmp[1], "utf-8") + "&";
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always present in Java, so keeping the raw value here is only a
					// formal fallback.
					paySign1 += tmp[0] + "=" + tmp[1] + "&";
				}
			}

		}

		// Strips the separator left after the last kept pair; if no pair was kept the signer gets
		// "".
		if (paySign1.endsWith("&")) {
			paySign1 = paySign1.substring(0, paySign1.length() - 1);
		}

		return JniHelper.GetPaySign(paySign1);

	}

	/**
	 * Replaces a non-empty field in place with JniHelper.b's output framed by "###" on both ends;
	 * absent, JSON-null or empty fields are left unchanged.
	 */
	private static void replaceJsonData(JSONObject json, String key) {
		if (json == null) {
			return;
		}

		if (!json.has(key) || json.isNull(key)) {
			return;
		}

		String val = com.ct108.sdk.util.JsonUtil.optString(json, key);
		if (val == null || val.equals("")) {
			return;
		}

		JsonUtil.setJsonValue(json, key, "###" + JniHelper.b(val) + "###");

	}

	/**
	 * Only values that start and end with "###" are touched: the markers are cut off and the rest
	 * passed to JniHelper.a. Values under these keys must be Strings, or the cast throws.
	 */
	private static void replaceMapData(HashMap<String, Object> mapData, String key) {
		if (mapData == null || mapData.isEmpty()) {
			return;
		}

		if (!mapData.containsKey(key)) {
			return;
		}

		String val = (String) mapData.get(key);
		if (val == null) {
			return;
		}
		try {
			if (val.startsWith("###") && val.endsWith("###")) {
				// Example: "###abc###" becomes "abc".
				val = val.substring(3, val.length() - 3);
				mapData.put(key, JniHelper.a(val));
			}
		} catch (Exception e) {
			// If JniHelper.a throws, the key keeps the value with its markers already removed.
			mapData.put(key, val);
		}
	}

	/**
	 * Works in place on a fixed key list; getSignData walks the same keys except newPassword.
	 */
	public static void makeSignData(JSONObject jsonData) {
		replaceJsonData(jsonData, "Password");
		replaceJsonData(jsonData, "newPassword");
		replaceJsonData(jsonData, "WifiID");
		replaceJsonData(jsonData, "SystemID");
		replaceJsonData(jsonData, "ImeiID");
		replaceJsonData(jsonData, "ImsiID");
		replaceJsonData(jsonData, "SimSerialNO");

	}

	public static void getSignData(HashMap<String, Object> mapData) {
		replaceMapData(mapData, "Password");
		replaceMapData(mapData, "WifiID");
		replaceMapData(mapData, "SystemID");
		replaceMapData(mapData, "ImeiID");
		replaceMapData(mapData, "ImsiID");
		replaceMapData(mapData, "SimSerialNO");

	}

	/**
	 * 把传入的 字符串写入sdcard中
	 * 
	 * <uses-permission
	 * android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
	 * 
	 * @param fileName
	 * @param str
	 * @return
	 */
	public static boolean saveToFile(String fileName, String str) {
		// The string is written with Java serialization, not as plain text, so it must be read
		// back with ObjectInputStream; the TDXFiles directory is created if needed and an existing
		// file of the same name is overwritten.
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File sdCardDir2 = new File(sdCardDir, "/TDXFiles/");
			sdCardDir2.mkdirs();
			File sdFile1 = new File(sdCardDir2, fileName);

			FileOutputStream fos = new FileOutputStream(sdFile1);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(str);
			oos.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 从完整的URL中获取 url
	 * 
	 * @param entireUrl
	 * @return
	 */
	public static String getUrlByEntireUrl(final String entireUrl) {
		// Returns the text before the first "?", or the whole string when there is none.
		String[] arr = entireUrl.split("\\?");
		return arr[0];
	}

	/**
	 * 从完整的URL中获取参数列表
	 * 
	 * @param entireUrl
	 * @return
	 */
	public static HashMap<String, Object> getParamsMapByEntireUrl(final String entireUrl) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only the text between the first and second "?" is parsed; values stay URL-encoded, a key
		// without "=" maps to "", and a repeated key keeps its last value, so "u?a=1&b&a=3" gives
		// {a=3, b=""}.
		String[] arr = entireUrl.split("\\?");
		if (arr.length > 1) {
			String[] arrKeyValue = arr[1].split("&");
			for (int i = 0; i < arrKeyValue.length; i++) {
				try {
					String key = arrKeyValue[i].split("=")[0];
					String value = "";
					if(arrKeyValue[i].split("=").length>1){
						value =arrKeyValue[i].split("=")[1];
					}
					map.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return map;
	}

	public static Dialog createAlertDialog(Context context, View view) {
		return createAlertDialog(context, view, false);
	}

	/**
	 * Uses the Ct108DialogTheme style looked up by name, full width and content height, no window
	 * animation, and outside touches do not dismiss it.
	 */
	public static Dialog createAlertDialog(Context context, View view, boolean isloadingdialog) {
		int animationId = 0;
		int defstyle = PackageUtils.getIdByName(context, "style", "Ct108DialogTheme");
		
		Dialog dialog = new Dialog(context, defstyle);
		Window win = dialog.getWindow();
		// Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
		win.getDecorView().setPadding(0, 0, 0, 0);

		win.setWindowAnimations(animationId);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		// From API 19 the dialog window is also flagged fullscreen, hiding the status bar while it
		// shows.
		if (Build.VERSION.SDK_INT >= 19) {
			win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
