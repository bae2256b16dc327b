/*
 * Declares read-only access to the current user's app id, identity, sex and tokens.
 */
package com.ct108.tcysdk.presenter;

/**
 * 玩家信息Presenter
 */
public interface UserPresenter {
	public int getAppID();
	public int getUserID();
	public String getUserName();
	public int getSex();
	public String getAccessToken();
	public String getAuthorization();
}
