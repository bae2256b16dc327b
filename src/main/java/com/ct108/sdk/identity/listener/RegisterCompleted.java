package com.ct108.sdk.identity.listener;

public interface RegisterCompleted {
	public void onRegisterSucceed(String username, String password);

	public void onRegisterFailed(int code, String msg);

	public void onDestroy();
}
