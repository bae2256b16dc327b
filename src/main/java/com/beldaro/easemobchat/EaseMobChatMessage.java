package com.beldaro.easemobchat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.CTDownloadStatus;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatCustomMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.beldaro.tools.IMPathUtils;
import com.beldaro.tools.UUIDTools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息的实现（1 文本，3 语音，5 图片，其他为自定义消息）
 */
public class EaseMobChatMessage extends ChatMessage {

    private ChatCallBack messageStatusCallBack;

    public EaseMobChatMessage(boolean isSendMessage, Type type) {
        this.type = type;
        this.chatMessageBody = createBody(type, 0);
        init(isSendMessage);
    }

    public EaseMobChatMessage(boolean isSendMessage, int ty) {
        if (ty == TXT) {
            this.type = Type.TXT;
        } else if (ty == VOICE) {
            this.type = Type.VOICE;
        } else if (ty == IMAGE) {
            this.type = Type.IMAGE;
        } else {
            this.type = Type.CUSTOM;
        }
        this.chatMessageBody = createBody(this.type, ty);
        init(isSendMessage);
    }

    private void init(boolean isSendMessage) {
        this.chatType = ChatType.Chat;
        if (isSendMessage) {
            this.direct = Direct.SEND;
            this.msgTime = System.currentTimeMillis();
            this.msgId = UUIDTools.createUUID();
            this.status = Status.CREATE;
        } else {
            this.direct = Direct.RECEIVE;
            // 收到的附件消息在下载附件之前按失败显示，界面会调用downloadAttachment
            this.status = (type == Type.VOICE || type == Type.IMAGE) ? Status.FAIL : Status.SUCCESS;
        }
    }

    private static ChatMessageBody createBody(Type type, int ty) {
        switch (type) {
            case TXT:
                return new ChatTextMessageBody();
            case VOICE:
                return new ChatVoiceMessageBody();
            case IMAGE:
                return new ChatImageMessageBody();
            case CUSTOM:
                return new ChatCustomMessageBody(ty);
            default:
                return null;
        }
    }

    @Override
    public ChatMessageBody getMessageBody() {
        return chatMessageBody;
    }

    @Override
    public void setMessageBody(ChatMessageBody body) {
        this.chatMessageBody = body;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public void setRead(boolean state) {
        this.read = state;
    }

    @Override
    public boolean isAck() {
        return isAck;
    }

    @Override
    public void setAck(boolean state) {
        this.isAck = state;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    @Override
    public void setMessageStatusCallback(ChatCallBack callBack) {
        this.messageStatusCallBack = callBack;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public long getMsgTime() {
        return msgTime;
    }

    @Override
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getSnsMsgId() {
        return snsMsgId;
    }

    @Override
    public void setSnsMsgId(String snsMsgId) {
        this.snsMsgId = snsMsgId;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public JSONObject getAttributes() {
        return attributeJson;
    }

    @Override
    public void setAttributes(JSONObject attribute) {
        this.attributeJson = attribute;
    }

    @Override
    public void setAttributes(String attributes) throws JSONException {
        this.attributeJson = new JSONObject(attributes);
    }

    /**
     * 发给IM模块的内容：mg、ty，目标td，扩展ex，系统os
     */
    @Override
    public String getSendContent() {
        HashMap<String, Object> map = chatMessageBody == null ? null : chatMessageBody.getMessageSendBaseMap();
        JSONObject json = map == null ? new JSONObject() : new JSONObject(map);
        try {
            json.put("td", to);
            json.put("os", operatingSystem);
            if (attributeJson != null) {
                json.put("ex", attributeJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public boolean getIsListened() {
        return isListened;
    }

    @Override
    public void setIsListened(boolean state) {
        this.isListened = state;
    }

    /**
     * 下载收到的语音，或图片的缩略图
     */
    @Override
    public void downloadAttachment() {
        String url;
        String localPath;
        if (chatMessageBody instanceof ChatVoiceMessageBody) {
            ChatVoiceMessageBody body = (ChatVoiceMessageBody) chatMessageBody;
            url = body.getRemoteUrl();
            if (url != null && (body.getLocalUrl() == null || body.getLocalUrl().equals(""))) {
                body.setLocalUrl(IMPathUtils.getVoicePath(getConversationId()) + url.substring(url.lastIndexOf("/") + 1));
            }
            localPath = body.getLocalUrl();
        } else if (chatMessageBody instanceof ChatImageMessageBody) {
            ChatImageMessageBody body = (ChatImageMessageBody) chatMessageBody;
            url = body.getThumbnailUrl();
            localPath = body.getThumbnailLocalPath();
            body.setThumbnailDownloadStatus(CTDownloadStatus.DOWNLOADING);
        } else {
            return;
        }
        if (url == null || url.equals("") || localPath == null || localPath.equals("")) {
            return;
        }
        status = Status.INPROGRESS;
        new FileDownloader().downloadFile(url, localPath.substring(0, localPath.lastIndexOf("/")),
                localPath.substring(localPath.lastIndexOf("/") + 1), new FileListener() {
                    @Override
                    public void onProgress(int completeCount, int totalCount) {
                    }

                    @Override
                    public void onSucceed(String fileKey) {
                        onDownloaded(true, fileKey);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        onDownloaded(false, errorMessage);
                    }
                });
    }

    private void onDownloaded(final boolean succeed, final String errorMessage) {
        status = succeed ? Status.SUCCESS : Status.FAIL;
        if (chatMessageBody instanceof ChatImageMessageBody) {
            ((ChatImageMessageBody) chatMessageBody).setThumbnailDownloadStatus(
                    succeed ? CTDownloadStatus.SUCCESSED : CTDownloadStatus.FAILED);
        }
        CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(this, new DatabaseWriteListener() {
            @Override
            public void onDatabaseWriteSuccess() {
                if (messageStatusCallBack == null) {
                    return;
                }
                if (succeed) {
                    messageStatusCallBack.onSuccess();
                } else {
                    messageStatusCallBack.onError(-1, errorMessage);
                }
            }
        });
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public void parseRecivedContent(String content) {
        if (chatMessageBody != null) {
            chatMessageBody.parseReceivedMessageContent(getConversationId(), content);
        }
    }
}
