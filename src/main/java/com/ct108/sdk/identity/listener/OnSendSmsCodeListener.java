package com.ct108.sdk.identity.listener;

public interface OnSendSmsCodeListener {
	public void onSendSmsCodeCompleted(boolean isSucceed, String msg, int code);

	public void onRequestStartSendSms();

	public void onBerforSendSms();
}
