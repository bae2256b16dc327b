// Stand-in for the WeChat app on the device. It takes the request an app sends (sendReq), shows it as one line, and
// when its user is done (userAnswers) it answers as WeChat does: it starts the caller's <package>.wxapi.WXEntryActivity
// with the response in the SDK's bundle keys.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WeChatApp {
    private static Context caller;
    private static BaseReq pending;

    static synchronized void receive(Context context, BaseReq req) {
        caller = context;
        pending = req;
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            WXMediaMessage.IMediaObject o = send.message.mediaObject;
            String what = o instanceof WXWebpageObject ? ((WXWebpageObject) o).webpageUrl
                    : o instanceof WXTextObject ? ((WXTextObject) o).text : String.valueOf(o);
            System.out.println("wechat: share to scene " + send.scene + ": " + send.message.title + " | " + what);
        }
    }

    /** The request WeChat holds, until its user answers. */
    public static synchronized BaseReq pendingRequest() {
        return pending;
    }

    /** WeChat's user finishes (ERR_OK) or leaves (ERR_USER_CANCEL): WeChat starts the caller's entry activity. */
    public static synchronized void userAnswers(int errCode) {
        BaseResp resp = pending instanceof SendMessageToWX.Req ? new SendMessageToWX.Resp() : new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = pending.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String pkg = caller.getPackageName();
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pending = null;
        caller.startActivity(intent);
    }
}
