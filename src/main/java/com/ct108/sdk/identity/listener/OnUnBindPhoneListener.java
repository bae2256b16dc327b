package com.ct108.sdk.identity.listener;

public interface OnUnBindPhoneListener {
	public void onUnBindPhoneCompleted(boolean isSucceed, String msg);
}
