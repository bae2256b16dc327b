package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnRealNameListener {
	public void onRealNameCompleted(int code, String msg, HashMap<String, Object> data);
}
