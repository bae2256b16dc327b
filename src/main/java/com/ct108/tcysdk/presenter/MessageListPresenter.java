package com.ct108.tcysdk.presenter;

/**
 * 管理会话列表
 */
public interface MessageListPresenter {
	/**
     * 获取本地好友会话列表
     * */
	public void loadFriendMessageList();
}
