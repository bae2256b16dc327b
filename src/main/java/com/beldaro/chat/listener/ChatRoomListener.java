/*
 * Adapts ChatCallBack into a single onCallback entry point for chat-room results, with result
 * codes and map keys as constants. Subclasses implement only onCallback. Success and progress are
 * ignored here.
 */
package com.beldaro.chat.listener;

import com.beldaro.chat.callback.ChatCallBack;

import java.util.HashMap;

public abstract class ChatRoomListener implements ChatCallBack {

    public static final String KEY_NEW_MSG = "ChatRoomNewMsg";
    public static final String KEY_CUSTOM_MSG = "ChatRoomCustomMsg";


    /**
     * These codes and the error codes from onError share the callbackCode parameter of onCallback.
     */
    public static final int IM_JOIN_CHATROOM_SUCCESS = 0;
    public static final int IM_JOIN_CHATROOM_ERROR = 1;
    public static final int IM_LEAVE_CHATROOM_SUCCESS = 2;
    public static final int IM_LEAVE_CHATROOM_ERROR = 3;
    public static final int IM_NEW_MSG = 5;
    public static final int IM_USER_STATUS_CHANGE = 6;
    public static final int IM_CUSTOM_MSG = 7;
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int error, String errorMsg) {
        // The raw error number becomes callbackCode with no data map. Because of this, an error
        // value of 0 to 7 cannot be told apart from the constants above.
        onCallback(error, errorMsg, null);
    }

    @Override
    public void onProgress(int progress, String status) {

    }


    public abstract void onCallback(int callbackCode,String callbackMessage,HashMap<String,Object> data);
}
