/*
 * Wraps a plain text chat message as a message body of type 1. The same string serves as preview
 * text, stored content and received content. Outgoing sends carry it under the short keys mg and
 * ty.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

/**
 * 文本消息
 * <p>
 *
 */

public class ChatTextMessageBody extends ChatMessageBody {
    private String msg;

    public ChatTextMessageBody(String msg) {
        this.msg = msg;
    }

    /**
     * The no-argument form starts with an empty string rather than null, so the getters return
     * empty text until a value is set.
     */
    public ChatTextMessageBody() {
        this.msg = "";
    }

    public String getMessage() {
        return this.msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    @Override
    public String getMessageBodyDepict() {
        return getMessage();
    }

    @Override
    public String getMessageContent() {
        return getMessage();
    }

    @Override
    public HashMap<String, Object> getMessageSendBaseMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mg", msg);
        map.put("ty", 1);
        return map;
    }

    @Override
    public int getMessageBodyType() {
        return 1;
    }

    @Override
    public void parseMessageContent(String messageContent) {
        this.msg = messageContent;
    }

    @Override
    public void parseReceivedMessageContent(String friendid, String content) {
        this.msg = content;
    }
}
