/*
 * Recognizes system messages and conversations by the fixed sender id "11". It converts a message
 * into an admin message by taking TypeId and ExtData from its JSON attributes and copying the core
 * fields across. That conversion returns null when the attributes lack an integer TypeId.
 */
package com.beldaro.tools;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * type节点解析帮助类
 * 用于会话 消息解析typeid帮助类
 */
public class TypeAnalysisHelper {

    /*
     * 扩展json中的类型字段
     */
    public static final String TCY_TYPE_EXTJSON_TYPEID = "TypeId";

    /*
    * 扩展json中的扩展数据字段
    */
    public static final String TCY_TYPE_EXTJSON_EXTDATA = "ExtData";

    //系统消息发送者
    public static final String TCY_TYPE_ADMIN = "11";

    //判断消息是否为系统消息
    public static boolean isAdmainMessage(ChatMessage message) {
        // Returns false when the sender is null.
        if (message.getFrom() != null && message.getFrom().equals(TCY_TYPE_ADMIN)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAdmainConversation(BeldaRoConversation conversation) {
        // Compares the conversation name, not a sender field, with the admin id.
        if (conversation.getConversationName().equals(TCY_TYPE_ADMIN)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 将普通消息变为admin消息 提供给上层
     *
     * @param chatMessage
     * @return 转换后的消息，解析失败时返回null
     */
    public static ChatMessage chatMessageToAdminMessage(ChatMessage chatMessage) {
        // A new unread message, into which the source's attributes and core fields are copied.
        ChatMessage tcyMessage = new EaseMobChatMessage(false, Type.TXT);
        JSONObject attributes = chatMessage.getAttributes();
        try {
            if (attributes != null) {
                // getInt throws when TypeId is missing or not an integer. The outer catch then
                // makes the whole method return null.
                tcyMessage.setTypeId(attributes.getInt(TypeAnalysisHelper.TCY_TYPE_EXTJSON_TYPEID));
                // optString gives an empty string when ExtData is absent. A failure in
                // setAttributes is only printed, and the conversion goes on.
                if (attributes.optString(TypeAnalysisHelper.TCY_TYPE_EXTJSON_EXTDATA) != null) {
                    try {
                        tcyMessage.setAttributes(attributes.optString(TypeAnalysisHelper.TCY_TYPE_EXTJSON_EXTDATA));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            tcyMessage.setRead(false);
            tcyMessage.setFrom(chatMessage.getFrom());
            tcyMessage.setTo(chatMessage.getTo());
            tcyMessage.setMessageBody(chatMessage.getMessageBody());
            tcyMessage.setMsgId(chatMessage.getMsgId());
            tcyMessage.setMsgTime(chatMessage.getMsgTime());
            return tcyMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
