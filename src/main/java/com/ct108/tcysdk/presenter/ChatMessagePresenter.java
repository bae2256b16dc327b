package com.ct108.tcysdk.presenter;

/**
 * 聊天界面人物信息，聊天消息加载Presenter
 */
public interface ChatMessagePresenter {
	/**
	 * 加载聊天记录
	 */
	public void loadChatMessages();
}
