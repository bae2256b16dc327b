/*
 * Abstract chat message. It holds the shared fields and declares the accessors each concrete
 * message implements; the two factories always return an EaseMobChatMessage. Only the conversation
 * id, server time, app id and operating system are implemented here. getConversationId resolves
 * the chat partner from the stored id or, failing that, from the sender and recipient.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.easemobchat.EaseMobChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMessage {
    protected ChatType chatType;
    private static final String TAG = "ctshschat";
    /**
     * Message type codes; IMAGE matches the "ty" value the image body sends.
     */
    public static final  int TXT=1;
    public static final  int VOICE=3;
    public static final  int IMAGE=5;


    protected String appid;
    /**
     * ChatEventListener uses both ids: msgId to skip duplicates, snsMsgId to find an older copy to
     * replace.
     */
    protected String msgId;//消息id(本地）
    protected String snsMsgId;//消息id
    protected boolean isListened;//只有语音才用到
    /**
     * Messages start as read unless an implementation clears the flag.
     */
    protected boolean read = true;
    protected boolean isAck;
    protected long msgTime;
    protected String from;
    protected String to;
    protected Status status;
    protected String conversationId;
    protected JSONObject attributeJson;
    protected Type type;
    protected Direct direct;

    protected ChatMessageBody chatMessageBody;


    protected int typeId;
    protected int operatingSystem;
    protected long serverTime;



    /**
     * Both factories build the same concrete class and differ only in how the type is given.
     */
    public static ChatMessage getInstance(boolean isSendMessage, Type type) {
        ChatMessage chatMessage = new EaseMobChatMessage(isSendMessage, type);
        return chatMessage;
    }

    public static ChatMessage getInstance(boolean isSendMessage, int type) {
        ChatMessage chatMessage = new EaseMobChatMessage(isSendMessage, type);
        return chatMessage;
    }

    public abstract ChatMessageBody getMessageBody();

    public abstract void setMessageBody(ChatMessageBody body);

    public abstract ChatType getChatType();

    public abstract void setChatType(ChatType chatType);

    public abstract boolean isRead();
    public abstract void setRead(boolean state);
    public abstract boolean isAck();
    public abstract void setAck(boolean state);
    public abstract void setStatus(Status status);
    public abstract void setDirect(Direct direct);
    public abstract void setMessageStatusCallback(ChatCallBack callBack);
    public abstract Status getStatus();
    public abstract long getMsgTime();
    public abstract void setMsgTime(long msgTime);
    public abstract String getFrom();
    public abstract String getSnsMsgId();
    public abstract void setSnsMsgId(String snsMsgId);
    public abstract String getTo();
    public abstract void setFrom(String from);
    public abstract void setTo(String to);
    public abstract JSONObject getAttributes();
    public abstract void setAttributes(JSONObject attribute);
    public abstract void setAttributes(String attributes) throws JSONException;
    public abstract String getSendContent();


    public abstract void setMsgId(String msgId);
    public abstract String getMsgId();
    /**
     *  仅语音消息有这个属性
     * */
    public abstract boolean getIsListened();
    /**
     *  仅语音消息有这个属性
     * */
    public abstract void setIsListened(boolean state);
    public  abstract void downloadAttachment();


    /**
     *  获得消息的ChatID，即是聊天的对象
     */
    public  String getConversationId(){

        // A stored id starting with "ct" loses that prefix: "ct12345" returns "12345", while the
        // field keeps "ct12345".
        String address = null;
        if (this.conversationId != null && !conversationId.equals("")) {
            if(this.conversationId.startsWith("ct")){
                address = this.conversationId.substring(2);
            }else{
                address = this.conversationId;
            }
        }else{
            // With no stored id, a message sent by the current account resolves to its recipient,
            // and anything else resolves to its sender. The result is cached in the field, so
            // later calls take the first branch. If both are null, null is returned and nothing is
            // cached.
            if(from!=null && from.equals(BeldaRoManager.getInstance().getCurrentAccount())){
                address = to;
                this.conversationId = to;
            }else{
                address = from;
                this.conversationId = from;
            }
        }
        return address;
    }
    /**
     *  设置消息的ChatID，即是聊天的对象
     */
    public void setConversationId(String conversationId){
        // Stored as given. A "ct" prefix is stripped only when read.
        this.conversationId = conversationId;
    }
    public abstract int getTypeId();
    public Type getType() {
        return type;
    }
    public Direct getDirect() {
        return direct;
    }
    public abstract void setTypeId(int typeId);

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public abstract void parseRecivedContent(String content);



    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(int operatingSystem) {
        this.operatingSystem = operatingSystem;
    }


}
