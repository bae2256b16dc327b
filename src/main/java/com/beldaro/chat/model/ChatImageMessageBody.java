/*
 * Image message body with two JSON forms. One is a full local form, produced by getMessageContent
 * and read by parseMessageContent or the String constructor. The other is a compact send form,
 * produced by getMessageSendBaseMap and read by parseReceivedMessageContent. On receipt, the local
 * file and thumbnail paths are derived from the remote URL and the friend id.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.ctchatenum.CTDownloadStatus;
import com.beldaro.tools.IMPathUtils;
import com.beldaro.tools.LogIM;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatImageMessageBody extends ChatFileMessageBody {

    /**
     * Neither file object is included in the JSON or send forms.
     */
    private File imageFile;

    private File thumbnailFile;
    private String thumbnailUrl;
    private String thumbnailLocalPath;
    private String thumbnailSecret;
    private int width;
    private int height;
    private CTDownloadStatus ctDownloadStatus;

    public ChatImageMessageBody(File imageFile) {
        this.imageFile = imageFile;
    }

    public ChatImageMessageBody(File imageFile, File thumbnailFile) {
        super();
        this.imageFile = imageFile;
        this.thumbnailFile = thumbnailFile;
    }

    /**
     * Expects the local JSON form from getMessageContent, not the compact received form.
     */
    public ChatImageMessageBody(String messageContent) {
        parseMessageContent(messageContent);
    }

    public ChatImageMessageBody() {

    }

    /**
     * A null value becomes "", so the stored JSON always has a string here.
     */
    public String getThumbnailUrl() {
        if (thumbnailUrl == null) {
            thumbnailUrl = "";
        }
        return thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        if (thumbnailLocalPath == null) {
            thumbnailLocalPath = "";
        }
        return thumbnailLocalPath;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns "" when unset but leaves the field null, unlike getThumbnailUrl, which writes the
     * default back.
     */
    public String getLocalUrl() {
        return this.localUrl == null ? "" : this.localUrl;
    }

    public void setLocalUrl(String url) {
        this.localUrl = url;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String url) {
        LogIM.LogD("设置remoteUrl:" + url);
        this.remoteUrl = url;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Thumbnail download state only; the inherited attachmentDownloadStatus is kept apart from it.
     */
    public CTDownloadStatus thumbnailDownloadStatus() {
        return this.ctDownloadStatus;
    }

    public void setThumbnailDownloadStatus(CTDownloadStatus ctDownloadStatus) {
        this.ctDownloadStatus = ctDownloadStatus;
    }

    @Override
    public String getMessageBodyDepict() {
        return "[图片]";
    }


    @Override
    public String getMessageContent() {

        // The local form uses long key names. parseMessageContent reads back the same nine keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("thumbnailUrl", getThumbnailUrl());
        map.put("thumbnailLocalPath", thumbnailLocalPath());
        map.put("thumbnailSecret", getThumbnailSecret());
        map.put("remoteUrl", getRemoteUrl());
        map.put("imageHeight", getHeight());
        map.put("imageWidth", getWidth());
        map.put("fileName", getFileName());
        map.put("localUrl", getLocalUrl());
        map.put("secret", getSecret());
        JSONObject jo = new JSONObject(map);
        return jo.toString();
    }

    @Override
    public HashMap<String, Object> getMessageSendBaseMap() {
        // The image fields go into a nested JSON string under "mg", and "ty" is set to 5, the same
        // as ChatMessage.IMAGE.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ul", remoteUrl);
        map.put("wd", width);
        map.put("hg", height);
        HashMap<String, Object> baseSendMap = new HashMap<>();
        baseSendMap.put("mg", new JSONObject(map).toString());
        baseSendMap.put("ty", 5);
        return baseSendMap;
    }

    @Override
    public int getMessageBodyType() {
        return 2;
    }



    /**
     * Missing keys give "" from optString and 0 from optInt, so partial JSON still fills every
     * field. A malformed string leaves the fields as they were.
     */
    public void parseMessageContent(String messageContent) {
        try {
            JSONObject jsob = new JSONObject(messageContent);
            String localUrl = jsob.optString("localUrl");
            String thumbnailurl = jsob.optString("thumbnailUrl");
            this.setLocalUrl(localUrl);
            this.setThumbnailUrl(thumbnailurl);

            this.setThumbnailLocalPath(jsob.optString("thumbnailLocalPath"));
            this.setRemoteUrl(jsob.optString("remoteUrl"));
            this.setWidth(jsob.optInt("imageWidth"));
            this.setHeight(jsob.optInt("imageHeight"));
            this.setThumbnailSecret(jsob.optString("thumbnailSecret"));
            this.setSecret(jsob.optString("secret"));
            this.setFileName(jsob.optString("fileName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseReceivedMessageContent(String friendid, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Missing "wd", "hg" or "ul" gives 0, 0 and "".
            width =jsonObject.optInt("wd");
            height = jsonObject.optInt("hg");
            remoteUrl = jsonObject.optString("ul");
            localUrl = IMPathUtils.getImagePath(friendid) + remoteUrl.substring(remoteUrl.lastIndexOf("/")+1) ;
            // A .png, .jpg or .gif URL gets "@!100-100-thumbnail" added for its thumbnail, and its
            // local thumbnail keeps the same name. Any other URL, such as "x.jpeg", reuses the
            // remote URL and gets a local name of "x.jpeg.png".
            if(remoteUrl.endsWith(".png")||remoteUrl.endsWith(".jpg")||remoteUrl.endsWith(".gif")){
                thumbnailUrl = remoteUrl+"@!100-100-thumbnail";
                thumbnailLocalPath = IMPathUtils.getThumImagePath(friendid) + remoteUrl.substring(remoteUrl.lastIndexOf("/")+1);
            }else{
                thumbnailUrl = remoteUrl;
                thumbnailLocalPath = IMPathUtils.getThumImagePath(friendid) + remoteUrl.substring(remoteUrl.lastIndexOf("/")+1) + ".png";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw field, which may be null, whereas thumbnailLocalPath() substitutes "".
     */
    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }
}
