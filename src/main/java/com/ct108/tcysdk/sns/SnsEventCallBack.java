/*
 * Turns chat-library events into SDK state changes and listener callbacks. Chat messages flow from
 * newMessage through dealNewMessage, which sends each one either to admin handling or to chat
 * handling. Command messages flow from cmeMessage, which picks a handler by action string for
 * friend, invite and connection events. The handlers update the shared GlobalData and Tcysdk
 * singletons, report to TcysdkListenerWrapper.onCallback with a numeric code and an optional
 * Hashtable payload, and light the floating window's red circle when the SDK UI is not open.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.WindowDialogExcuteAddFriend;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.LogIM;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsEventCallBack implements EventCallBack,ChatCallBack{

	/**
	 * Passed to CallFriendWrapper when an invite text arrives. The red circle is lit only when
	 * status is 1, so any other status leaves the floating window unchanged.
	 */
	private IAgreeToBeInvitedCallback callback = new IAgreeToBeInvitedCallback() {
		@Override
		public void onAgreeToBeInvited(int status, String message) {
			if (status == 1) {
				FloatingWindow.showRedCircle();
			}
		}
	};

	/**
	 * Messages are handled one at a time, in list order.
	 */
	@Override
    public void newMessage(List<ChatMessage> message){
        LogTcy.LogD("new message received");
        
        for(ChatMessage chatMessage : message){
        	dealNewMessage(chatMessage);
        }
        
    }

	private void dealNewMessage(ChatMessage message) {
		//系统消息（聊天室中的除外）单独处理
		if (TypeAnalysisHelper.isAdmainMessage(message) && message.getChatType() != ChatType.ChatRoom) {
			dealAdminMessage(message);
		} else {
			//检测到非好友来消，删除非好友消息
			if (message.getMessageBody() instanceof ChatTextMessageBody) {
				String msg = ((ChatTextMessageBody)message.getMessageBody()).getMessage();
				// A text equal to this fixed notice is removed from the sender's conversation.
				// There is no return, so it still passes to dealChatMessage below.
				if (msg.equals("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。")) {
					BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation(message.getFrom());
					beldaRoConversation.deleteMessage(message.getMsgId());
				}
			}
			//普通聊天消息
			dealChatMessage(message);
		}
	}	

	private void dealAdminMessage(ChatMessage message) {
		// A null conversion result is only logged, so no listener hears about that message.
		ChatMessage adminMessage = TypeAnalysisHelper.chatMessageToAdminMessage(message);
		if(adminMessage == null){
			LogTcy.LogD("转化为系统消息错误");
		}else{
			Hashtable<String, Object> outparams = new Hashtable<String, Object>();
			outparams.put("NewMessage", adminMessage);
			TcysdkListenerWrapper.getInstance().onCallback(
					6,
					null, outparams);
		}
	}
	
	/**
	 * Drops one-to-one messages from users marked as deleted friends. Otherwise it lights the red
	 * circle or checks for an invite when the SDK UI is closed, then forwards the message under
	 * "NewMessage" with code 6.
	 */
	private void dealChatMessage(ChatMessage message) {

		// Because && short-circuits, parseInt on the sender id runs only for ChatType.Chat
		// messages. Group and room senders are never parsed as numbers.
		if (message.getChatType() == ChatType.Chat && Tcysdk.getInstance().isDeleteFriend(Integer.parseInt(message.getFrom()))) {

		} else {
			if (!Tcysdk.getInstance().isTcysdkOpen()) {
				if (message.getType() == Type.TXT) {
					callFriendWrapper(message);
				} else {
					FloatingWindow.showRedCircle();
				}
			}
			Hashtable<String, Object> outparams = new Hashtable<String, Object>();
			outparams.put("NewMessage", message);
			TcysdkListenerWrapper.getInstance().onCallback(6, null, outparams);
			// The flag is cleared only after the message has been forwarded.
			GlobalData.getInstance().isgetFriendAgreeMsgAndgetFirstMsg=false;
		}
	}

	private void callFriendWrapper(ChatMessage message){
		// The cast is safe here because the caller checks message.getType() == Type.TXT first.
		ChatTextMessageBody textbody = (ChatTextMessageBody)message.getMessageBody();
		String text = textbody.getMessage();
		// The marker "[tcysdk_invite]" is exactly 15 characters. The length check stops substring
		// from throwing on shorter texts.
		if (text.length() >= 15 && text.substring(0, 15).equals("[tcysdk_invite]")) {
			LogTcy.LogI(text);
			try {
				// The player info is the part after the first "=". For example,
				// "[tcysdk_invite]x=abc" yields "abc". A text with no "=" throws
				// ArrayIndexOutOfBoundsException, which the catch below logs.
				String playerinfostring = text.split("=")[1];
				PlayerInfo myParams = PlayerInfo.stringToPlayerInfo(playerinfostring);
				CallFriendWrapper.getInstance().isHallExcuteInviteMessage(myParams, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			FloatingWindow.showRedCircle();
		}

	}
    
    /**
     * Delivery acks and conversation-list changes are received but take no action here.
     */
    @Override
    public void deliveryAck(){

    }

    @Override
    public void conversationListChanged(){

    }

	@Override
	public void cmeMessage(List<ChatMessage> message) {
		for(int i = 0;i<message.size();i++){
			ChatMessage chatMessage = message.get(i);
			JSONObject extJsonObject = chatMessage.getAttributes();
			ChatCmdMessageBody body = (ChatCmdMessageBody)chatMessage.getMessageBody();
			LogTcy.LogD("透传消息:action:"+body.action);
			if(body.action.equals("addfriend")){
				getAddFriendMessage(extJsonObject);
			}else if(body.action.equals("addfriendAgree")){
				getAddFriendAgreeMessage(extJsonObject);
			}else if(body.action.equals("deletefriend")){
				getDeleteFriendMessage(extJsonObject);
			}else if(body.action.equals("friendstatuschange")){
				getFriendStatusChangeMessage(extJsonObject);
			}else if(body.action.equals("addfriendAgreeonly")){
				getAddFriendAgreeMessageOneWay(extJsonObject);
			}else if(body.action.equals("loadallconversation")){
				TcysdkListenerWrapper.getInstance().onCallback(3, "加载消息成功", null);
			}else if(body.action.equals("imkickout")){
				// The session is logged out before listeners get code 20.
				SnsBase.getInstance().logOut(false);
				TcysdkListenerWrapper.getInstance().onCallback(20, "该用户在其他终端登录", null);
			}else if(body.action.equals("imreconnectfaild")){
				// The stored token is blanked under the key "tcysdk_imtoken_<userId>" of the
				// current user before imtokenLogin runs.
				TcySharedPreferences.setStringValue("tcysdk_imtoken_" + GlobalData.getInstance().getUserBasicInfo().getUserID(),
						"");
				SnsBase.getInstance().imtokenLogin();
			}else if(body.action.equals("imreconnectsuccess")){
				// Global data is refreshed before listeners hear code 4.
				GlobalData.getInstance().refreshData();
				TcysdkListenerWrapper.getInstance().onCallback(4, "重连成功", null);
			}else if(body.action.equals("friendgamestatuschange")){
				getGameFriendStatusChangeMessage(extJsonObject);
			}else if(body.action.equals("magratstart")){
				TcysdkListenerWrapper.getInstance().onCallback(21, "开始合并聊天记录", null);
			}else if(body.action.equals("magratend")){
				TcysdkListenerWrapper.getInstance().onCallback(22, "结束合并聊天记录", null);
			}else if(body.action.equals("connectcut")){
				TcysdkListenerWrapper.getInstance().onCallback(5, "连接断开", null);
			}
		}
	}
	
	/**
	 * Revives a friend already in the local list, for example one flagged deleted, rather than
	 * building a new entry. If the id is absent from the list, nothing happens. A missing "UserId"
	 * becomes "0" through optInt.
	 */
	private void getAddFriendAgreeMessageOneWay(JSONObject extJsonObject) {
		FriendData fd = null;
		String userId = "" + extJsonObject.optInt("UserId");
		// 从好友列表中查找该好友放入fd
		for (int i = 0; i < GlobalData.getInstance().getFriendList().size(); i++) {
			if (userId.equals(GlobalData.getInstance().getFriendList().get(i).FriendId)) {
				fd = GlobalData.getInstance().getFriendList().get(i);
				break;
			}
		}
		if (fd != null) {
			fd.isDeleted = false;
			// The friend is re-added first, then its invite record is set to status "1", then code
			// 8 is sent with the same object.
			GlobalDataOperator.addFriendData(fd);
			// 更新好友邀请数据的状态为1，已添加
			GlobalDataOperator.updateInviteData(fd.FriendId, "1");
			Hashtable<String, Object> ht = new Hashtable<String, Object>();
			ht.put("FriendData", fd);
			// 回调加好友成功
			TcysdkListenerWrapper.getInstance().onCallback(
					8, null, ht);
		}
	}

	
	private void getDeleteFriendMessage(JSONObject extJsonObject){
		try {
			// getInt throws JSONException when "UserId" is missing. That exception is caught
			// below, so no deletion or callback happens. The payload key "friendid" holds an
			// Integer, not a String.
			int userid = extJsonObject.getInt("UserId");
			GlobalDataOperator.deleteFriendByOtherPeople(userid + "");
			Hashtable<String, Object> ht = new Hashtable<String, Object>();
			ht.put("friendid", userid);
			TcysdkListenerWrapper.getInstance().onCallback(
					7,
					null, ht);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh FriendData from the payload. State, Sex and AddState use getInt or
	 * getBoolean, so if any of them is missing a JSONException is thrown before any shared state
	 * changes.
	 */
	private void getAddFriendAgreeMessage(JSONObject extJsonObject) {
		try {
			FriendData fd = new FriendData();
			fd.PortraitUrl = Tools.getStringFromJason(extJsonObject, "PortraitUrl");
			fd.PortraitStatus = extJsonObject.optInt("PortraitStatus");
			fd.FriendId = Tools.getStringFromJason(extJsonObject, "UserId");
			fd.FriendName = Tools.getStringFromJason(extJsonObject, "UserName");
			fd.Remark = Tools.getStringFromJason(extJsonObject, "Remark");
			fd.setOnAppName(Tools.getStringFromJason(extJsonObject, "OnAppName"));
			fd.GameCode = Tools.getStringFromJason(extJsonObject, "GameCode");
			// A missing GameCode is stored as an empty string, not null.
			if (fd.GameCode == null) 
				fd.GameCode = "";
			
			LogIM.LogD(extJsonObject.toString()+":"+fd.GameCode);
			fd.Source = Tools.getStringFromJason(extJsonObject, "Source");
			fd.SourceName = Tools.getStringFromJason(extJsonObject, "SourceName");
			fd.FromAppId = Tools.getStringFromJason(extJsonObject, "FromAppId");
			fd.State = extJsonObject.getInt("State");
			fd.Sex = extJsonObject.getInt("Sex");
			fd.AddState = extJsonObject.getBoolean("AddState");
			fd.FromAppName = Tools.getStringFromJason(extJsonObject,"FromAppName");
			fd.isDeleted = false;
			FriendData friendData = fd;
			BeldaRoConversation conversation = SnsBase.getInstance().getConversation(fd.FriendId);
			// Unread messages from the new friend light the red circle, and the first element of
			// getMessages() is forwarded under "NewMessage" with code 6.
			if (conversation.getUnreadMsgCount() > 0) {
				FloatingWindow.showRedCircle();
				List<ChatMessage> lists = conversation.getMessages();
				Hashtable<String, Object> table = new Hashtable<String, Object>();
				table.put("NewMessage", lists.get(0));
				TcysdkListenerWrapper.getInstance().onCallback(
						6,null, table);
			}
			GlobalDataOperator.addFriendData(fd);
			// 更新好友邀请数据的状态为1，已添加
			GlobalDataOperator.updateInviteData(fd.FriendId, "1");
			Hashtable<String, Object> ht = new Hashtable<String, Object>();
			ht.put("FriendData", friendData);
			// 回调加好友成功
			TcysdkListenerWrapper.getInstance().onCallback(8, null, ht);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getFriendStatusChangeMessage(JSONObject extJsonObject){

		// The short keys "fd" and "st" carry the friend id and state. A missing "st" becomes 0.
		String friendid = extJsonObject.optString("fd");
		int state = extJsonObject.optInt("st");
		int os = extJsonObject.optInt("os");
		
		// Code 14 is sent only when updateFriendState returns true.
		if(GlobalDataOperator.updateFriendState(Integer.parseInt(friendid), state))
		{
			TcysdkListenerWrapper.getInstance().onCallback(
					14,
					null, null);
		}
	}
	
	private void getGameFriendStatusChangeMessage(JSONObject extJsonObject){

		// A missing "UserID" or "State" becomes 0 through optInt.
		int friendid = extJsonObject.optInt("UserID");
		int state = extJsonObject.optInt("State");
		String GameCode = "";
		String OnAppName = "";
		// Only an online state reads the app name and game code. Any other state passes the empty
		// strings to updateGameFriendState.
		if (state == FriendData.STATE_ONLINE) 
		{
			GameCode = extJsonObject.optString("GameCode");
			OnAppName = extJsonObject.optString("OnAppName");
			GlobalDataOperator.updateFriendState(friendid, FriendData.STATE_ONLINE, OnAppName, GameCode);
			
		}else 
		{
			GlobalDataOperator.updateGameFriendState(friendid, OnAppName, GameCode);
		}
		
		// Unlike the plain status handler, this one always sends code 14.
		TcysdkListenerWrapper.getInstance().onCallback(
				14,
				null, null);
		
	}
	
	
	/**
	 * Records an incoming friend request from a non-friend and sends code 9. It may also show a
	 * dialog, but only when the request is not older than one already stored for the same sender.
	 */
	private void getAddFriendMessage(JSONObject extJsonObject){
		try {
			final InviteFriendData ifd = new InviteFriendData();
			ifd.FriendId = Tools.getStringFromJason(extJsonObject, "SendId");
			ifd.TimeSpan = Tools.getStringFromJason(extJsonObject, "TimeSpan");
			InviteFriendData inviteFriendData = GlobalDataOperator.getInviteFriendData(ifd.FriendId);
			String timeSpan = null;
			if(inviteFriendData!=null){
				timeSpan  = inviteFriendData.TimeSpan;
			}
			// 判断该添加好友请求的时间是否小于保存在本地的某个相同好友的添加申请的时间，如果小于，则不做处理
			long timeSpanLocalLong;
			if (timeSpan != null) {
				timeSpanLocalLong = Long.parseLong(timeSpan);
				long timeSpanLong = Long.parseLong(ifd.TimeSpan);
				// For example, a stored "200" against an incoming "150" returns early, while an
				// equal or larger value goes on. If the incoming TimeSpan is absent while a stored
				// one exists, parseLong throws NumberFormatException, which is caught below.
				if (timeSpanLocalLong > timeSpanLong) {
					return;
				}
			}
			ifd.PortraitUrl = Tools.getStringFromJason(extJsonObject, "PortraitUrl");
			// Requests from someone already a friend stop here after the timestamp check and cause
			// no callback.
			if (!Tcysdk.getInstance().isFriend(Integer.parseInt(ifd.FriendId))) {
				ifd.FriendName = Tools.getStringFromJason( extJsonObject,"SendName");
				ifd.InviteInfo = Tools.getStringFromJason(extJsonObject, "InviteInfo");
				ifd.Source = Tools.getStringFromJason(extJsonObject, "Source");
				ifd.SourceName = Tools.getStringFromJason(extJsonObject, "SourceName");
				ifd.FromAppId = Tools.getStringFromJason(extJsonObject, "FromAppId");
				ifd.State = extJsonObject.getInt("State") + "";
				ifd.Sex = extJsonObject.getInt("Sex");
				ifd.PortraitStatus = extJsonObject.getInt("PortraitStatus");
				ifd.FromAppName = Tools.getStringFromJason(extJsonObject, "FromAppName");
				ifd.ExtInfo = Tools.getStringFromJason(extJsonObject, "ThroughData");
				// New requests start as unread, with isRead 0.
				ifd.isRead = 0;

				GlobalDataOperator.addUnreadInviteFriendData(ifd);
				GlobalDataOperator.addInviteData(ifd);
				// 如果前台没有打开Tcysdk提示框
				if (Tcysdk.getInstance().needUI() && !Tcysdk.getInstance().isTcysdkOpen()) {
					Tcysdk.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WindowDialogExcuteAddFriend dialog = new WindowDialogExcuteAddFriend(ifd);
							dialog.show();
						}
					});
				}
				Hashtable<String, Object> ht = new Hashtable<String, Object>();
				ht.put("InviteFriendData", ifd);
				// 回调收到添加好友邀请消息
				TcysdkListenerWrapper.getInstance().onCallback(9, null, ht);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * The ChatCallBack progress, error and success events take no action in this class.
	 */
	@Override
	public void onProgress(int progress, String status){
		
	}
	
	@Override
	public void onError(int code, String message){
	
	}
	
	@Override
	public void onSuccess(){
		
	}

}
