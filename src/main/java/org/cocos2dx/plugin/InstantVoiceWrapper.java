/*
 * Relays voice-room events, named by the EVENT_ constants, from a plugin object to native code,
 * posting the call onto the GL thread together with the plugin's class path.
 */
package org.cocos2dx.plugin;

public class InstantVoiceWrapper {
	public static final String	EVENT_onJoinRoom 					= "onJoinRoom";
	public static final String	EVENT_onReJoinRoom					= "onReJoinRoom";
	public static final String	EVENT_onMemberVoice					= "onMemberVoice";
	public static final String	EVENT_onQuitRoom					= "onQuitRoom";
	public static final String	EVENT_onConnectionLost				= "onConnectionLost";
	public static final String	EVENT_onConnectionInterrupted		= "onConnectionInterrupted";
	public static final String	EVENT_onStatusUpdate				= "onStatusUpdate";
	public static final String	EVENT_onUserMuteAudio				= "onUserMuteAudio";
	
	/**
	 * The class path is resolved on the caller's thread; handler, event and info are captured
	 * unchanged for the GL-thread call.
	 */
	public static void onRoomNotification(InterfaceInstantVoice obj, final int handler, final String event, final Object info) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnRoomNotification(cpath, handler, event, info);
			}
		});
	}
	
	private native static void nativeOnRoomNotification(String cpath, int handler, String event, Object info);
}
