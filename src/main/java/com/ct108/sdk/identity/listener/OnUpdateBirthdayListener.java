package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnUpdateBirthdayListener {
	public void onUpdateBirthdayCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
