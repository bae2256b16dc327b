/*
 * Body of a command message, carrying only an action string from the constants below. Its content,
 * description and parse methods are empty, so nothing else is serialized or restored.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

public class ChatCmdMessageBody extends ChatMessageBody{
	public static final String ACTION_ADDFRIEND="addfriend";//加好友请求
	public static final String ACTION_ADDFRIENDAGREE="addfriendAgree";//同意加好友
	public static final String ACTION_ADDFRIENDAGREEONEWAY="addfriendAgreeonly";
	public static final String ACTION_DELETEFRIEND="deletefriend";//删除好友

	public static final String ACTION_LOADALLCONVERSATION="loadallconversation";

	public static final String ACTION_STATUS_CHANGE="friendstatuschange";
	public static final String ACTION_GAME_STATUS_CHANGE="friendgamestatuschange";
	public static final String ACTION_MIGRAT_START="magratstart";
	public static final String ACTION_MIGRAT_END="magratend";
	public static final String ACTION_IM_KICK_OUT="imkickout";//用户已在别处登录，但是那边连上了但是这边的推送还连接着
	public static final String ACTION_CONNECT_CUT="connectcut";//会话连接已被切断
	public static final String ACTION_IM_RECONNECT_SUCCESS = "imreconnectsuccess";
	public static final String ACTION_IM_RECONNECT_FAILD = "imreconnectfaild";
	//具体名称
    public String action;

	/**
	 * The action is stored as given. No check ties it to the listed constants.
	 */
	public ChatCmdMessageBody(String action) {
        this.action = action;
    }

	@Override
	public String getMessageContent() {
		return "";
	}

	/**
	 * Returns null rather than a map, so callers that build a send payload from it get nothing to
	 * send.
	 */
	@Override
	public HashMap<String, Object> getMessageSendBaseMap() {
		return null;
	}

	@Override
	public int getMessageBodyType() {
		// Body type 0; the custom body uses 1 and the image body uses 2.
		return 0;
	}

	@Override
	public void parseMessageContent(String messageContent) {

	}

	@Override
	public void parseReceivedMessageContent(String friendid, String content) {

	}

	@Override
	public String getMessageBodyDepict() {
		return "";
	}
}
