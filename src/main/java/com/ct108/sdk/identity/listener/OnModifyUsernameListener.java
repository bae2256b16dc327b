package com.ct108.sdk.identity.listener;

public interface OnModifyUsernameListener {
	public void onModifyUsernameCompleted(boolean isSucceed, String msg);
}
