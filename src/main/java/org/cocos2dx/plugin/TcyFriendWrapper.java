package org.cocos2dx.plugin;

import android.util.SparseArray;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;

public class TcyFriendWrapper {

	private native static void nativeOnTcyFriendResult(String className, int ret, String msg);
	public static void onTcyFriendResult(InterfaceTcyFriend obj, final int ret, final String msg) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnTcyFriendResult(cpath, ret, msg);
			}
		});
	}

	private native static void nativeOnFriendActionResult(int handler, boolean ret, String msg);
	public static void onFriendActionResult(final int handler, final boolean ret, final String msg) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnFriendActionResult(handler, ret, msg);
			}
		});
	}

	private native static void nativeOnGetSelfPortraitResult(String className, String session, int code, String msg, int pendingAuditShow, Object portrait);
	public static void onGetSelfPortraitResult(InterfaceTcyFriend obj, final String session, final int code, final String msg, final int pendingAuditShow, final PortraitData portrait) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnGetSelfPortraitResult(cpath, session, code, msg, pendingAuditShow, portrait);
			}
		});
	}

	// the portraits go to the game in the order of the user ids (null where none came back)
	private native static void nativeOnGetPortraitByIDsResult(String className, String session, int code, String msg, int pendingAuditShow, int[] userIDs, Object[] portraits);
	public static void onGetfPortraitByIDsResult(InterfaceTcyFriend obj, final String session, final int code, final String msg, final int pendingAuditShow, final int[] userIDs, SparseArray<PortraitData> portraitArray) {
		final String cpath = PluginWrapper.classPath(obj);
		final PortraitData[] portraits = new PortraitData[userIDs.length];
		for (int i = 0; i < userIDs.length && portraitArray != null; i++) {
			portraits[i] = portraitArray.get(userIDs[i]);
		}
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnGetPortraitByIDsResult(cpath, session, code, msg, pendingAuditShow, userIDs, portraits);
			}
		});
	}

	private native static void nativeOnSearchFriend(int handler, boolean ret, String msg, Object result);
	public static void onSearchFriend(final int handler, final boolean ret, final String msg, final Object result) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnSearchFriend(handler, ret, msg, result);
			}
		});
	}

	private native static void nativeOnVoicePlay(String className, String path, String event);
	public static void onVoicePlay(final String className, final String path, final String event) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnVoicePlay(className, path, event);
			}
		});
	}

	private native static void nativeOnFileListener(int handler, String event, Object info);
	public static void onFileListener(final int handler, final String event, final Object info) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnFileListener(handler, event, info);
			}
		});
	}

	private native static void nativeOnChatCallBack(String className, long sessionID, String target, String event, Object info);
	public static void onChatCallBack(final String className, final long sessionID, final String target, final String event, final Object info) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnChatCallBack(className, sessionID, target, event, info);
			}
		});
	}

	private native static void nativeOnChatMessage(String className, String from, String to, String type, Object content);
	public static void onChatMessage(final String className, final String from, final String to, final String type, final Object content) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnChatMessage(className, from, to, type, content);
			}
		});
	}

	private native static void nativeSdkInviteFriend(String className, String session, int userid);
	public static void sdkInviteFriend(InterfaceTcyFriend obj, final String session, final int userid) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkInviteFriend(cpath, session, userid);
			}
		});
	}

	private native static void nativeSdkAgreeToBeInvited(String className, String session, Object playerInfo);
	public static void sdkAgreeToBeInvited(InterfaceTcyFriend obj, final String session, final PlayerInfo playerInfo) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkAgreeToBeInvited(cpath, session, playerInfo);
			}
		});
	}

	private native static void nativeSdkReceiveInvitation(String className, String session, Object playerInfo);
	public static void sdkReceiveInvitation(InterfaceTcyFriend obj, final String session, final PlayerInfo playerInfo) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkReceiveInvitation(cpath, session, playerInfo);
			}
		});
	}
}
