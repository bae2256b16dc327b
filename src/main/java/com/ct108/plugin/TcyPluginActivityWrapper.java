/*
 * Tracks one IPluginActivity per context, keyed by the context's toString, and forwards Android
 * lifecycle calls to it. Calls for a null or unregistered context are ignored, and destroying the
 * last registered context also destroys the channel plugin.
 */
package com.ct108.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class TcyPluginActivityWrapper {

	private static TcyPluginActivityWrapper wrapper = null;
	HashMap<String, IPluginActivity> map = null;

	synchronized public static TcyPluginActivityWrapper getInstance() {
		if (wrapper == null)
			wrapper = new TcyPluginActivityWrapper();
		return wrapper;
	}

	private TcyPluginActivityWrapper() {
		map = new HashMap<String, IPluginActivity>();
	}

	/**
	 * A second add for the same context is ignored, so onCreate runs once per context until
	 * onDestroy removes it.
	 */
	public synchronized void addPluginActivity(Context context) {
		if (context != null) {
			String key = context.toString();
			if (!map.containsKey(key)) {
				IPluginActivity pluginActivity = IPluginActivity
						.CreatePluginActivity(context);
				pluginActivity.onCreate();
				map.put(context.toString(), pluginActivity);
			}
		}
	}

	public synchronized void onResume(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onResume();
		}
	}

	public synchronized void onPause(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onPause();
		}
	}

	public synchronized void onStop(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onStop();
		}
	}

	public synchronized void finish(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).finish();
		}
	}

	/**
	 * The entry is removed after its onDestroy so later lifecycle calls for that context do
	 * nothing; once the map is empty no tracked activity remains and PluginProtocol.destroy is
	 * called.
	 */
	public synchronized void onDestroy(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onDestroy();
			map.remove(context.toString());
			if(map.size() == 0){
				TcyPluginWrapper.getPlugin().destroy();
			}
		}
	}

	public synchronized void onNewIntent(Context context, Intent intent) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onNewIntent(intent);
		}
	}

	public synchronized void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	public synchronized void onRestart(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onRestart();
		}
	}

	public synchronized void onStart(Context context) {
		if (context != null && map.containsKey(context.toString())) {
			map.get(context.toString()).onStart();
		}
	}
	
}
