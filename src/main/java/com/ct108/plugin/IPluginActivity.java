/*
 * Base for per-channel hooks that mirror a host Activity's lifecycle. The factory reads a class
 * name from channel config, builds that class by reflection with the host Activity, and uses the
 * default implementation when no name is set or construction fails. Subclasses must implement
 * pause, resume, stop, create, destroy and finish; the other hooks do nothing by default.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ct108.plugin.common.DefaultPluginActivity;
import com.ct108.sdk.core.ChannelConfigHelper;

import java.lang.reflect.Constructor;

/**
 * Activity生命周期的接口
 * 
 * 
 */
public abstract class IPluginActivity {

	/**
	 * 按渠道配置的类名反射创建插件Activity，失败时使用默认实现
	 */
	public static IPluginActivity CreatePluginActivity(Context context) {
		String packageName = ChannelConfigHelper.getInstance().getPluginActivity();
		IPluginActivity activity;
		if (packageName != null && packageName != "") {
			try {
				// The named class needs a public constructor taking an Activity. Any reflection
				// failure is caught, and so is a context that isn't an Activity, which fails the
				// cast; both fall back to the default.
				Class<?> curClass = Class.forName(packageName);
				Constructor<?> ctor = curClass.getConstructor(Activity.class);
				activity = (IPluginActivity) ctor.newInstance((Activity) context);
				if (activity == null) {
					activity = DefaultPluginActivity.getInstance();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				activity = DefaultPluginActivity.getInstance();
			}
		} else {
			activity = DefaultPluginActivity.getInstance();
		}
		return activity;
	}

	Activity context;

	public IPluginActivity(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public void onNewIntent(Intent intent) {
		
	}

	/**
	 * 对应Activity的onPause()
	 */
	public abstract void onPause();

	/**
	 * 对应Activity的onResume()
	 */
	public abstract void onResume();

	/**
	 * 对应Activity的onDestroy()
	 */
	public abstract void onDestroy();

	/**
	 * 
	 * 对应Activity的onRestart()
	 */
	public void onRestart() {

	}

	/**
	 * 
	 * 对应Activity的onStart()
	 */
	public void onStart() {

	}

	/**
	 * 
	 * 对应Activity的onStop()
	 */
	public abstract void onStop();

	/**
	 * 
	 * 对应Activity的onCreate()
	 */
	public abstract void onCreate();

	/**
	 * Activity的finish()方法，对应调用渠道的销毁接口。
	 */
	public abstract void finish();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}
}
