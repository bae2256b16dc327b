// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the message WeChat shows, around one media object.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }
}
