/*
 * Single-method callback that receives the resulting message list once processing is finished.
 */
package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

/**
 *
 * 执行完所有的动作</br>
 *
 */
public interface CompleteCallback {
	public void onComplete(List<ChatMessage> messages);
}
