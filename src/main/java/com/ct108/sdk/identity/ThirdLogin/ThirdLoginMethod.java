/*
 * Base class for a pluggable login provider. Subclasses implement login, report their config ID
 * and say whether the provider is usable, and they may override the empty lifecycle hooks.
 * getAppID looks up the subclass's own config entry by that ID and returns its app ID, or null
 * when no entry exists.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ThirdLoginMethod {

	private Context context;
	
	public ThirdLoginMethod(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return this.context;
	}
	
	protected String getAppID() {
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(getThirdLoginWayID());
		return thirdLoginWay == null ? null : thirdLoginWay.getAppID();
	}
	
	public void onCreate(Bundle savedInstanceState) {
	}

	public abstract void login(ThirdLoginListener thirdLoginListener);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}
	
	public void onNewIntent(Intent intent){
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void finish() {
	}
	
	public void onPause() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public abstract int getThirdLoginWayID();

	public abstract boolean isSupported();
}
