package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnMobileLoginListener {
	public void OnMobileCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
