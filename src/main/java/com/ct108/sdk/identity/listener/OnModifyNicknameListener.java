package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnModifyNicknameListener {
	public void onModifyNicknameCompleted(int code, String msg, HashMap<String, Object> data);
}
