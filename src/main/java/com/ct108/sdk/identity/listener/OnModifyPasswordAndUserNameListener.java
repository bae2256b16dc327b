package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnModifyPasswordAndUserNameListener {
	public void OnModifyPasswordAndUserNameCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
