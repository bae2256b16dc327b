// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a text to share.
package com.tencent.mm.sdk.modelmsg;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 10240;
    }
}
