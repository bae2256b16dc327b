/*
 * Connection listener: told when connected, and given an int error code when disconnected.
 */
package com.beldaro.chat.callback;

public interface ConnectionCallBack {
	public void onConnected();
	public void onDisconnected(int error);
}
