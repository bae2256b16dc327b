package com.beldaro.easemobchat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.CtMessageCache;
import com.beldaro.tools.Tools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 单聊会话，消息在BeldaRoManager的消息缓存和数据库中
 */
public class EaseMobConversation extends BeldaRoConversation {

	private static final DatabaseWriteListener NO_LISTENER = new DatabaseWriteListener() {
		@Override
		public void onDatabaseWriteSuccess() {
		}
	};

	public EaseMobConversation() {
		conversationType = ConversationType.Chat;
	}

	private CtMessageCache getCache() {
		return BeldaRoManager.getInstance().getCtMessageCahe(conversationId);
	}

	@Override
	public List<ChatMessage> getMessages() {
		return getCache().getAllMessages();
	}

	@Override
	public ConversationType getType() {
		return conversationType;
	}

	@Override
	public ChatMessage getLastMessage() {
		return getCache().getLastMessage();
	}

	@Override
	public ChatMessage getLastReceivedMessage() {
		List<ChatMessage> list = getMessages();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getDirect() == Direct.RECEIVE) {
				return list.get(i);
			}
		}
		return null;
	}

	/**
	 * 从数据库加载更早的一页消息到内存
	 */
	@Override
	public List<ChatMessage> loadMoreMsgFromDB(String id, int pagesize, boolean isDecrease) {
		List<ChatMessage> list = CtSnsGlobalData.getInstance().getIMConversationOperator()
				.queryChatMessages(conversationId, (int) getMsgCount(), pagesize);
		getCache().addMessages(list);
		return list;
	}

	@Override
	public void insertChatMessage(ChatMessage message) {
		message.setConversationId(conversationId);
		getCache().addMessage(message);
		CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(message, NO_LISTENER);
	}

	@Override
	public void updateMessage(ChatMessage message) {
		getCache().removeMessage(message.getMsgId());
		insertChatMessage(message);
	}

	@Override
	public void markAllMessagesAsRead() {
		BeldaRoManager.getInstance().markAllMessagesAsRead(conversationId);
		setUnreadMsgCount(0);
	}

	@Override
	public void deleteConversation() {
		BeldaRoManager.getInstance().deleteConversation(conversationId);
	}

	@Override
	public void deleteMessage(String messageId) {
		getCache().removeMessage(messageId);
		CtSnsGlobalData.getInstance().getIMConversationOperator().deleteMessage(messageId);
	}

	@Override
	public int getUnreadMsgCount() {
		return unreadMessagecount;
	}

	@Override
	public void setMessageListened(String msgId) {
		ChatMessage message = getCache().getMessage(msgId);
		if (message != null) {
			message.setIsListened(true);
			CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(message, NO_LISTENER);
		}
	}

	@Override
	public long getMsgCount() {
		return getMessages().size();
	}

	@Override
	public void addMessage(ChatMessage msg) {
		getCache().addMessage(msg);
	}

	@Override
	public String getConversationName() {
		return conversationId;
	}

	/**
	 * 回执：本会话收到的、尚未回执的消息中最大的序号，没有时为null
	 */
	@Override
	public String getAckJsonString() {
		long maxSeq = -1;
		for (ChatMessage message : getMessages()) {
			String msgId = message.getMsgId();
			if (message.getDirect() == Direct.RECEIVE && !message.isAck() && msgId != null
					&& msgId.contains("_")) {
				try {
					maxSeq = Math.max(maxSeq, Long.parseLong(msgId.substring(msgId.lastIndexOf("_") + 1)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (maxSeq < 0) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sd", Tools.getConversationId(BeldaRoManager.getInstance().getCurrentAccount(), conversationId));
		map.put("minseq", "0");
		map.put("maxseq", "" + maxSeq);
		return new JSONObject(map).toString();
	}
}
