package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnUpdateAreaListener {
	public void onUpdateAreaCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
