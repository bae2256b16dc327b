/*
 * Chat event listener for new message lists, delivery acks, lists passed to cmeMessage, and
 * changes to the conversation list.
 */
package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

public interface EventCallBack {
	public void newMessage(List<ChatMessage> messages);
	public void deliveryAck();
	public void cmeMessage(List<ChatMessage> messages);
	public void conversationListChanged();
}
