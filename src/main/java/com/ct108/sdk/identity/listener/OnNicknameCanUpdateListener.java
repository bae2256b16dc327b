package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnNicknameCanUpdateListener {
	public void onModifyNickinameCompleted(int code, String msg, HashMap<String, Object> data);
}
