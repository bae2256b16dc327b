/*
 * Implements chat message loading with an empty constructor and an empty load method.
 */
package com.ct108.tcysdk.presenter;

/**
 * 聊天界面人物信息，聊天消息加载Presenter
 */
public class ChatMessagePresenterImpl implements ChatMessagePresenter {

	public ChatMessagePresenterImpl() {
		
	}

	@Override
	public void loadChatMessages() {
	}

}
