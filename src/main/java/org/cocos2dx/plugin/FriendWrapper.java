/*
 * Bridges the Tcysdk friend-invite hooks to TcyFriendSDK by tagging each request with a session
 * string and keeping its callback in a static map until the matching result comes back. initSDK
 * installs a TcysdkGameMethod whose three methods each store the callback under the current
 * counter value, forward that session to TcyFriendSDK, then advance the counter. The on...Back
 * methods look the session up, invoke its callback once and remove it. getInstance has to run
 * before any request or result, since it creates the maps that onDestroy sets to null.
 */
package org.cocos2dx.plugin;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkGameMethod;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

import java.util.HashMap;

public class FriendWrapper {

	protected static String TAG = "FriendWrapper";
	private static FriendWrapper sInstance = null;

	/**
	 * Keyed by session string; an entry stays from its request until its result arrives, so a
	 * result that never comes leaves it in the map.
	 */
	private static HashMap<String, IInviteFriendCallback> sMapInviteFriend = null;
	private static HashMap<String, IAgreeToBeInvitedCallback> sMapAgreeToBeInvited = null;
	private static HashMap<String, IAgreeToBeInvitedCallback> sMapReceiveInvitation = null;

	/**
	 * Each counter is turned into the session string before it is incremented, so the first invite
	 * uses "0" and the next "1".
	 */
	private static long sInviteFriendSession = 0;
	private static long sAgreeToBeInvitedSession = 0;
	private static long sReceiveInvitationSession = 0;

	public static FriendWrapper getInstance() {
		if (sInstance == null) {
			sInstance = new FriendWrapper();
		}
		if(sMapInviteFriend == null){
			sMapInviteFriend = new HashMap<>();
		}
		if(sMapAgreeToBeInvited == null){
			sMapAgreeToBeInvited = new HashMap<>();
		}
		if(sMapReceiveInvitation == null){
			sMapReceiveInvitation = new HashMap<>();
		}

		return sInstance;
	}

	/**
	 * Drops every pending callback and restarts session numbering at "0"; requests and results
	 * afterwards need getInstance to have run again.
	 */
	public void onDestroy() {
		sInstance = null;
		sMapInviteFriend = null;
		sMapAgreeToBeInvited = null;
		sMapReceiveInvitation = null;

		sInviteFriendSession = 0;
		sAgreeToBeInvitedSession = 0;
		sReceiveInvitationSession = 0;
	}
	
	/**
	 * Each call replaces the hook object, but all state lives in static fields, so pending
	 * sessions are kept across reinstalls.
	 */
	public void initSDK() {
		Tcysdk.getInstance().tcysdkGameMethod = new TcysdkGameMethod() {

			@Override
			public void getMyRoomInfo(int userid, IInviteFriendCallback callBack) {
				String session = String.valueOf(sInviteFriendSession);
				// Stored before forwarding, so a result delivered during the forward call can
				// still find it.
				sMapInviteFriend.put(session, callBack);
				TcyFriendSDK.sdkInviteFriend(session, userid);
				sInviteFriendSession++;
			}

			@Override
			public void enterRoomToPlay(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack) {
				String session = String.valueOf(sAgreeToBeInvitedSession);
				sMapAgreeToBeInvited.put(session, callBack);
				TcyFriendSDK.sdkAgreeToBeInvited(session, roomInfo);
				sAgreeToBeInvitedSession++;
			}

			@Override
			public void isHallExcuteInviteMessage(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack) {
				String session = String.valueOf(sReceiveInvitationSession);
				sMapReceiveInvitation.put(session, callBack);
				TcyFriendSDK.sdkReceiveInvitation(session, roomInfo);
				sReceiveInvitationSession++;
			}

		};
	}

	public void sdkInviteFriend(int userid, IInviteFriendCallback callBack) {
		initSDK();
		Tcysdk.getInstance().tcysdkGameMethod.getMyRoomInfo(userid, callBack);
	}

	public void sdkAgreeToBeInvited(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack) {
		initSDK();
		Tcysdk.getInstance().tcysdkGameMethod.enterRoomToPlay(roomInfo, callBack);
	}

	public void sdkReceiveInvitation(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack) {
		initSDK();
		Tcysdk.getInstance().tcysdkGameMethod.isHallExcuteInviteMessage(roomInfo, callBack);
	}
		
	public void onInviteFriendBack(String session, PlayerInfo roomInfo) {
		IInviteFriendCallback callBack = sMapInviteFriend.get(session);
		if(callBack != null){
			callBack.onInviteFriend(roomInfo);
			// A session that is unknown or already answered is ignored.
			sMapInviteFriend.remove(session);
		}
	}
	
	public void onAgreeToBeInvitedBack(String session, int errorCode, String errorMessage) {
		IAgreeToBeInvitedCallback callBack = sMapAgreeToBeInvited.get(session);
		if(callBack != null){
			callBack.onAgreeToBeInvited(errorCode, errorMessage);
			sMapAgreeToBeInvited.remove(session);
		}
	}

	/**
	 * Shares the agree-to-be-invited callback type, so its result is delivered through
	 * onAgreeToBeInvited.
	 */
	public void onReceiveInvitationBack(String session, int errorCode, String errorMessage) {
		IAgreeToBeInvitedCallback callBack = sMapReceiveInvitation.get(session);
		if(callBack != null){
			callBack.onAgreeToBeInvited(errorCode, errorMessage);
			sMapReceiveInvitation.remove(session);
		}
	}

}
