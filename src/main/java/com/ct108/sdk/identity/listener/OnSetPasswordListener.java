package com.ct108.sdk.identity.listener;

public interface OnSetPasswordListener {
	public void onSavePwdCompleted(boolean isSucceed, String msg);

	public void onRequestStartSavePwd();
}
