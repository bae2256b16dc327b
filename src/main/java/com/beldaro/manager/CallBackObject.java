/*
 * Holds one pending operation: its id, its type, an attached model object, the time it was sent,
 * and an optional ChatCallBack. The success, error and progress methods forward to that callback
 * only when one has been set. CallBackManager stores these objects by operateId and compares the
 * send time against the timeout.
 */
package com.beldaro.manager;

import com.beldaro.chat.callback.ChatCallBack;

import java.util.Date;

public class CallBackObject {

    public int operateId;
    // 操作类型（发消息，下载媒体文件等。。。）
    public int operateType;

    public Object modelObject;

    /**
     * Epoch milliseconds. It stays 0 until recordSendTime is called, and CallBackManager's timeout
     * check subtracts it from the current time.
     */
    private long sendTimeStamp;

    private ChatCallBack chatCallBack;

    public void setCallbackObject(ChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }

    public ChatCallBack getCallbackObject() {
        return chatCallBack;
    }

    /**
     * Having no callback is allowed, and then results are dropped silently.
     */
    public void onSuccess() {
        if (this.getCallbackObject() != null) {
            this.getCallbackObject().onSuccess();
        }
    }

    public void onError(int errorCode, String errorMsg) {
        if (this.getCallbackObject() != null) {
            this.getCallbackObject().onError(errorCode, errorMsg);
        }
    }

    public void onProgress(int progress, String operateTmeps) {
        if (this.getCallbackObject() != null) {
            this.getCallbackObject().onProgress(progress, operateTmeps);
        }
    }

    /**
     * Must be called when the send starts, or the timeout scan measures age from 0 and reports the
     * send at once.
     */
    public void recordSendTime() {
        this.sendTimeStamp = new Date().getTime();
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

}
