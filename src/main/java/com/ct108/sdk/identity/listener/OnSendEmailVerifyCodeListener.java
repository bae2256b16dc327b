package com.ct108.sdk.identity.listener;

public interface OnSendEmailVerifyCodeListener {
	public void onSendEmailVerifyCodeCompleted(boolean isSucceed, String msg, int code);
}
