/*
 * Implements the chat manager over a native IM layer. It keeps an in-memory conversation cache and
 * one message cache per conversation id, and mirrors changes to the database through the global
 * data operator, mostly on the cached thread pool. Lookups check memory first and, for some
 * queries, fall back to the database. Sending stamps the message and caches it on the caller's
 * thread, then saves it, uploads any attachment and hands it to the native manager by chat type,
 * all on the pool. Chat rooms are tracked in a separate map keyed by room name.
 */
package com.beldaro.easemobchat;

import android.content.Context;
import android.graphics.Bitmap;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.CtNativeImManager;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatFileMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.model.CtConversationCache;
import com.beldaro.chat.model.CtMessageCache;
import com.beldaro.chat.util.ImageUtils;
import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.beldaro.file.FileUploader;
import com.beldaro.manager.CtIMConfig;
import com.beldaro.tools.CachedThreadPool;
import com.beldaro.tools.FileLog;
import com.beldaro.tools.FileUtils;
import com.beldaro.tools.IMPathUtils;
import com.beldaro.tools.LogIM;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class EaseMobChatManager extends BeldaRoManager {
	/**
	 * Guards the native load so that it runs only once per instance, however often onInit is
	 * called.
	 */
	private boolean sdkInited = false;
	
	@Override
	public boolean onInit(Context context, boolean isPreRelease) {
		// The context is replaced on every call, even after the first init; only the native setup
		// below is one-time.
		appContext = context;
		if (!sdkInited){
			// The pre-release flag is set before the native library loads, and a later call with a
			// different flag has no effect.
			CtIMConfig.getInstance().setPreRelease(isPreRelease);
			LogIM.LogD("初始化被调用");
			CtNativeImManager.getInstance().loadIMNET();
			sdkInited = true;
		}
		
		return true;
	}

	/**
	 * @param isClearConversation 用户退出时true，账号被踢时false
	 */
	@Override
	public void logOut(boolean isClearConversation) {
		// A user logout swaps in fresh empty caches, clears the connection flag and signs out with
		// 0. A kick keeps every cache and the isConnect flag as they are and signs out with 1.
		if(isClearConversation){
			ctMessageCaches = new Hashtable<String, CtMessageCache>();
			cacheConversation = new CtConversationCache();
			isConnect = false;
			CtNativeImManager.getInstance().signOut(0);
			FileLog.writeLog("CtNativeImManager.getInstance().signOut():CtNativeImManager.USER_EXIT_LOGOUT");
		}else{
			FileLog.writeLog("CtNativeImManager.getInstance().signOut():CtNativeImManager.KICK_OUT_LOGOUT");
			CtNativeImManager.getInstance().signOut(1);
		}
	}

	@Override
	public boolean isConnected() {
		return isConnect;
	}

	@Override
	public void loadAllConversations() {

		// Database conversations are merged into the cache. Then each one gets up to
		// getLoadMessagesCount messages from offset 0 added to its message cache, which
		// getCtMessageCahe creates if it is absent.
		cacheConversation.addConversations(CtSnsGlobalData.getInstance().getIMConversationOperator().queryAllBeldaRoConversation());

		if (cacheConversation.getAllConversation() != null) {
			for (BeldaRoConversation conversation : cacheConversation.getAllConversation()) {
				List<ChatMessage> list = CtSnsGlobalData.getInstance().getIMConversationOperator()
						.queryChatMessages(conversation.getConversationName(), 0, CtIMConfig.getInstance().getLoadMessagesCount());
				
				CtMessageCache chatMessageCache = getCtMessageCahe(conversation.getConversationName());
				chatMessageCache.addMessages(list);
				

				conversation.getLastReceivedMessage(); //获取当前会话的最后一条消息
			}
			
			// Once every cache is filled, listeners receive a one-element list holding a synthetic
			// command message; this happens only when the conversation list is non-null.
			List<ChatMessage> cmdMsgs = getLoadAllConversationMessage();
			ChatEventListener.getInstance().onCmdMessageReceived(cmdMsgs);
		}

	}
	
	@Override
	public void loadAllConversations(List<BeldaRoConversation>  list) {
		// A null list falls back to the database load. Otherwise the conversation cache is rebuilt
		// from the given list alone.
		if(list==null)
			loadAllConversations();
		else{
			cacheConversation = new CtConversationCache();
			cacheConversation.addConversations(list);

			for(BeldaRoConversation ctConversation : list){
				// For an id with no cached messages an empty cache is created, getLastMessage
				// gives null and the time becomes 0; saveMessagetoMemory later treats such a
				// conversation as stale.
				ChatMessage msg = getCtMessageCahe(ctConversation.getConversationName()).getLastMessage();
				ctConversation.setLastMessageTime(msg == null ? 0 : msg.getMsgTime());
			}

			CachedThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	@Override
	public CtMessageCache getCtMessageCahe(String conversationid){
		// Creates and stores an empty cache on first lookup, so callers always receive a cache for
		// the id.
		if (ctMessageCaches.get(conversationid) == null) {
			CtMessageCache ctCache = new CtMessageCache();
			ctMessageCaches.put(conversationid, ctCache);
		}
		
		return ctMessageCaches.get(conversationid);
	}

	/**
	 * 删除会话时同时删除记录中的对应会话
	 */
	@Override
	public void deleteConversation(final String conversationId) {
		// The memory removal is immediate, while the database row and the files on disk are
		// removed later on the pool.
		cacheConversation.removeConversation(conversationId);
		
		// The cache is emptied but stays in the map, so a later getCtMessageCahe returns this
		// same, now empty, instance.
		CtMessageCache cache = ctMessageCaches.get(conversationId);
		if (cache != null) {
			cache.clear();
		}
		CachedThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				CtSnsGlobalData.getInstance().getIMConversationOperator()
				.deleteConversation(conversationId);
				//将当前sdkuserId下 存在SD卡下的该会话的文件 删除
				File file = new File(IMPathUtils.getUserPath() + conversationId);
				FileUtils.deleteDir(file);
				
			}
		});
	}

	/**
	 * 将当前会话的所有消息标记为已读
	 */
	@Override
	public void markAllMessagesAsRead(final String conversationId) {

		// getConversation creates an empty conversation for an unknown id. When the ack JSON is
		// null, nothing is marked read, either in memory or in the database.
		final String ackJson = getConversation(conversationId).getAckJsonString();
		LogIM.LogD("markAllMessagesAsRead");
		if (ackJson != null) {
			LogIM.LogD("ackJson" + ackJson);

			// getMessages returns null when no cache exists for the id, hence the check.
			List<ChatMessage> list = getMessages(conversationId);
			if (list != null) {
				for (ChatMessage msg : list) {
					msg.setRead(true);
				}
			}
			// The in-memory flags are set first, so readers see the read state before the native
			// ack and the database update finish on the pool.
			CachedThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// 调用底层的消息已读功能，不在乎底层的返回值
					CtNativeImManager.getInstance().msgAck(conversationId, ackJson);
					CtSnsGlobalData.getInstance().getIMConversationOperator()
							.markAllMessagesAsRead(conversationId);
				}
			});

		}

	}
	/**
	 * 将全部消息标记为已回执
	 */
	@Override
	public void markAllMessageAsAck(final String conversation){
		// Flags the cached messages at once; the database update follows asynchronously, and runs
		// even when no cache exists.
		List<ChatMessage> list = getMessages(conversation);
		if (list != null) {
			for (ChatMessage msg : list) {
				msg.setAck(true);
			}
		}
		CachedThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				CtSnsGlobalData.getInstance().getIMConversationOperator()
				.markAllMessagesAsAck(conversation);
			}
		});
	}

	@Override
	public void clearConversation(String conversaiontid) {
		// Only the memory cache is emptied. The conversation entry, the database and the files
		// stay, unlike deleteConversation.
		CtMessageCache cache = ctMessageCaches.get(conversaiontid);	
		if (cache != null) {
			cache.clear();
		}		
	}

	@Override
	public BeldaRoConversation getConversation(String conversationid) {
		// A null or empty id returns null. Any other id is get-or-create, so asking about an
		// unknown id adds an empty conversation to the cache.
		if (conversationid != null && (!conversationid.equals(""))) {			
			
			BeldaRoConversation conversation = cacheConversation.getConversation(conversationid);
			if (conversation==null) {
				conversation = BeldaRoConversation.getInstance();
				conversation.setConversationName(conversationid);
				cacheConversation.addConversation(conversation);
			}
			return conversation;
		} else {
			return null;
		}
	}
	
	@Override
	public List<BeldaRoConversation> getAllConversation(){
		return cacheConversation.getAllConversation();
	}

	@Override
	@Deprecated
	public void downLoadFile(String remoteUrl, String localPath, String secret, final ChatCallBack callBack) {
		FileDownloader fd = new FileDownloader();

		// Splits at the last '/', e.g. "/sdcard/im/a.amr" gives the directory "/sdcard/im" and the
		// name "a.amr"; localPath must contain a '/'.
		fd.downloadFile(remoteUrl,
				localPath.substring(0, localPath.lastIndexOf("/")),
				localPath.substring(localPath.lastIndexOf("/")+1),
				new FileListener() {

					@Override
					public void onProgress(int completeCount, int totalCount) {

					}

					@Override
					public void onSucceed(String fileKey) {
						// Progress is ignored. Success and failure map straight to the callback,
						// with -1 as the error code.
						callBack.onSuccess();
					}

					@Override
					public void onFailed(String errorMessage) {
						callBack.onError(-1, errorMessage);
						
					}
				});
	}

	@Override
	public void joinChatRoom(String roomName, final ChatRoomListener callBack) {
		CtNativeImManager.getInstance().joinChatRoom(roomName,callBack);
	}
	
	@Override
	public void leaveChatRoom(final String roomId) {
		FileLog.writeLog("leaveChatRoom:"+roomId);
		ChatRoom room = BeldaRoManager.getInstance().getChatRoom(roomId);
		// Only a registered room whose listener is set is removed from the map and left natively;
		// the leave result is ignored.
		if(room!=null&&room.getChatRoomListener()!=null){
			BeldaRoManager.getInstance().removeChatRoom(roomId);
		
			CtNativeImManager.getInstance().leaveChatRoom(roomId,new ChatRoomListener(){
	
				@Override
				public void onCallback(int resultCode, String msg,
						HashMap<String, Object> data) {
					
				}
				
			});
		}else{			
			FileLog.writeLog("leaveChatRoom:null");
		}
	}

	@Override
	public ChatMessage getMessage(String messageId){

		// Locks the map object while scanning every conversation cache; the first match wins, and
		// otherwise the database is queried by id.
		synchronized (ctMessageCaches) {
			for (String key : ctMessageCaches.keySet()) {
				ChatMessage msg = ctMessageCaches.get(key).getMessage(messageId);
				if (msg != null) {
					return msg;
				}
			}
		}

        return CtSnsGlobalData.getInstance().getIMConversationOperator().queryChatMessage(messageId);
	}

	@Override
	public ChatMessage getMessage(long msgTime) {
		// Searches memory only, with no database fallback, and returns null when no cache holds a
		// message with that time.
		ChatMessage msg = null;
		synchronized (ctMessageCaches) {
			for (String key : ctMessageCaches.keySet()) {
				msg = ctMessageCaches.get(key).getMessage(msgTime);
				if (msg != null) {
					return msg;
				}
			}
		}
		return msg;
	}

	@Override
	public ChatMessage getMessageFromSnsMsgId(String snsMsgId) {
		LogIM.LogD("环信消息id:"+snsMsgId);
		ChatMessage msg = null;
		// A null or empty id returns null before touching memory or the database.
		if (snsMsgId==null||snsMsgId.equals(""))
			return msg;
		
		synchronized (ctMessageCaches) {
			for (String key : ctMessageCaches.keySet()) {
				msg = ctMessageCaches.get(key).getMessageFromSnsMsgId(snsMsgId);
				if (msg != null) {
					return msg;
				}
			}
		}

		// The database fallback uses the same queryChatMessage call that getMessage(String) uses
		// for local ids.
		return CtSnsGlobalData.getInstance().getIMConversationOperator().queryChatMessage(snsMsgId);
		
	}

	@Override
	public List<ChatMessage> getMessages(String conversationid) {
		
		// Callers must handle two empty results: an empty list for a null or empty id, and null
		// for an id that has no cache yet.
		if (conversationid == null || conversationid.equals("")) {
			
			return new ArrayList<ChatMessage>();
			
		}
		
		if (ctMessageCaches.get(conversationid) == null) {
			return null;
		} else {
			return ctMessageCaches.get(conversationid).getAllMessages();
		}
	}
	
	@Override
	public void sendMessage(final ChatMessage message, final ChatCallBack callBack) {
		// Sender, status, read flag, app id and system code are stamped before anything caches or
		// stores the message.
		message.setFrom(BeldaRoUser.getInstance().getCurrentUserId());
		message.setStatus(Status.CREATE);
		message.setRead(true);
		
		message.setAppid(CT108SDKManager.getInstance().getAppInfo().getAppId());
		message.setOperatingSystem(6);
		
		// Both steps run on the caller's thread, so the message is visible in memory and the
		// thumbnail file exists before the pool thread uploads it.
		saveMessagetoMemory(message);
		compressFile(message);
		CachedThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				
				LogIM.LogD("开始保存数据，上传附件");

				saveMessagetoDB(message);
				// uploadFile calls onSucceed with "" at once for TXT and CUSTOM, so these go
				// straight to sending. For any type other than IMAGE, VOICE, TXT or CUSTOM the
				// listener is never called, and neither is the callback.
				uploadFile(message, new FileListener() {
					
					@Override
					public void onSucceed(String fileKey) {	
						LogIM.LogD("上传完成");
						
						// The single cast covers all three body types, which works only because
						// image and voice bodies are used as ChatFileMessageBody; text bodies skip
						// it and keep their remote URL.
						if(message.getMessageBody() instanceof ChatFileMessageBody
							|| message.getMessageBody() instanceof ChatImageMessageBody
							|| message.getMessageBody() instanceof ChatVoiceMessageBody) {
							((ChatFileMessageBody)message.getMessageBody()).setRemoteUrl(fileKey);
							LogIM.LogD("图片上传成功");
						}
						if (message.getMessageBody() instanceof ChatImageMessageBody) {
							ChatImageMessageBody imageBody = (ChatImageMessageBody)message.getMessageBody();
							// Recomputes the same thumbnail path that compressFile wrote, from the
							// recipient and the local URL.
							imageBody.setThumbnailLocalPath(ImageUtils.getThumbnailImagePath(message.getTo(),
									imageBody.getLocalUrl()));
						}
						// Chat types other than Chat and ChatRoom are neither sent nor reported to
						// the callback.
						if (message.getChatType() == ChatType.Chat) {
							CtNativeImManager.getInstance().sendMessage(message, callBack);
							
						} else if (message.getChatType() == ChatType.ChatRoom) {
							CtNativeImManager.getInstance().sendChatRoomMsg(message,
									callBack);
						}
					}

					@Override
					public void onProgress(int completeCount, int totalCount) {

					}

					@Override
					public void onFailed(String errorMsg) {
						LogIM.LogD("上传失败："+errorMsg);
						
						// The FAIL status is set only on the object; the database copy saved
						// earlier is not updated here.
						message.setStatus(Status.FAIL);
						callBack.onError(-1, errorMsg);
						
					}
				});

			}
		});
	}
	
	private void saveMessagetoMemory(ChatMessage message) {
		// Chat room messages skip both the conversation cache and the message cache, though
		// sendMessage still writes them to the database.
		if (message.getChatType() != ChatType.ChatRoom) {    //ChatRoom不操作会话
				final BeldaRoConversation conversation;
				BeldaRoConversation conv = cacheConversation.getConversation(message.getConversationId());

				//如果已经存在此会话，对应的此会话的消息已经全部拉取完成可以直接使用,否则将此会话重新new一个。
				if(conv == null||conv.getLastMessageTime() == 0){
					conv =  BeldaRoConversation.getInstance();
					conv.setConversationName(message.getConversationId()); 
					if (message.getChatType() == ChatType.Chat) {
						conv.setType(ConversationType.Chat);
					} else if (message.getChatType() == ChatType.ChatRoom) {
						conv.setType(ConversationType.ChatRoom);
					}
				}
				
				
				// Each outgoing message moves the conversation's last message time to its own
				// time.
				conv.setLastMessageTime(message.getMsgTime()); 

				conversation = conv;
				final BeldaRoConversation beldaRoConversation = conversation;
				cacheConversation.addConversation(conversation);
				
				// The conversation row is written asynchronously, and nothing is done on success.
				CachedThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						CtSnsGlobalData.getInstance().getIMConversationOperator().addConversation(beldaRoConversation, 
								new DatabaseWriteListener() {

							@Override
							public void onDatabaseWriteSuccess() {
							
							}
						});
					}
				});
			
			//将消息放到内存对应的会话map中
			getCtMessageCahe(message.getConversationId()).addMessage(message);
		}
			
	}
	
	/**
	 * Called from the pool thread in sendMessage; the write listener ignores success.
	 */
	private void saveMessagetoDB(ChatMessage message) {

		//将消息放到database中
		CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(message, new DatabaseWriteListener() {
			
			@Override
			public void onDatabaseWriteSuccess() {
			
			}
		});
	
	}

	private void uploadFile(final ChatMessage msg, final FileListener fileListener) {
		// For images the compressed thumbnail is uploaded, not the original, so the remote URL
		// refers to the compressed file.
		if (msg.getType() == Type.IMAGE) {
			FileUploader fileUploader = new FileUploader();
			ChatImageMessageBody imageBody = (ChatImageMessageBody)msg.getMessageBody();
			
			String thumbimg = ImageUtils.getThumbnailImagePath(msg.getTo(),imageBody.getLocalUrl());
			
			fileUploader.uploadFile(thumbimg, "IMDATA/images", fileListener);

		} else if (msg.getType() == Type.VOICE) {
			FileUploader fileUploader = new FileUploader();
			ChatVoiceMessageBody voiceBody = (ChatVoiceMessageBody)msg.getMessageBody();
			fileUploader.uploadFile(voiceBody.getLocalUrl(),
					"IMDATA/voices",
					fileListener);
		} else if (msg.getType() == Type.TXT || msg.getType() == Type.CUSTOM) {
				fileListener.onSucceed("");
		}
	}

	@Override
	public void resendMessage(final ChatMessage message, final ChatCallBack callBack) {
		// The status goes to INPROGRESS before any check. A null body fails at once on the
		// caller's thread with -1.
		String remoteUrl = null;
		message.setStatus(Status.INPROGRESS);
		if (message.getMessageBody() == null) {

			message.setStatus(Status.FAIL);
			LogIM.LogD("message.getMessageBody() == null,消息发送失败");
			callBack.onError(-1,"消息发送失败");
		}else{
			if (message.getMessageBody() instanceof ChatFileMessageBody) {
				remoteUrl = ((ChatFileMessageBody)message.getMessageBody()).getRemoteUrl();
				LogIM.LogD("重发RemoteUrl:"+remoteUrl);	
			}
			LogIM.LogD("RemoteUrl:"+remoteUrl);	
			
			// A null, "null" or empty URL means the attachment must be uploaded again. Non-file
			// bodies have no URL, so they always pass through uploadFile, which succeeds at once
			// for TXT and CUSTOM.
			if(remoteUrl == null || remoteUrl.equals("null") || remoteUrl.equals("")){
				
				// Unlike sendMessage, resending uses no pool thread here and does not save to
				// memory, save to the database or compress.
				uploadFile(message, new FileListener() {
					
					@Override
					public void onSucceed(String fileKey) {	
						LogIM.LogD("上传完成");
						if(message.getMessageBody() instanceof ChatFileMessageBody
								|| message.getMessageBody() instanceof ChatImageMessageBody
								|| message.getMessageBody() instanceof ChatVoiceMessageBody)
								((ChatFileMessageBody)message.getMessageBody()).setRemoteUrl(fileKey);
						if (message.getMessageBody() instanceof ChatImageMessageBody) {
							ChatImageMessageBody imageBody = (ChatImageMessageBody)message.getMessageBody();
							imageBody.setThumbnailLocalPath(ImageUtils.getThumbnailImagePath(message.getTo(),
									imageBody.getLocalUrl()));
						}
						if (message.getChatType() == ChatType.Chat) {
							CtNativeImManager.getInstance().sendMessage(message, callBack);
							
						} else if (message.getChatType() == ChatType.ChatRoom) {
							CtNativeImManager.getInstance().sendChatRoomMsg(message,
									callBack);
						}
					}

					@Override
					public void onProgress(int completeCount, int totalCount) {

					}

					@Override
					public void onFailed(String errorMsg) {
						LogIM.LogD("上传失败："+errorMsg);
						
						message.setStatus(Status.FAIL);
						callBack.onError(-1, errorMsg);
						
					}
				});
			}else{
				LogIM.LogD("remoteUrl存在了");	

				// The thumbnail path is reset even when an upload is not needed.
				if (message.getMessageBody() instanceof ChatImageMessageBody) {
					ChatImageMessageBody imageBody = (ChatImageMessageBody)message.getMessageBody();
					imageBody.setThumbnailLocalPath(ImageUtils.getThumbnailImagePath(message.getTo(),
							imageBody.getLocalUrl()));
				}
				
				if (message.getChatType() == ChatType.Chat) 
					CtNativeImManager.getInstance().sendMessage(message, callBack);
				else if (message.getChatType() == ChatType.ChatRoom) 
					CtNativeImManager.getInstance().sendChatRoomMsg(message, callBack);
			}
		}
	}

	@Override
	public void downloadThumbnail(ChatMessage chatMessage) {
		
	}

	@Override
	public String getCurrentAccount() {
		// The empty-string prefix turns the profile's user id into a String.
		return "" + ProfileManager.getInstance().getUserProfile().getUserId();
	}

	@Override
	public boolean getIsDebug() {
		// Simply reports the configurator's dev flag.
		if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public void addChatRoom(ChatRoom chatRoom) {
		// Keyed by room name, so adding a room with an existing name replaces the earlier entry.
		chatRoomMap.put(chatRoom.getRoomName(), chatRoom);
	}

	@Override
	public ChatRoom getChatRoom(String roomName) {
		return chatRoomMap.get(roomName);
	}

	@Override
	public void removeChatRoom(String roomName) {
		chatRoomMap.remove(roomName);
	}

	@Override
	public HashMap<String, ChatRoom> getChatRooms() {
		// Returns the map itself, so changes a caller makes affect the manager's rooms.
		return chatRoomMap;
	}
	/**
	 * 管理员系统获取会话
	 */
	@Override
	public BeldaRoConversation getAdminConversation(int[] typeid, String extName) {
		//先从内存中取，如果有返回，没有的话，查询数据库
		if(typeid == null)
			return null;

		// First looks in the user-defined conversation list for one whose type ids are equal
		// element by element and whose messages are loaded.
		BeldaRoConversation beldaRoConversation = getAdminConversationFromMemory(typeid);
		if(beldaRoConversation == null){
			//从数据库中取，依然没有，添加新的，如果有直接返回
			List<ChatMessage> messagesList =  CtSnsGlobalDataOperator.getAdminMessageBytypeId(typeid, 20);

			BeldaRoConversation chatConversation = BeldaRoConversation.createConversation(true);

			if(messagesList == null)
				return null;
			else
				chatConversation.setMessages(messagesList);

			// Keeps at most the last 20 messages, e.g. 35 messages become subList(15, 35).
			if(messagesList.size()<20){
				chatConversation.setMessages(messagesList);
			}else{
				chatConversation.setMessages(messagesList.subList(messagesList.size()-20, messagesList.size()));
			}

			// The unread count is summed over every type id, e.g. ids {3, 7} with 2 and 5 unread
			// give 7.
			int unReadAdminMessageNum = 0;
			for(int i=0;i<typeid.length;i++){
			 	unReadAdminMessageNum += CtSnsGlobalDataOperator.getUnReadMessageNum(typeid[i]);
			}
			chatConversation.setUnreadMsgCount(unReadAdminMessageNum);
			
			chatConversation.setConversationName(extName);
			chatConversation.setExtconversationName(extName);
			chatConversation.setTypeId(typeid);


			// Added to the global list only if it is not already there; the new instance is
			// returned either way.
			if(!CtSnsGlobalDataOperator.isInUserDefineConversationlist(chatConversation)){
				CtSnsGlobalDataOperator.addConversationtoGlobalData(chatConversation);

			}

			return chatConversation;
		}else {
			return beldaRoConversation;
		}
	}
	
	private BeldaRoConversation getAdminConversationFromMemory(int[] typeId){
		
		// A null global list returns null.
		List<BeldaRoConversation> conversationList = CtSnsGlobalData.getInstance().getUserDefineConversations();
		if(conversationList!=null)
		for(BeldaRoConversation conversation : conversationList){
			if(Arrays.equals(typeId, conversation.getTypeId())&&conversation.getMessages()!=null){
				return conversation;			
			}
		}
		
		return null;
	}

	private List<ChatMessage> getLoadAllConversationMessage(){
		
		List<ChatMessage> cmdMsgs = new ArrayList<ChatMessage>();
		// A synthetic message with a command body; it is never cached or stored.
		ChatMessage cmdMsg = ChatMessage.getInstance(false, Type.TXT);
		ChatCmdMessageBody cmdBody = new ChatCmdMessageBody("loadallconversation");
		cmdMsg.setMessageBody(cmdBody);
		cmdMsgs.add(cmdMsg);
		return cmdMsgs;

	}
	
	private void compressFile(ChatMessage message){
		if (message.getMessageBody() instanceof ChatImageMessageBody) {
			ChatImageMessageBody imageBody = (ChatImageMessageBody)message.getMessageBody();
			
			File thumbnail = new File(ImageUtils.getThumbnailImagePath(message.getTo(), imageBody.getLocalUrl()));
			// Only a missing thumbnail is built. An existing file is reused as it is and the
			// body's width and height are left unchanged.
			if (!thumbnail.exists()) {

				File pathFile = thumbnail.getParentFile();
				if (!pathFile.exists()) {
					pathFile.mkdirs();
				}
				
				try {
					// A failure to create the file is only printed; compression is still
					// attempted.
					thumbnail.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Bitmap outBitmap = ImageUtils.saveCompressFile(imageBody.getLocalUrl(), thumbnail);
	        	
	        	// Width and height come from the compressed bitmap and are set only when
	        	// compression returns one.
	        	if(outBitmap != null) {
	        		imageBody.setWidth(outBitmap.getWidth());
	        		imageBody.setHeight(outBitmap.getHeight());
	        	}

			} else {
				LogIM.LogD("大图存在");
			}
		}
	}

}
