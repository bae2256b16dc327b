/*
 * Models a voice message body of type 3 with two JSON shapes. The local shape holds duration,
 * local and remote URLs, file name and secret; getMessageContent builds it and parseMessageContent
 * reads it back. The compact wire shape carries only the remote URL and duration under ul and du,
 * nested as a string inside the send map. Received content fills only length and remote URL, so
 * the other fields stay unset after parseReceivedMessageContent.
 */
package com.beldaro.chat.model;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息
 * <p>
 *
 */

public class ChatVoiceMessageBody extends ChatFileMessageBody {
    private  int length;
    private  File voiceFile;

    public ChatVoiceMessageBody(File voiceFile, int length) {
        this.voiceFile = voiceFile;
        this.length = length;
    }

    public ChatVoiceMessageBody() {
    }

    /**
     * Builds the body from the stored JSON string that getMessageContent produces.
     */
    public ChatVoiceMessageBody(String messageContent) {
        parseMessageContent(messageContent);
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getLocalUrl() {
        return this.localUrl;
    }

    @Override
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    public String getSecret() {
        return this.secret;
    }

    @Override
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public File getVoiceFile() {
        return this.voiceFile;
    }

    public void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
    }

    @Override
    public String getMessageBodyDepict() {
        return "[语音]";
    }

    @Override
    public String getMessageContent() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Duration is stored as a string, so 5 becomes "5"; optInt in parseMessageContent converts
        // it back to a number.
        map.put("VoiceLength", "" + getLength());
        map.put("remoteUrl", getRemoteUrl());
        map.put("fileName", getFileName());
        map.put("localUrl", getLocalUrl());
        map.put("secret", getSecret());
        map.put("fileName", getFileName());
        JSONObject jo = new JSONObject(map);
        return jo.toString();
    }

    @Override
    public HashMap<String, Object> getMessageSendBaseMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ul", remoteUrl);
        map.put("du", length);
        HashMap<String, Object> baseSendMap = new HashMap<String, Object>();
        // The inner map is serialized to a JSON string before it goes under mg. The receiver
        // therefore gets a string it must parse again, as parseReceivedMessageContent does.
        baseSendMap.put("mg", new JSONObject(map).toString());
        baseSendMap.put("ty", 3);
        return baseSendMap;
    }

    @Override
    public int getMessageBodyType() {
        return 3;
    }

    @Override
    public void parseMessageContent(String messageContent) {
        try {
            JSONObject jsob = new JSONObject(messageContent);
            // Missing keys fall back to empty strings and zero duration. A missing localUrl still
            // yields a File for the empty path rather than null.
            String localurl = jsob.optString("localUrl", "");
            length = jsob.optInt("VoiceLength", 0);
            voiceFile = new File(localurl);

            setLocalUrl(jsob.optString("localUrl", ""));
            setFileName(jsob.optString("fileName", ""));
            setSecret(jsob.optString("secret", ""));
            setRemoteUrl(jsob.optString("remoteUrl", ""));
        } catch (JSONException e) {
            // Malformed JSON throws in the constructor, before any field is assigned, so the body
            // is left unchanged and the error is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void parseReceivedMessageContent(String friendid, String content) {
        try {
            JSONObject jsonObject=new JSONObject(content);
            this.length=jsonObject.optInt("du");
            this.remoteUrl=jsonObject.optString("ul");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
