/*
 * Keeps a conversation's messages in a local list, and can read, delete and reload them from
 * shared storage. It acts on that storage only when conversationName equals extconversationName.
 * In that case it finds the conversation of the same name in the list from CtSnsGlobalData and
 * changes its messages. It then calls CtSnsGlobalDataOperator once for each id in typeId. If the
 * names differ, markAllMessagesAsRead, deleteMessage and deleteConversation do nothing, and
 * loadMoreMsgFromDB returns null.
 */
package com.beldaro.easemobchat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EaseMobUserDefineConversation extends BeldaRoConversation {
	/**
	 * The constructor starts this as an empty list, and getMessages makes a new empty one if
	 * setMessages stored null.
	 */
	private List<ChatMessage> messages;
	private int unreadMsgCount = 0;
	private String conversationName;
	private ConversationType type = ConversationType.Chat;
	private long msgCount = 0;
	private long lastMessageTime;
	private String extconversationName;
	private int[] typeId;

	public EaseMobUserDefineConversation() {
		super();
		if (messages == null) {
			messages = new ArrayList<ChatMessage>();
		}
	}

	@Override
	public List<ChatMessage> getMessages() {
		if (messages == null) {
			messages = new ArrayList<ChatMessage>();
		}
		return messages;
	}

	@Override
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	@Override
	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/**
	 * A null name throws here; for example "ct5" comes back as "5".
	 */
	@Override
	public String getConversationName() {
		// names containing "ct" carry a two-character prefix, which is cut off
		return conversationName.contains("ct") ? conversationName.substring(2)
				: conversationName;
	}

	@Override
	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}

	@Override
	public ConversationType getType() {
		return type;
	}

	@Override
	public void setType(ConversationType type) {
		this.type = type;
	}

	@Override
	public void insertChatMessage(ChatMessage chatMessage) {

	}

	/**
	 * Counts the messages in the list, so the value given to setMsgCount is never returned.
	 */
	@Override
	public long getMsgCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public void setMsgCount(long msgCount) {
		this.msgCount = msgCount;
	}

	@Override
	public void markAllMessagesAsRead() {
		// typeId must be set before this runs, since the loop below reads its length.
		if (extconversationName != null) {
			if (conversationName.equals(extconversationName)) {
				// Only the first global conversation whose name matches is updated, because of the
				// break.
				for (int i = 0; i < CtSnsGlobalData.getInstance()
						.getUserDefineConversations().size(); i++) {
					if (CtSnsGlobalData.getInstance()
							.getUserDefineConversations().get(i)
							.getConversationName().equals(conversationName)) {
						for (int j = 0; j < CtSnsGlobalData.getInstance()
								.getUserDefineConversations().get(i)
								.getMessages().size(); j++) {
							CtSnsGlobalData.getInstance()
									.getUserDefineConversations().get(i)
									.getMessages().get(j).setRead(true);
						}
						break;
					}
				}
				for (int i = 0; i < typeId.length; i++) {
					CtSnsGlobalDataOperator.makeMessagesRead(typeId[i]);
				}
				// The unread count is cleared only after both the in-memory flags and the stored
				// messages are marked read.
				setUnreadMsgCount(0);
			}
		}
	}

	@Override
	public List<ChatMessage> loadMoreMsgFromDB(String startMsgId, int pagesize,
			boolean isGroup) {
		List<ChatMessage> list = null;
		if (extconversationName != null && conversationName != null) {
			if (conversationName.equals(extconversationName)) {
				// Reloads a larger window rather than a page after startMsgId: with 20 messages
				// loaded and pagesize 10 it asks for 30 and replaces the list. isGroup is not
				// read.
				messages = CtSnsGlobalDataOperator.getAdminMessageBytypeId(
						typeId, messages.size() + pagesize);
				list = messages;
			}
		}
		return list;

	}


	@Override
	public void setMessageListened(String messageId) {

	}

	@Override
	public void deleteMessage(String msgId) {
		if (extconversationName != null) {
			if (conversationName.equals(extconversationName)) {
				for (int i = 0; i < CtSnsGlobalData.getInstance()
						.getUserDefineConversations().size(); i++) {
					if (CtSnsGlobalData.getInstance()
							.getUserDefineConversations().get(i)
							.getConversationName().equals(conversationName)) {
						for (int j = 0; j < CtSnsGlobalData.getInstance()
								.getUserDefineConversations().get(i)
								.getMessages().size(); j++) {
							// Removes only the first message with this id, then stops scanning.
							if (CtSnsGlobalData.getInstance()
									.getUserDefineConversations().get(i)
									.getMessages().get(j).getMsgId()
									.equals(msgId)) {
								CtSnsGlobalData.getInstance()
										.getUserDefineConversations().get(i)
										.getMessages().remove(j);
								break;
							}
						}
						break;
					}
				}
				// The stored message is deleted by id even when no in-memory message matched.
				CtSnsGlobalDataOperator.deleteMessage(msgId);
			}
		}
	}

	@Override
	public void deleteConversation() {
		// Removes the first global conversation with this name, then deletes the stored messages
		// for each type id.
		if (extconversationName != null && typeId != null) {
			if (conversationName.equals(extconversationName)) {
				for (int i = 0; i < CtSnsGlobalData.getInstance()
						.getUserDefineConversations().size(); i++) {
					if (CtSnsGlobalData.getInstance()
							.getUserDefineConversations().get(i)
							.getConversationName().equals(conversationName)) {
						CtSnsGlobalData.getInstance()
								.getUserDefineConversations().remove(i);
						break;
					}
				}
				for (int i = 0; i < typeId.length; i++) {
					CtSnsGlobalDataOperator.deleteMessage(typeId[i]);
				}
			}
		}
	}

	@Override
	public String getExtconversationName() {
		return extconversationName;
	}

	@Override
	public void setExtconversationName(String extconversationName) {
		this.extconversationName = extconversationName;
	}

	@Override
	public int[] getTypeId() {
		return typeId;
	}

	@Override
	public void setTypeId(int[] typeId) {
		// The caller's array is sorted in place and kept as is, so later changes to it show here;
		// a null array throws.
		Arrays.sort(typeId);
		this.typeId = typeId;
	}

	@Override
	public ChatMessage getLastMessage() {
		// The last element of the list is treated as the newest message.
		return (messages != null && messages.size() > 0) ? messages.get(
				messages.size() - 1) : null;
	}

	@Override
	public void updateMessage(ChatMessage chatMessage) {
		int i = 0;
		// Every message with the same id is replaced at its own index; set does not change the
		// size, so the loop can keep going.
		for (ChatMessage msg : messages) {
			if (msg.getMsgId().equals(chatMessage.getMsgId())) {
				messages.set(i, chatMessage);
			}
			i++;
		}
	}

	@Override
	public void addMessage(ChatMessage chatMessage) {
		messages.add(chatMessage);
	}

	@Override
	public String getAckJsonString() {
		return null;
	}

	@Override
	public ChatMessage getLastReceivedMessage() {
		return null;
	}

	@Override
	public long getLastMessageTime() {
		// Uses the stored lastMessageTime only while the list is empty.
		return (messages != null && messages.size() > 0) ? messages.get(
				messages.size() - 1).getMsgTime() : lastMessageTime;

	}

	@Override
	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

}
