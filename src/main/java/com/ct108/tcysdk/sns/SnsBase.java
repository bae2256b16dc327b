/*
 * Connects the game SDK to the BeldaRo chat service: setup, login with a cached or freshly fetched
 * IM token, conversation access, message sending, chat rooms and logout. The flow is initSns, then
 * SnsLogin, then imtokenLogin, then login, and each login attempt reports its outcome to
 * TcysdkListenerWrapper.onCallback as a numeric code (1 or 2). State is shared through GlobalData
 * flags (issnslogined, islogined, isloadsnsconversation) and a per-user token stored in
 * TcySharedPreferences. Most sending and room methods build a ChatMessage or take a name and hand
 * it straight to BeldaRoManager.
 */
package com.ct108.tcysdk.sns;

import android.content.Context;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetImToken;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.ExtConversationInfo;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SensitiveWord;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.callback.ConnectionCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatConnectListener;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.model.ChatCustomMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.beldaro.manager.CtIMConfig;
import com.beldaro.tools.FileLog;
import com.beldaro.tools.LogIM;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SnsBase {

	/**
	 * Compared with BeldaRoManager's per-user login count after an error 1004; only a count above
	 * this value stops the retries.
	 */
	private static final int MAX_LOGIN_IMTOKEN_OVER_COUNT = 10; // 最大失败尝试次数
	/**
	 * Prefix of the preferences key for the cached token; the user ID is appended, so user 123
	 * uses "tcysdk_imtoken_123".
	 */
	public static final String TCYSDK_IMTOKEN = "tcysdk_imtoken_"; // IMToken存储

	private SnsBase() {

	}

	private static SnsBase instance;

	/**
	 * Lazily creates the single instance on first call; the constructor is private, so this is the
	 * only way to get one.
	 */
	public static SnsBase getInstance() {
		if (null == instance) {
			instance = new SnsBase();
		}
		return instance;
	}

	/**
	 * One event callback object shared by the whole class; initEventListener registers this same
	 * object on every login.
	 */
	private static SnsEventCallBack snscallback = new SnsEventCallBack();

	/**
	 * Reuses the session only when the chat link is connected, the SDK flag says SNS is logged in,
	 * and the chat user matches the current game user; any other case logs out (clearing
	 * conversations), re-inits CtSnsGlobalData and logs in again.
	 */
	public void SnsLogin() {
		FileLog.writeLog("SnsLogin:start");
		if (BeldaRoManager.getInstance().isConnected() && GlobalData.getInstance().issnslogined) {
			// The chat user ID is a string, so the numeric game user ID is turned into a string
			// before comparing, e.g. "123" equals "" + 123.
			if (BeldaRoUser.getInstance().getCurrentUserId()
					.equals("" + GlobalData.getInstance().getUserBasicInfo().getUserID())) {
				// Already logged in as the right user, so success (code 1) is reported without
				// contacting the server.
				TcysdkListenerWrapper.getInstance().onCallback(1, null, null);
			} else {
				// 没登录正确的账号，重新登录一下
				BeldaRoManager.getInstance().logOut(true);
				FileLog.writeLog("SnsLogin:BeldaRoManager.getInstance().logOut(true)");
				CtSnsGlobalData.getInstance().init(Tcysdk.getInstance().getContext());
				imtokenLogin();
			}
		} else {
			BeldaRoManager.getInstance().logOut(true);
			FileLog.writeLog("SnsLogin:BeldaRoManager.getInstance().logOut(true)");
			CtSnsGlobalData.getInstance().init(Tcysdk.getInstance().getContext());
			imtokenLogin();
		}
	}

	/**
	 * Requires getUserBasicInfo() to be set, because the user ID builds the token key. A non-empty
	 * cached token is used directly; an empty one triggers a server request whose result is stored
	 * and then used.
	 */
	public void imtokenLogin() {
		String imtoken = TcySharedPreferences
				.getStringValue(TCYSDK_IMTOKEN + GlobalData.getInstance().getUserBasicInfo().getUserID());
		if (!imtoken.equals("")) {
			login(imtoken);
		} else {
			// The fetched token is saved under the same key before login, so the next call skips
			// this request unless login later clears it.
			ActionGetImToken action = new ActionGetImToken(new OnActionGetListener() {
				@Override
				public void onActionGetCompleted(boolean succeed, String msg, HashMap<String, Object> data) {

					if (succeed) {
						// A successful request with no "imtoken" entry is treated like a failed
						// request and reports code 2.
						if(data.get("imtoken") == null){
							TcysdkListenerWrapper.getInstance().onCallback(2,
									null, null);
						}else{
							String imtoken = data.get("imtoken").toString();
							TcySharedPreferences
									.setStringValue(
											TCYSDK_IMTOKEN
													+ GlobalData.getInstance().getUserBasicInfo().getUserID(),
											imtoken);
							login(imtoken);
						}
					} else {
						TcysdkListenerWrapper.getInstance().onCallback(2, null,
								null);
					}
				}
			});
			action.getImToken();

		}

	}

	/**
	 * Registers the event listener before logging in so events that arrive right after connecting
	 * are not lost. On success it marks SNS as logged in, loads conversations (code 3) and reports
	 * code 1.
	 */
	private void login(final String imtoken) {
		initEventListener();
		BeldaRoUser user = BeldaRoUser.getInstance();
		user.login(new ChatCallBack() {

			@Override
			public void onSuccess() {
				LogTcy.LogD("snslogin onSuccess");
				GlobalData.getInstance().issnslogined = true;
				loadAllConversation();
				TcysdkListenerWrapper.getInstance().onCallback(1, null, null);
			}

			@Override
			public void onProgress(int paramInt, String paramString) {
				LogTcy.LogD("snslogin onProgress");
			}

			@Override
			public void onError(int paramInt, String paramString) {
				LogTcy.LogD("snslogin onError," + paramInt + "," + paramString);
				// Error 1004 is the only error that leads to a retry: the cached token is cleared
				// so imtokenLogin fetches a new one. Any other error reports code 2 at once.
				if (paramInt == 1004) {
					TcySharedPreferences
							.setStringValue(
									TCYSDK_IMTOKEN + GlobalData.getInstance().getUserBasicInfo().getUserID(), "");
					// 每次重新获取imtoken 之后，重试一次，如果重试次数过多，应该直接返回客户端login失败
					if (BeldaRoManager.getInstance()
							.getUserLoginCount(GlobalData.getInstance().getUserBasicInfo().getUserID()) > MAX_LOGIN_IMTOKEN_OVER_COUNT) {
						// Retries stop only once the count is above 10; with a count of 10 one
						// more retry still happens, and with 11 code 2 is reported.
						LogIM.LogD("snslogin onError");
						TcysdkListenerWrapper.getInstance().onCallback(2, null,
								null);
					} else {
						// 重试一次
						BeldaRoManager.getInstance()
								.addLoginCount(GlobalData.getInstance().getUserBasicInfo().getUserID());
						// The cached token was cleared just above, so this call always takes the
						// fetch path rather than reusing the rejected token.
						imtokenLogin();
					}
				} else {
					TcysdkListenerWrapper.getInstance().onCallback(2, null, null);
				}
			}
		}, imtoken);
	}

	/**
	 * Sets the loaded flag, shows the red dot on the floating window if Tools reports unread
	 * messages, then reports code 3.
	 */
	public void loadAllConversation() {
		GlobalData.getInstance().isloadsnsconversation = true;

		if (Tools.hasNewMessage()) {
			FloatingWindow.showRedCircle(); // 有未读消息提示小红点
		}

		TcysdkListenerWrapper.getInstance().onCallback(3, null, null);
	}

	public List<BeldaRoConversation> getAllConversation() {
		List<BeldaRoConversation> conversations = BeldaRoManager.getInstance().getAllConversation();
		return conversations;
	}

	/**
	 * Adds one admin conversation for each extra info entry whose lookup succeeds; entries with no
	 * match are skipped. A null list from the manager is returned as is, with no extra entries
	 * added.
	 */
	public List<BeldaRoConversation> getAllConversation(List<ExtConversationInfo> extConversationInfo) {
		List<BeldaRoConversation> conversations = null;
		conversations = getAllConversation();
		if (conversations == null) {
			return conversations;
		}

		if (extConversationInfo != null) {
			for (int i = 0; i < extConversationInfo.size(); i++) {
				int[] type = extConversationInfo.get(i).getTypeId();
				String name = extConversationInfo.get(i).getExtConversationname();

				BeldaRoConversation conversation = getAdminConversation(type, name);

				if (conversation != null) {
					// Appends to the list returned by getAllConversation rather than to a new
					// list.
					conversations.add(conversation);
				}

			}
		}

		return conversations;
	}

	private BeldaRoConversation getAdminConversation(int[] typelist, String extname) {
		return BeldaRoManager.getInstance().getAdminConversation(typelist, extname);
	}

	/**
	 * Null input returns null instead of calling the manager.
	 */
	public BeldaRoConversation getAdminConversation(ExtConversationInfo info) {
		if (info == null) {
			return null;
		}
		return getAdminConversation(info.getTypeId(), info.getExtConversationname());
	}

	public void sendTextMessage(String messagetext, String friendid, final ChatCallBack callback) {
		sendTextMessage(messagetext, friendid, ChatType.Chat, callback);
	}

	/**
	 * The text passes through the sensitive word filter before it goes into the body; only the
	 * filtered string is sent.
	 */
	public void sendTextMessage(String messagetext, String toChatName, ChatType type, final ChatCallBack callback) {
		LogIM.LogD(toChatName);
		String s = SensitiveWord.getInstance().filterInfo(messagetext);
		ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
		message.setTo(toChatName); // 发送目标
		message.setChatType(type); // 会话类型
		ChatTextMessageBody body = new ChatTextMessageBody();
		body.setMessage(s);
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	/**
	 * @Description: 支持发送自定义消息，发往聊天室
	 *
	 * @param customtype
	 *            自定义消息类型
	 */
	public void sendCustomMessage(String messagetext, String toChatName, int customtype,
			final ChatCallBack callback) {
		// Same filtering as text messages, but the chat type is fixed to ChatRoom, whatever target
		// is given.
		String s = SensitiveWord.getInstance().filterInfo(messagetext);
		ChatMessage message = ChatMessage.getInstance(true, Type.CUSTOM);
		message.setTo(toChatName); // 发送目标
		message.setChatType(ChatType.ChatRoom); // 会话类型
		ChatCustomMessageBody body = new ChatCustomMessageBody(customtype);
		body.setMessage(s);
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	public void sendMessage(ChatMessage chatMessage, final ChatCallBack callback) {
		BeldaRoManager.getInstance().sendMessage(chatMessage, callback);
	}

	/**
	 * Always sent as a one-to-one text message. The body carries a readable marker plus the player
	 * JSON, and the attributes carry the same data in structured form.
	 */
	public void sendInviteMessage(PlayerInfo playerInfo, String friendid, final ChatCallBack callback) {
		ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
		message.setTo(friendid); // 发送目标
		message.setChatType(ChatType.Chat); // 会话类型
		ChatTextMessageBody body = new ChatTextMessageBody();
		// The body is the fixed marker "[tcysdk_invite]=" followed by the player's JSON text; it
		// is not run through the sensitive word filter.
		body.setMessage("[tcysdk_invite]=" + playerInfo.playerInfoToJsonObject().toString());
		// A null result means building the JSON failed, so the message is sent without attributes.
		JSONObject json = getInviteJson(playerInfo);
		if (json != null) {
			message.setAttributes(json);
		}
		message.setMessageBody(body); // 没有filter过的数据
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	/**
	 * Puts TypeId 101 and the player JSON as a string under ExtData; any exception during building
	 * returns null.
	 */
	private JSONObject getInviteJson(PlayerInfo playerInfo) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("TypeId", 101);
			json.put("ExtData", playerInfo.playerInfoToJsonObject().toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	// 发送语音消息
	public void sendVoiceMessage(CtSnsVoiceRecorder voiceRecorder, String friendid, final ChatCallBack callback) {
		sendVoiceMessage(voiceRecorder, friendid, ChatType.Chat, callback);
	}

	/**
	 * File path and length both come from the recorder; the path is used both as the file to send
	 * and as the body's local URL.
	 */
	public void sendVoiceMessage(CtSnsVoiceRecorder voiceRecorder, String toChatName, ChatType type,
			final ChatCallBack callback) {
		ChatMessage message = ChatMessage.getInstance(true, Type.VOICE);
		message.setTo(toChatName); // 发送目标
		message.setChatType(type); // 会话类型
		final File voiceFile = new File(voiceRecorder.getVoiceFilePath());
		ChatVoiceMessageBody body = new ChatVoiceMessageBody(voiceFile, voiceRecorder.getVoiceLength());
		body.setLocalUrl(voiceRecorder.getVoiceFilePath());
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	// 图片消息
	public void sendImageMessage(String picpath, String friendid, final ChatCallBack callback) {
		sendImageMessage(picpath, friendid, ChatType.Chat, callback);
	}

	public void sendImageMessage(String picpath, String toChatName, ChatType type, final ChatCallBack callback) {

		// A path that is not an image shows a toast and returns without sending and without
		// calling the callback.
		if (!Tools.isImage(picpath)) {
			Toast.makeText(Tcysdk.getInstance().getTopContext(), "选择的不是图片", Toast.LENGTH_SHORT).show();
			return;
		}

		ChatMessage message = ChatMessage.getInstance(true, Type.IMAGE);
		message.setTo(toChatName); // 发送目标
		message.setChatType(type); // 会话类型
		ChatImageMessageBody body = new ChatImageMessageBody(new File(picpath));
		body.setLocalUrl(picpath);
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);

	}

	// 重发消息
	public void resendMessage(ChatMessage message, final ChatCallBack callback) {
		BeldaRoManager.getInstance().resendMessage(message, callback);
	}

	/**
	 * Initializes the chat manager in pre-release or release mode and enables voice and image
	 * support from the SDK config file. Connection changes are forwarded as callback codes 4
	 * (connected) and 5 (disconnected).
	 */
	public void initSns(Context context) {
		BeldaRoManager.getInstance().onInit(context, TcysdkconfigJsonReader.getInstance().isPreRelease());
		CtIMConfig.getInstance().setIsNeedVoice(TcysdkconfigJsonReader.getInstance().isChatVoice());
		CtIMConfig.getInstance().setIsNeedImage(TcysdkconfigJsonReader.getInstance().isChatImage());

		ChatConnectListener.getInstance().regist(new ConnectionCallBack() {

			@Override
			public void onConnected() {
				LogTcy.LogD("sns init onConnected");
				TcysdkListenerWrapper.getInstance().onCallback(4, null, null);
			}

			@Override
			public void onDisconnected(int paramInt) {
				LogTcy.LogD("sns init onDisconnected+" + paramInt);
				TcysdkListenerWrapper.getInstance().onCallback(5, null, null);
			}
		});
	}

	private void initEventListener() {

		ChatEventListener.getInstance().regist(snscallback);
	}

	/**
	 * Always clears conversations, as logOut(true) does; both overloads unregister events and
	 * reset both login flags, so a later SnsLogin performs a full login.
	 */
	public void logOut() {
		ChatEventListener.getInstance().unRegist();
		BeldaRoManager.getInstance().logOut(true);
		GlobalData.getInstance().issnslogined = false;
		GlobalData.getInstance().islogined = false;
	}

	/**
	 * Same as logOut() except that the caller chooses whether the chat manager clears stored
	 * conversations.
	 */
	public void logOut(boolean isClearConversation) {
		ChatEventListener.getInstance().unRegist();
		BeldaRoManager.getInstance().logOut(isClearConversation);
		GlobalData.getInstance().issnslogined = false;
		GlobalData.getInstance().islogined = false;
	}

	public BeldaRoConversation getConversation(String conversionid) {
		return BeldaRoManager.getInstance().getConversation(conversionid);
	}

	public void joinChatRoom(final String roomName, final ChatRoomListener roomListener) {
		BeldaRoManager.getInstance().joinChatRoom(roomName, roomListener);
	}

	public void leaveChatRoom(String roomName) {
		BeldaRoManager.getInstance().leaveChatRoom(roomName);
	}

	public ChatRoom getChatRoom(String roomName) {
		ChatRoom result = null;
		result = BeldaRoManager.getInstance().getChatRoom(roomName);
		return result;
	}

}
