/*
 * Forwards the host activity's lifecycle callbacks, new intents and activity results to YSDKApi,
 * using the Activity captured at construction. Each forwarding method does nothing unless the
 * static flag MsdkPlugin.isInitialed is true at call time, so events that arrive before then are
 * dropped, not queued. An Exception thrown by a YSDK call is caught and logged under the "YSDK"
 * tag, so it does not reach the host's lifecycle.
 */
package com.ct108.sdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ct108.plugin.IPluginActivity;
import com.tencent.ysdk.api.YSDKApi;

/**
 * YSDK插件的Activity实现类
 */
public class MsdkPluginActivity extends IPluginActivity {
	/**
	 * Wall-clock time of the last successful onPause in whole seconds (milliseconds divided by
	 * 1000, truncated); stays 0 until then.
	 */
	private long pauseTime = 0 ;
	
	
	private Activity mActivity;
	/**
	 * The same Activity goes to the superclass and is kept here for the YSDK calls that take an
	 * Activity.
	 */
	public MsdkPluginActivity(Activity activity) {
		super(activity);
		this.mActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onCreate()
	 */
	@Override
	public void onCreate() {

	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onResume()
	 */
	@Override
	public void onResume() {
		if(MsdkPlugin.isInitialed){
			try {
				YSDKApi.onResume(this.mActivity);
			} catch (Exception e) {
				Log.e("YSDK", "msdk onResume failed", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onStop()
	 */
	@Override
	public void onStop() {
		if(MsdkPlugin.isInitialed){
			try {
				YSDKApi.onStop(this.mActivity);
				Log.d("YSDK", "msdk onStop");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onStop failed", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onPause()
	 */
	@Override
	public void onPause() {
		if (MsdkPlugin.isInitialed) {
			try {
				YSDKApi.onPause(this.mActivity);
				// Set only after YSDKApi.onPause returns normally, so a pause that throws leaves
				// the previous timestamp in place.
				pauseTime = System.currentTimeMillis() / 1000;
				Log.d("YSDK", "msdk onPause");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onPause failed", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		if(MsdkPlugin.isInitialed){
			try {
				YSDKApi.onDestroy(this.mActivity);
				Log.d("YSDK", "msdk onDestroy");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onDestroy failed", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#finish()
	 */
	@Override
	public void finish() {

	}
	
	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onNewIntent(android.content.Intent)
	 */
	@Override
	public void onNewIntent(Intent intent) {
		if(MsdkPlugin.isInitialed){
			try {
				// Unlike the other callbacks, this one hands YSDK the Intent rather than the
				// Activity.
				YSDKApi.handleIntent(intent);
				Log.d("YSDK", "msdk onNewIntent");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onNewIntent failed", e);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(MsdkPlugin.isInitialed){
			try {
				// Codes and data are passed through unchanged, with no filtering by request code,
				// so every result seen here reaches YSDK.
				YSDKApi.onActivityResult(requestCode, resultCode, data);
				Log.d("YSDK", "msdk onActivityResult");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onActivityResult failed", e);
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.ct108.plugin.IPluginActivity#onRestart()
	 */
	@Override
	public void onRestart() {
		if(MsdkPlugin.isInitialed){
			try {
				YSDKApi.onRestart(this.mActivity);
				Log.d("YSDK", "msdk onRestart");
			} catch (Exception e) {
				Log.e("YSDK", "msdk onRestart failed", e);
			}
		}
		
	}
}
