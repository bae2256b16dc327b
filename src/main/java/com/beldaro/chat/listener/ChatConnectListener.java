/*
 * Holds one process-wide ConnectionCallBack and forwards connect and disconnect events to it.
 * Before regist is called, or after unRegist, both events are dropped without effect.
 */
package com.beldaro.chat.listener;

import com.beldaro.chat.callback.ConnectionCallBack;

public class ChatConnectListener {

    private static ChatConnectListener chatConnectListener;
    private ConnectionCallBack callBack;

    private ChatConnectListener() {

    }

    /**
     * Lazily creates the single instance on its first call; this check is not synchronized.
     */
    public static ChatConnectListener getInstance() {
        if (chatConnectListener == null) {
            chatConnectListener = new ChatConnectListener();
        }
        return chatConnectListener;
    }


    public void onConnected() {
        if (callBack != null) {
            callBack.onConnected();
        }
    }

    public void onDisconnected(int error) {
        if (callBack != null) {
            callBack.onDisconnected(error);
        }
    }

    /**
     * Keeps only one callback, so registering again replaces the previous one.
     */
    public void regist(ConnectionCallBack connectionListener) {
        callBack = connectionListener;
    }

    public void unRegist() {
        callBack = null;
    }
}
