/*
 * Declares loading the invite list and the unread invite count.
 */
package com.ct108.tcysdk.presenter;

/**
 * 邀请列表Presenter
 */
public interface InviteListPresenter {
	/**
	 * 从本地加载邀请列表
	 */
	public void loadInviteListFromMemory();
	
	public void getUnreadInviteCount();
}
