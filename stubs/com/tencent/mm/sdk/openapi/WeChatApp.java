// Stand-in for the WeChat app on the device. It takes the request an app sends (sendReq), shows it as one line, and
// when its user is done (userAnswers) it answers as WeChat does: it starts the caller's <package>.wxapi.WXEntryActivity
// with the response in the SDK's bundle keys. One WeChat user is signed in on the device; an authorization it grants
// carries a code of its own, which WeChat's OAuth service (standin.platform.WeChatOAuth) redeems through userOf.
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatApp {
    /** The WeChat user signed in on this device. */
    private static final String USER = UUID.randomUUID().toString();
    /** The codes of the authorizations granted, with the app each was granted to. */
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static Context caller;
    private static String callerAppId;
    private static BaseReq pending;

    static synchronized void receive(Context context, String appId, BaseReq req) {
        caller = context;
        callerAppId = appId;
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

    /** The WeChat user a code was granted for, to this app; null for a code WeChat never gave it. */
    public static synchronized String userOf(String code, String appId) {
        return code != null && appId != null && appId.equals(CODES.get(code)) ? USER : null;
    }

    /** WeChat's user finishes (ERR_OK) or leaves (ERR_USER_CANCEL): WeChat starts the caller's entry activity. */
    public static synchronized void userAnswers(int errCode) {
        BaseResp resp = pending instanceof SendMessageToWX.Req ? new SendMessageToWX.Resp() : new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = pending.transaction;
        if (resp instanceof SendAuth.Resp && errCode == BaseResp.ErrCode.ERR_OK) {
            ((SendAuth.Resp) resp).code = UUID.randomUUID().toString().replace("-", "");
            CODES.put(((SendAuth.Resp) resp).code, callerAppId);
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String pkg = caller.getPackageName();
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pending = null;
        caller.startActivity(intent);
    }
}
