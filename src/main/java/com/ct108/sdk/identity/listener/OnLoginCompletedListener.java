package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnLoginCompletedListener {
	public void onLoginCompleted(int code, String msg, HashMap<String, Object> data);
}
