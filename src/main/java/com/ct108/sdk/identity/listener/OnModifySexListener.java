package com.ct108.sdk.identity.listener;

public interface OnModifySexListener {
	public void onModifySexCompleted(boolean isSucceed, String msg);
}
