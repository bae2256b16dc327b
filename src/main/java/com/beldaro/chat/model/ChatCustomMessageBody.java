/*
 * Body for custom-typed messages: a numeric custom type id plus a text payload. It produces the
 * description, the stored content string and the send map, and fills the text back in from stored
 * or received content.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

public class ChatCustomMessageBody extends ChatMessageBody{

    private String msg="";
    private int customTypeID;


    public ChatCustomMessageBody(int customTypeID) {

        this.customTypeID = customTypeID;
    }


    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message ;
    }

    @Override
    public String getMessageBodyDepict() {
        return getMessage();
    }

    @Override
    public String getMessageContent() {
        // The stored form puts the type id before the text, for example type 7 with "hi" gives
        // "7:hi".
        return this.customTypeID+":"+getMessage();
    }

    public int getCustomType() {
        return customTypeID;
    }

    @Override
    public HashMap<String, Object> getMessageSendBaseMap() {
        HashMap<String, Object> map = new HashMap<>();
        // In the send map, "mg" carries the text and "ty" the custom type id. The image body uses
        // the same keys with its own values.
        map.put("mg", this.msg);
        map.put("ty", this.customTypeID);
        return map;
    }

    @Override
    public int getMessageBodyType() {
        return 1;
    }

    @Override
    public void parseMessageContent(String messageContent) {
        // The whole string becomes the text; any "id:" prefix from getMessageContent is not
        // stripped, and the type id is not changed.
        msg = messageContent;
    }

    @Override
    public void parseReceivedMessageContent(String friendid, String content) {
        msg = content;
    }
}
