/*
 * Abstract chat manager with one process-wide instance, an EaseMobChatManager created when the
 * class loads. Callers reach it through getInstance and use the abstract operations for login,
 * messaging, conversations, downloads and chat rooms. The base class keeps the shared state that
 * subclasses work on: the message caches, the chat room map, a conversation cache and per-user
 * login counters. It also keeps a connection flag that callers set from outside through
 * setIsConnect.
 */
package com.beldaro.chat;

import android.content.Context;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.chat.model.CtConversationCache;
import com.beldaro.chat.model.CtMessageCache;
import com.beldaro.easemobchat.EaseMobChatManager;
import com.beldaro.tools.LogIM;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class BeldaRoManager {

	/**
	 * A Hashtable, so single calls are synchronized. The chat room and login maps below are plain
	 * HashMaps without that locking.
	 */
	protected Map<String, CtMessageCache> ctMessageCaches;
	protected HashMap<String, ChatRoom> chatRoomMap;
	protected HashMap<Integer, Integer> loginCountMap;
	protected CtConversationCache cacheConversation;

	/**
	 * Built eagerly during static initialisation, so getInstance normally returns this object
	 * without creating one.
	 */
	private static BeldaRoManager instance = new EaseMobChatManager();
	/**
	 * A static context shared by every user of the manager; no code in this class assigns it.
	 */
	public static Context appContext;
	/**
	 * Set only through setIsConnect in this class. isConnected is abstract, so whether the two
	 * agree depends on the subclass.
	 */
	protected boolean isConnect = false;

	/**
	 * Protected, so only subclasses such as EaseMobChatManager create managers. Every collection
	 * starts empty.
	 */
	protected BeldaRoManager() {
		ctMessageCaches = new Hashtable<String, CtMessageCache>();
		cacheConversation = new CtConversationCache();
		chatRoomMap = new HashMap<String, ChatRoom>();
		loginCountMap = new HashMap<Integer, Integer>();
	}

	public static BeldaRoManager getInstance() {
		if (instance == null) {
			instance = new EaseMobChatManager();
		}
		return instance;
	}

	/**
	 * 设置SDK当前状态是否有效
	 * @param isConnect
	 */
	public void setIsConnect(boolean isConnect){
		this.isConnect = isConnect;
	}

	
	/**
     * 初始化<br>
     * @param env
     * @param isDebug
     */
    public abstract boolean onInit(Context env, boolean isDebug);
    
    
    /**
     * 注销<br>
     * @param callback
     */
    public abstract void logOut(boolean callback);
    
    
    /**
     * 发送消息<br>
     * 
     */
    public abstract void sendMessage(ChatMessage msg, ChatCallBack callback);

    
	/**
	 * 获取指定会话的所有消息<br>
	 * @param recipient
	 * @return 
	 */
	public abstract List<ChatMessage> getMessages(String recipient);

	/**
	 * 根据用户名读取当前用户下的会话<br>
	 * @param userName
	 * @return
	 */
	public abstract BeldaRoConversation getConversation(String userName);

	/**
	 * 读取管理员所有的消息<br>
	 * @param typeIDs
	 * @param me
	 * @return
	 */
	public abstract BeldaRoConversation getAdminConversation(int[] typeIDs, String me);

	/**
	 * 获取所有的会话<br>
	 * @return
	 */
	public abstract List<BeldaRoConversation> getAllConversation();

	



    
    /**
	 * 下载消息的缩略图<br>
	 * 
	 * @param message
	 */
	public abstract void downloadThumbnail(ChatMessage message);

	
	
	/**
	 * 删除相应的会话<br>
	 * @param userName
	 */
	public abstract void deleteConversation(String userName);

    /**
     * 离线状态下，调用此方法拿到保存的ctMessage<br>
     * 
     * @param from
     * @return
     */
	public abstract CtMessageCache getCtMessageCahe(String from);

    
    /**
	 * 加载数据库中所有的会话到内存中
	 */
	public abstract void loadAllConversations(List<BeldaRoConversation> conversationList);
	
	/**
	 * A no-argument overload beside the list-taking version above; each subclass decides where the
	 * conversations come from.
	 */
	public abstract void loadAllConversations();
	

  /**
   * 将一个ID的所有消息标记为已读
   * @param conversationId
   */
  public abstract void markAllMessagesAsRead(String conversationId);

  
	public abstract void markAllMessageAsAck(String conversationId);

	public abstract void downLoadFile(String fileUrl, String username, String pathid, ChatCallBack callback);

	/**
	 * Looks a message up by a numeric id; the overload below takes a String message id.
	 */
	public abstract ChatMessage getMessage(long id);

	public abstract ChatMessage getMessage(String msgId);


	/***
	 * 获取当前用户的帐号
	 * 
	 * @return
	 */
	public abstract String getCurrentAccount();

	/**
	 * 是否已经连接到服务器
	 * 
	 * @return
	 */
	public abstract boolean isConnected();

	
	public abstract boolean getIsDebug();
	
    public abstract void resendMessage(ChatMessage message, ChatCallBack callback);

    public abstract ChatMessage getMessageFromSnsMsgId(String snsMsgId);
    
    
    /**
     * 清空指定会话
     */
    public abstract void clearConversation(String conversationName);

    /**
	 * 添加聊天室
	 * 
	 * @param chatRoom
	 */
	public abstract void addChatRoom(ChatRoom chatRoom);

	public abstract void removeChatRoom(String chatRoomId);

	public abstract ChatRoom getChatRoom(String chatRoomId);

	public abstract HashMap<String, ChatRoom> getChatRooms();

	public abstract void joinChatRoom(String chatRoomId, ChatRoomListener callback);

	public abstract void leaveChatRoom(String chatRoomId);

	/**
	 * A user id that was never counted returns 0 instead of a null value, which would fail when
	 * unboxed to int.
	 */
	public int getUserLoginCount(int userid){
		if (loginCountMap.containsKey(userid)) {
			return loginCountMap.get(userid);
		} else {
			return 0;
		}
	}

	/**
	 * The first call for user 7 stores 1 and the second stores 2. The log line prints the id and
	 * the new count under the "snslogin onError" text.
	 */
	public void addLoginCount(int userid){
		if (loginCountMap.containsKey(userid)) {
			int temp = loginCountMap.get(userid) + 1;
			loginCountMap.put(userid, temp);
		} else {
			loginCountMap.put(userid, 1);
		}
		LogIM.LogD("snslogin onError:" + userid
				+ ":" + loginCountMap.get(userid));
	}
	
}
