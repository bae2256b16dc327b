/*
 * Static facade that ties an Android host's activities to the SDK plugin. init registers each
 * activity and its listener and reloads launch parameters. Only the first call since the last full
 * teardown creates the main-thread Handler, sets the top context and initializes the plugin.
 * onDestroy unregisters the activity and clears isInit once the activity map is empty, so a later
 * init runs the one-time setup again. The other lifecycle callbacks forward to the activity
 * wrapper.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;

import java.util.Hashtable;

public class TcyPluginWrapper {
	protected static GLSurfaceView sGLSurfaceView = null;
	protected static Handler sMainThreadHandler = null;
	/**
	 * True from the first init until an onDestroy leaves no registered activity; it guards the
	 * one-time plugin setup.
	 */
	private static boolean isInit = false;
	private static final String TAG = "PluginWrapper";
    /**
     * Reset on every init call, so an init without "RecommenderID" clears a value set by an
     * earlier call.
     */
    public static String recommenderid = null;

	synchronized public static void init(Context context,TcySDKListener _listener) {
		init(context,_listener,null);
	}
	
	synchronized public static void init(Context context, TcySDKListener _listener,	Hashtable<String,String > params) {
		TcyListenerWrapper.getInstance().addListener(context, _listener);
		TcyPluginActivityWrapper.getInstance().addPluginActivity(context);
		
		initArgs(params);

		if (!isInit) {
			isInit = true;
			if (sMainThreadHandler == null) {
				// Handler() binds to the calling thread's Looper, so the first init must run on a
				// thread that has one, normally the UI thread.
				sMainThreadHandler = new Handler();
			}
			
			CT108SDKManager.getInstance().setTopContext(context);


			// Plugin init failures are printed and swallowed; isInit stays true, so later init
			// calls do not retry.
			try {
				CT108SDKManager.getInstance().getPlugin()
						.InitInActivity(context, ConfigInfo.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	synchronized public static void onDestroy(Context context) {
		TcyPluginActivityWrapper.getInstance().onDestroy(context);
		if (TcyPluginActivityWrapper.getInstance().map.isEmpty()) {
			isInit = false; // the plugin was destroyed with the last activity
		}
		TcyListenerWrapper.getInstance().removeListener(context);
	}
	
	private static void initArgs(Hashtable<String,String >  params) {

		initargs();

		if(params == null || params.isEmpty()){
			return;
		}

		if(params.containsKey("RecommenderID")){
			recommenderid  = params.get("RecommenderID");
		}
	}

	private static void initargs() {
		recommenderid  = null;
	}
	
	public static PluginProtocol getPlugin() {
		return CT108SDKManager.getInstance().getPlugin();
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	public static Context getTopContext()
	{
		return CT108SDKManager.getInstance().getTopContext();
	}

	/**
	 * With no GL view set, the runnable runs at once on the caller's thread.
	 */
	public static void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
		} else {
			Log.i(TAG, "runOnGLThread sGLSurfaceView is null");
			r.run();
		}
	}

	public static void runOnMainThread(Runnable r) {
		// Before the first init the handler is null and the runnable is dropped without a log.
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		}
	}


	public static void SwitchToGameActivity(Activity activity) {
		String gameActivity = CT108SDKManager.getInstance().getAppInfo()
				.getGameActivity();
		if ("".equals(gameActivity)) {
			Log.d(TAG, "未设置gameactivity");
		} else {
			try {
				Class<?> gActivity = Class.forName(gameActivity);
				Intent intent = new Intent(activity, gActivity);
				activity.startActivity(intent);
				// Finishing after the start takes the launching activity off the back stack.
				activity.finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
	}

	public static void onResume(Context context) {
		// Refreshing the top context here keeps the SDK pointed at the foreground activity.
		CT108SDKManager.getInstance().setTopContext(context);
		TcyPluginActivityWrapper.getInstance().onResume(context);
	}

	public static void onPause(Context context) {
		TcyPluginActivityWrapper.getInstance().onPause(context);
	}

	public static void onStop(Context context) {
		TcyPluginActivityWrapper.getInstance().onStop(context);
	}

	public static void finish(Context context) {
		TcyPluginActivityWrapper.getInstance().finish(context);
	}

	public static void onNewIntent(Context context, Intent intent) {
		TcyPluginActivityWrapper.getInstance().onNewIntent(context, intent);
	}

	public static void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		TcyPluginActivityWrapper.getInstance().onActivityResult(context,
				requestCode, resultCode, data);
	}

	public static void onRestart(Context context) {
		TcyPluginActivityWrapper.getInstance().onRestart(context);
	}

	public static void onStart(Context context) {
		TcyPluginActivityWrapper.getInstance().onStart(context);
	}
}
