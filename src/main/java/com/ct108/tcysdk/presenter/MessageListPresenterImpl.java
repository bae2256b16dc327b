/*
 * Loads all conversations from MessageListModelImpl, filters them with
 * Tools.deleteIsNotFriendConversation, sorts them by last chat time, and delivers them to the view
 * through the friendConversationLoaded callback.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.model.MessageListModel;
import com.ct108.tcysdk.model.MessageListModelImpl;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.MessageListView;
import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

/**
 * 管理会话列表
 */
public class MessageListPresenterImpl implements MessageListPresenter {

	private MessageListView messageListView;
	private MessageListModel messageListModel;
	
	public MessageListPresenterImpl(MessageListView view) {
		messageListView = view;
		messageListModel = new MessageListModelImpl();
	}
	
	public MessageListPresenterImpl() {
		this(null);
	}
	
	/**
     * 获取本地好友会话列表
     * */
	@Override
	public void loadFriendMessageList() {
		if (messageListModel != null) {
			messageListModel.getAllConversations(friendConversationLoaded);
		}
	}
	
	/**
	 * With no view, as after the no-argument constructor, the list is still filtered and sorted
	 * but never delivered.
	 */
	private OnConversationLoadListener friendConversationLoaded = new OnConversationLoadListener() {

		@Override
		public void onSuccess(List<BeldaRoConversation> conversationList) {
			conversationList = Tools.deleteIsNotFriendConversation(conversationList, 1);//删除不是好友的对话
			// The filter's returned list is reassigned before sorting, so the sort and the view
			// both use the filtered result.
			Tools.sortConversationByLastChatTime(conversationList);
			if (messageListView != null) {
				messageListView.onFriendMessageListLoaded(conversationList);
			}
		}

	};
}
