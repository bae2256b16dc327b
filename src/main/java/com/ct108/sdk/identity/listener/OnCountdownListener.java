package com.ct108.sdk.identity.listener;

public interface OnCountdownListener {
	public void onCount(int seconds, String text);

	public void onCountDownFinished();
}
