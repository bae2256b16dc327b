package com.beldaro.chat.model;

import java.util.HashMap;

/**
 * 消息体的基类
 */
public abstract class ChatMessageBody {

    /**
     * 存入数据库的内容
     */
    public abstract String getMessageContent();

    /**
     * 发送时的基本字段 mg、ty
     */
    public abstract HashMap<String, Object> getMessageSendBaseMap();

    public abstract int getMessageBodyType();

    /**
     * 从数据库的内容还原
     */
    public abstract void parseMessageContent(String messageContent);

    /**
     * 从收到的消息内容还原
     */
    public abstract void parseReceivedMessageContent(String friendid, String content);

    /**
     * 会话列表中的消息摘要
     */
    public abstract String getMessageBodyDepict();
}
