package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnSendSmsLoginListener {
	public void onSendSmsCodeCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);

	public void onRequestStartSendSms();

	public void onBerforSendSms();
}
