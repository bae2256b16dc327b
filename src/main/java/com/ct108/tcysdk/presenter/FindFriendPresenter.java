/*
 * Declares a server search for users by account.
 */
package com.ct108.tcysdk.presenter;

public interface FindFriendPresenter {
	/**
	 * 从服务器搜索好友
	 */
	public void searchFriend(String account);
}
