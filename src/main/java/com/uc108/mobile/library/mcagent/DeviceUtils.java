/*
 * Gathers device, network, storage, package and clipboard facts for the game, and forwards system
 * events and ping results to native code. init() must run after MCAgent.activity is set, because
 * the identity getters, the clipboard methods and the broadcast receiver all use the objects it
 * creates; onDestroy() clears the identity and status objects again. Between onResume and onPause
 * a single receiver updates the shared battery and Wi-Fi objects on the main thread and posts
 * their delivery to the GL thread through MCAgent.runOnGLThread. Each native callback is made only
 * while MCAgent.nativeInited is true.
 */
package com.uc108.mobile.library.mcagent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import com.uc108.mobile.library.mcagent.struct.GameBatteryInfo;
import com.uc108.mobile.library.mcagent.struct.GameWifiInfo;
import com.uc108.mobile.mdevicebase.Identification;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
	protected static String TAG = "DeviceUtils";

	/**
	 * Created in init() and set back to null by onDestroy(); the identity getters below
	 * dereference it without a check, so they need init() to have run.
	 */
	private static Identification s_Identification;
	/**
	 * Mutated in place by mPhoneInfoReceiver, and the same instance is handed both to native code
	 * and to getGameBatteryInfo callers.
	 */
	private static GameBatteryInfo s_GameBatteryInfo;
	private static GameWifiInfo s_GameWifiInfo;

	/**
	 * Obtained once in init(); onDestroy() does not clear it.
	 */
	private static ClipboardManager clipboardManager;

	public static void init() {
		s_Identification = new Identification(MCAgent.activity);
		s_GameBatteryInfo = new GameBatteryInfo();
		s_GameWifiInfo = new GameWifiInfo();

		clipboardManager = (ClipboardManager) MCAgent.activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void onDestroy() {
		s_Identification = null;
		s_GameBatteryInfo = null;
		s_GameWifiInfo = null;
	}

	public static String getMacAddress() {
		return s_Identification.getMacAddess();
	}

	public static String getIMEI() {
		return s_Identification.getDeviceId();
	}

	public static String getIMSI() {
		return s_Identification.getImsi();
	}

	public static String getSimSerialNumber() {
		return s_Identification.getSimSerialNumber();
	}

	public static String getSystemId() {
		return s_Identification.getAndroidId();
	}

	public static String getHallUniqueID() {
		return s_Identification.getHallUniqueID();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
	
	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isSdCardSupported() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Reports whether the active network is available, not whether it is connected; false when
	 * there is no ConnectivityManager or no active network.
	 */
	public static boolean isNetworkConnected() {
		boolean res;

		ConnectivityManager mConnectivityManager = (ConnectivityManager) MCAgent.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			res = (mNetworkInfo != null) && (mNetworkInfo.isAvailable());
		} else
			res = false;

		return res;
	}

	/**
	 * Classifies the current cellular network type. The listed 3G-and-faster types give true and
	 * the 2G-class ones false; any type not listed, such as an unknown type, also falls through to
	 * false.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		boolean result = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				result = false; // ~ 50-100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				result = false; // ~ 14-64 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				result = false; // ~ 50-100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				result = true; // ~ 400-1000 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				result = true; // ~ 600-1400 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				result = false; // ~ 100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				result = true; // ~ 2-14 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				result = true; // ~ 700-1700 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				result = true; // ~ 1-23 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				result = true; // ~ 400-7000 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				result = true; // ~ 1-2 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				result = true; // ~ 5 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				result = true; // ~ 10-20 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				result = false; // ~25 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				result = true; // ~ 10+ Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_NR:
				result = true; // ~ 100+ Mbps
				break;
		}

		return result;
	}

	// 0: not connected, 1: 2g, 2: 3g, 3: wifi, 4: 4g, 5: unknown
	public static int getNetWorkType() {
		// Worked cases: connected Wi-Fi gives 3; a network whose subtype name is LTE gives 4
		// before the MOBILE branch is reached; a mobile network with a default proxy host gives 1
		// whatever its speed; without a proxy, isFastMobileNetwork picks 2 or 1. A connected
		// network that is neither WIFI nor MOBILE and not LTE keeps the starting 5.
		int mNetWorkType = 5;

		ConnectivityManager manager = (ConnectivityManager) MCAgent.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			mNetWorkType = 5;
		else {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				String type = networkInfo.getTypeName();
				if (type.equalsIgnoreCase("WIFI")) {
					mNetWorkType = 3;
				} else if ("LTE".equalsIgnoreCase(networkInfo.getSubtypeName())) {//4g
					mNetWorkType = 4;
				} else if (type.equalsIgnoreCase("MOBILE")) {
					String proxyHost = Proxy.getDefaultHost();

					if (TextUtils.isEmpty(proxyHost)) {
						if (isFastMobileNetwork(MCAgent.activity)){
							mNetWorkType = 2;//3g
						}else{
							mNetWorkType = 1;//2g
						}	
					} else {
						mNetWorkType = 1;
					}
				}
			} else {
				// Reached both when there is no active network and when one exists but is not
				// connected.
				mNetWorkType = 0;
			}
		}

		return mNetWorkType;
	}

	public static boolean isSimulator() {
		return false;
	}

	/**
	 * Returns null instead of throwing when StatFs cannot read the path; calculateSizeInMB turns
	 * that null into 0.
	 */
	private static StatFs getStatFs(String path) {
		StatFs fs;
		try {
			fs = new StatFs(path);
		} catch (Exception e) {
			e.printStackTrace();
			fs = null;
		}

		return fs;
	}

	private static float calculateSizeInMB(StatFs stat) {
		float sdAvailSize = 0;
		if (stat != null) {
			// The block size is divided in float so sizes below 1 MiB don't truncate to zero.
			// Example: 1000 free blocks of 4096 bytes give 1000 × 0.00390625 = 3.90625.
			sdAvailSize = (stat.getAvailableBlocks()) * (stat.getBlockSize() / (float) (1024 * 1024));
		}
		return sdAvailSize;
	}

	private static String getExternalMemoryPath() {
		String path = Environment.getExternalStorageDirectory().getPath();
		return path;
	}

	public static float getAvailableExternalMemorySize() {
		String path = getExternalMemoryPath();
		StatFs stat = getStatFs(path);
		float avail = calculateSizeInMB(stat);
		return avail;
	}

	/**
	 * Takes a snapshot of ActivityManager.MemoryInfo at call time and returns it as an anonymous
	 * object whose four fields copy the available, total, threshold and low-memory values; later
	 * memory changes are not reflected in it.
	 */
	public static Object getRuntimeMemoryInfo() {
		ActivityManager am = (ActivityManager) MCAgent.activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);

		Object JavaMemoryInfo = new Object() {
			long availbytes = info.availMem;
			long totalbytes = info.totalMem;
			long threshold = info.threshold;
			boolean lowMemory = info.lowMemory;
		};

		return JavaMemoryInfo;
	}

	/**
	 * Reads an entry from this application's manifest meta-data and returns it through toString,
	 * so numeric or boolean entries come back as text. A missing key, missing meta-data or
	 * NameNotFoundException falls back to defvalue, which must then be non-null because toString
	 * is called on it.
	 */
	public static String getMetaDataValue(String name, String defvalue) {
		Object value = null;
		PackageManager packageManager = MCAgent.activity.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(MCAgent.activity.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo && null != applicationInfo.metaData) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (NameNotFoundException e) {
			value = null;
		}

		if (null == value) {
			value = defvalue;
		}
		return value.toString();
	}

	/**
	 * False for an empty path, and for null because the resulting exception is caught; otherwise
	 * File.exists decides.
	 */
	public static boolean IsFileExists(String strOldPackagePath) {
		boolean ret = false;
		try {
			if (strOldPackagePath.isEmpty())
				return ret;

			File file = new File(strOldPackagePath);
			if (file.exists())
				ret = true;
		}
		catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Does nothing when the file is missing; otherwise posts an install-viewer intent to the UI
	 * thread, where failures such as no matching activity are swallowed.
	 */
	public static void startApkInstaller(String apkPath) {
		if (IsFileExists(apkPath)) {
			final Activity activity = MCAgent.activity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Starts the installer activity in a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
						activity.startActivity(intent);
					}
					catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * The intent is started on the UI thread; a malformed URL or no activity able to handle it
	 * ends silently in the catch.
	 */
	public static void openBrowser(String url) {
		final Activity activity = MCAgent.activity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (intent != null) {
						activity.startActivity(intent);
					}
				}
				catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Replaces the primary clip with plain text labelled "Cocos Game". It needs init() to have set
	 * clipboardManager; otherwise the exception is only printed.
	 */
	@TargetApi(11)
	public static void copyToClipboard(String text) {
		try {
			ClipData clip = ClipData.newPlainText("Cocos Game", text);
			clipboardManager.setPrimaryClip(clip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first clip item's text. It returns an empty string when the clipboard is empty,
	 * when the first item has no text (the resulting exception is caught) or when the clipboard
	 * cannot be read.
	 */
	@TargetApi(11)
	public static String getClipboardContent() {
		String content = "";
		try {
			ClipData clipData = clipboardManager.getPrimaryClip();
			if (clipData != null && clipData.getItemCount() > 0)
				content = clipData.getItemAt(0).getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * True when the package manager knows the package; NameNotFoundException maps to false.
	 */
	public static boolean isAppInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = MCAgent.activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}


		return packageInfo != null;
	}

	/**
	 * Returns versionName, or an empty string when the package isn't installed.
	 */
	public static String getAppVersion(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = MCAgent.activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}

		return packageInfo == null ? "" : packageInfo.versionName;
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) MCAgent.activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(600L);
	}

	/**
	 * Acts only while the current configuration is landscape. With bAuto the activity follows the
	 * sensor between both landscape directions. Without it the orientation is pinned to the
	 * current display rotation: ROTATION_90 locks normal landscape and ROTATION_270 reverse
	 * landscape, while 0 or 180 leave the request unchanged.
	 */
	public static void autoRotate(boolean bAuto) {
		Activity activity = MCAgent.activity;
		int configOrientation = activity.getResources().getConfiguration().orientation;
		if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (bAuto) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				switch (rotation) {
					case Surface.ROTATION_90:
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						break;
					case Surface.ROTATION_270:
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						break;
				}
			}
		}
	}

	/**
	 * Turns the ping request into a JSON object. A string wrapped in braces is read as JSON with a
	 * host and optional count, timeout and packetsize; any other string is taken as the host.
	 * Example: "example.com" yields host example.com, count 4 and cmdline "/system/bin/ping -c 4
	 * example.com". Returns null for an empty string or unparsable JSON; a JSON request without
	 * host gets no cmdline.
	 */
	private static JSONObject ping(String des) {
		int defCount = 4;
		JSONObject ret = null;
		if(!des.isEmpty()) {
			String cmdline = null;
			try {
				if (des.startsWith("{") && des.endsWith("}")) {
					JSONObject params = new JSONObject(des);
					if (params.has("host")) {
						cmdline = "/system/bin/ping";
						if (params.has("count"))
							cmdline += " -c " + params.getString("count");
						else
							cmdline += " -c " + defCount;
						if (params.has("timeout"))
							cmdline += " -W " + params.getString("timeout");
						if (params.has("packetsize"))
							cmdline += " -s " + params.getString("packetsize");
						cmdline += " " + params.getString("host");
					}
					// The parsed request object itself is returned, so keys beyond the known ones
					// pass through unchanged.
					ret = params;
				} else {
					ret = new JSONObject();
					ret.put("host", des);
					cmdline = "/system/bin/ping -c " + defCount + ' ' + des;
				}
				// Guarantees that pingArgs finds a count, defaulting to 4.
				if (!ret.has("count")) {
					ret.put("count", defCount);
				}
				// cmdline marks a usable request; the public ping rejects objects without it.
				if (null != cmdline)
					ret.put("cmdline", cmdline);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Builds the argument array actually passed to exec, one element per option and value, from
	 * the same keys that ping(String) read. An empty host, or one beginning with '-', is rejected
	 * with IllegalArgumentException so it cannot be read as a ping option.
	 */
	private static String[] pingArgs(JSONObject params) throws JSONException {
		String host = params.getString("host");
		if (host.isEmpty() || host.startsWith("-"))
			throw new IllegalArgumentException("invalid host: " + host);
		List<String> args = new ArrayList<>();
		args.add("/system/bin/ping");
		args.add("-c");
		args.add(params.getString("count"));
		if (params.has("timeout")) {
			args.add("-W");
			args.add(params.getString("timeout"));
		}
		if (params.has("packetsize")) {
			args.add("-s");
			args.add(params.getString("packetsize"));
		}
		args.add(host);
		return args.toArray(new String[0]);
	}
	/**
	 * Shared pool for reading ping output: at most three pings are parsed at once, and further
	 * ones wait in its queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Starts the ping process and returns true once its output reader is queued; the result
	 * arrives later through onPingResult with the given handler. Returns false, with nothing
	 * delivered, when the request is null or lacks cmdline, when the host is rejected, when exec
	 * fails or when count is not an integer.
	 */
	public static boolean ping(String des, final int handler) {
		final JSONObject ping = ping(des);
		boolean ret = false;
		Runtime r = Runtime.getRuntime();
		try {
			if (null == ping.opt("cmdline"))
				throw new IllegalArgumentException("no ping command");
			Process proc = r.exec(pingArgs(ping));
			final InputStream err = proc.getErrorStream();
			final InputStream std = proc.getInputStream();
			final String host = ping.getString("host");
			ping.getInt("count");
			executorService.submit(new Runnable() {
				String IP = "";
				String msg = "";
				// Reported as they are when no rtt or packet-loss line is found: delay -1 and full
				// loss 1.
				float delay = -1;
				float loss = 1;

				public void run() {
					// Checked once when the task starts; if native code isn't ready, the output is
					// not read and no result is sent.
					if (MCAgent.nativeInited) {
						BufferedReader stdReader = null;
						BufferedReader errReader = null;
						try {
							stdReader = new BufferedReader(new InputStreamReader(std));
							errReader = new BufferedReader(new InputStreamReader(err));

							// The first line must be the PING header. If stdout is empty, the
							// first stderr line (or a generated message) becomes msg and the rest
							// of the parse is skipped, but the defaults are still reported.
							String line = stdReader.readLine();
							if (null == line) {
								line = errReader.readLine();
								if (null == line)
									line = "PING " + host + ": something error";
								msg = line;
								throw new Exception(msg);
							}

							msg = line;
							if (line.startsWith("PING ")) {
								IP = line.substring(line.indexOf("(") + 1, line.indexOf(")"));
							} else {
								throw new Exception(msg);
							}

							// Reads stdout to its end, then continues with stderr, appending every
							// line to msg.
							while (true) {
								line = stdReader.readLine();
								if (null == line) {
									line = errReader.readLine();
									if (null == line)
										break;
								}
								msg += '\n' + line;
								if (line.contains("packet loss")) {
									String received = "received";
									// Example: in "4 packets transmitted, 3 received, 25% packet
									// loss", the text after "received, " up to '%' is "25", giving
									// loss 0.25.
									loss = Float.valueOf(line.substring(line.indexOf(received) + received.length() + 2, line.indexOf('%'))) / 100;
								}else if (line.contains("rtt")) {
									// Example: in "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms",
									// the text between "= " and "ms" split on '/' yields the
									// average, 12.3.
									delay = Float.valueOf(line.substring(line.indexOf('=') + 2, line.indexOf("ms")).split("/")[1]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							try {
								stdReader.close();
								errReader.close();
								std.close();
								err.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// Still called after a parse error, so the handler receives whatever IP,
						// delay, loss and message were gathered so far.
						onPingResult(handler, IP, delay, loss, msg);
					}
				}
			});
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void openApp(final String packageName) {
		MCAgent.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = MCAgent.activity.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intent != null)
						MCAgent.activity.startActivity(intent);
				}
				catch (Exception e) {
				}
			}
		});
	}

	public static void scanFileAsync(String filePath) {
		try {
			MCAgent.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns the live instance that the receiver mutates, or null before init() or after
	 * onDestroy().
	 */
	public static Object getGameBatteryInfo() {
		return s_GameBatteryInfo;
	}

	public static Object getGameWifiInfo() {
		return s_GameWifiInfo;
	}

	/**
	 * Handles the three broadcasts registered in onResume on the main thread. It updates the
	 * shared status objects in place and posts the native notification to the GL thread, so it
	 * relies on init() having created those objects.
	 */
	private static BroadcastReceiver mPhoneInfoReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Missing extras default to 0.
				s_GameBatteryInfo.batteryState = intent.getIntExtra("status", 0);
				s_GameBatteryInfo.batteryLevel = intent.getIntExtra("level", 0);

				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameBatteryInfoChanged(s_GameBatteryInfo);
					}
				});
			}
			else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				s_GameWifiInfo.wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				WifiManager wifiManager = (WifiManager) MCAgent.activity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = null;
				try {
					info = wifiManager.getConnectionInfo();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if (info != null && info.getBSSID() != null) {
					// Maps signal strength into 5 buckets, 0 to 4; with no connection info or no
					// BSSID, the previous level is kept.
					s_GameWifiInfo.wifiLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
				}

				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameWifiInfoChanged(s_GameWifiInfo);
					}
				});
			}
			else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Connectivity changes carry no data to native code; it is only notified.
				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameNetworkInfoChanged();
					}
				});
			}
		}
	};

	/**
	 * Registers the same receiver once per action; registration errors are swallowed.
	 */
	public static void onResume(Activity activity) {
		try {
			activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		catch (Exception e) {
		}
	}

	public static void onPause(Activity activity) {
		try {
			// A single unregister removes all three registrations of the receiver; an exception,
			// such as when it was never registered, is ignored.
			activity.unregisterReceiver(mPhoneInfoReceiver);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Rechecks nativeInited on the GL thread, because native code may have ended between the ping
	 * finishing and this task running.
	 */
	private static void onPingResult(final int handler, final String IP, final float delay, final float packetloss, final String msg) {
		MCAgent.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (MCAgent.nativeInited) {
					nativeOnPingResult(handler, IP, delay, packetloss, msg);
				}
			}
		});
	}

	/**
	 * Runs on the GL thread; the flag check drops the event once endCocos has cleared it.
	 */
	private static void onGameBatteryInfoChanged(GameBatteryInfo gameBatteryInfo) {
		if (MCAgent.nativeInited) {
			nativeOnGameBatteryInfoChanged(gameBatteryInfo);
		}
	}

	private static void onGameWifiInfoChanged(GameWifiInfo gameWifiInfo) {
		if (MCAgent.nativeInited) {
			nativeOnGameWifiInfoChanged(gameWifiInfo);
		}
	}

	private static void onGameNetworkInfoChanged() {
		if (MCAgent.nativeInited) {
			nativeOnGameNetworkInfoChanged();
		}
	}

	private static native void nativeOnPingResult(final int handler, final String IP, final float delay, final float packetloss, final String msg);

	private static native void nativeOnGameBatteryInfoChanged(GameBatteryInfo gameBatteryInfo);

	private static native void nativeOnGameWifiInfoChanged(GameWifiInfo gameWifiInfo);

	private static native void nativeOnGameNetworkInfoChanged();
}
