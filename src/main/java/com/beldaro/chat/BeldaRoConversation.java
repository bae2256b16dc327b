/*
 * Base class for one chat conversation. It holds the conversation id, type, last-message time and
 * unread count, and leaves message storage and lookup to subclasses. The static factories return
 * EaseMob-backed implementations, and the user-defined flag chooses between two of them.
 * getLastMessageTime uses the stored time when it is set; otherwise it falls back to the newest
 * element that the subclass returns from getMessages.
 */
package com.beldaro.chat;

import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobConversation;
import com.beldaro.easemobchat.EaseMobUserDefineConversation;

import java.util.List;

public abstract class BeldaRoConversation {

	/**
	 * 日志标签
	 */
	private static final String TAG = "ctshschat";
	public static final int START_ADMINMESSAGE_NUM = 20; //从数据库加载管理员信息的起始数量

	protected String conversationId;
	protected ConversationType conversationType;
	protected long lastMessageTime; //最后一条消息的时间
	protected int unreadMessagecount; //未读信息数量


    /**
     * Each call builds a new EaseMobConversation, so callers never share an instance through this
     * method.
     */
    public static BeldaRoConversation getInstance() {
    	return new EaseMobConversation();
    }

    /**
     * true gives an EaseMobUserDefineConversation and false a plain EaseMobConversation, both
     * typed as this base class.
     */
    public static BeldaRoConversation createConversation(boolean isUserDefined) {
        if(isUserDefined)
            return new EaseMobUserDefineConversation();
        else
            return new EaseMobConversation();
    }

	/***
	 * 读取此会话的所有聊天记录
	 * 
	 * @return
	 */
	public abstract List<ChatMessage> getMessages();

	/**
	 * 在原来的基础上更新消息<br>
	 *
	 *  @param messages
	 *  
	 */
	public void setMessages(List<ChatMessage> messages) {
    };

	/***
	 * 获取此会话的类型
	 * 
	 * @return
	 */
	public abstract ConversationType getType();
	
	/**
	 * 获取最后一条消息, 或null
	 * @return
	 */
	public abstract ChatMessage getLastMessage();
	public abstract ChatMessage getLastReceivedMessage();

	public abstract List<ChatMessage> loadMoreMsgFromDB(String id, int pagesize, boolean isDecrease);

	public abstract void insertChatMessage(ChatMessage message);

	@Deprecated
	public abstract void updateMessage(ChatMessage message);
	/***
	 * 将会话中读取的总条数初始化为0
	 */
	public abstract void markAllMessagesAsRead();

	/***
	 * 删除会话中的对话内容
	 */
	public abstract void deleteConversation();

	/***
	 * 该对话删除相应的某一条对话记录
	 * 
	 * @param messageId
	 */
	public abstract void deleteMessage(String messageId);

	/***
	 * 返回客户端未读消息的数量
	 * 
	 * @return
	 */
	public abstract int getUnreadMsgCount();

	/**
	 * 设置未读消息数量
	 * @param unreadMsgCount
	 */
	public void setUnreadMsgCount(int unreadMsgCount) {
		// Overwrites the count with no range check, so a negative value is kept as given.
		this.unreadMessagecount = unreadMsgCount;
	}

	/**
	 * 未读消息数量加一
	 */
	public void addUnreadMsgCount() {
		// Increments the field with no upper bound; setUnreadMsgCount(0) is the only reset
		// available in this class.
		unreadMessagecount += 1;
	}

	/**
	 * 将一条消息标记为已听
	 * @param msgId
	 */
	public abstract void setMessageListened(String msgId);

	/***
	 * 获取消息总数
	 * 
	 * @return
	 */
	public abstract long getMsgCount();

	public abstract void addMessage(ChatMessage msg);

	/***
	 * 会话的名字（聊天室,群,和用户之间）
	 * 
	 * @return
	 */
	public abstract String getConversationName();

	/**
	 * Writes conversationId. getConversationName is abstract, so what it returns afterwards
	 * depends on the subclass.
	 */
	public void setConversationName(String conversationName) {
		this.conversationId = conversationName;
	}

	public void setType(ConversationType type) {
		this.conversationType = type;
	}

	/**
	 * Empty in this class, so the count changes only in subclasses that override this method.
	 */
	public void setMsgCount(long msgCount) {
		
	}

    /**
     * Returns null unless a subclass overrides it; the matching setter below does nothing in this
     * class.
     */
    public String getExtconversationName() {
        return null;
    }

    public void setExtconversationName(String string) {
    }


    /**
     * Returns null unless a subclass overrides it, and setTypeId ignores its argument here.
     */
    public int[] getTypeId() {
        return null;
    }

    public void setTypeId(int[] typeId) {
    }
	
	
	/**
	 * Zero means no time was set. With a stored 0 and three messages, it returns the msgTime of
	 * index 2. The field is not updated, so every such call reads getMessages again. A null or
	 * empty list returns 0.
	 */
	public long getLastMessageTime() {
        if(lastMessageTime == 0) {
            List<ChatMessage> chatMessageList = getMessages();
            if(chatMessageList != null && chatMessageList.size() != 0) {
                return chatMessageList.get(chatMessageList.size() - 1).getMsgTime();
            }
        }
		return lastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public abstract String getAckJsonString();

}
