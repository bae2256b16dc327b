// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request an app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();
}
