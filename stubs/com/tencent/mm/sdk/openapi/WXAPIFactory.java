// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the app's handle on WeChat; requests go to the
// WeChat app stand-in (WeChatApp). While WeChat (com.tencent.mm) is not installed on the device, sendReq refuses the
// request (false) and nothing is kept pending.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || !registered.equals(appId) || !req.checkArgs()) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                WeChatApp.receive(context, appId, req);
                return true;
            }
        };
    }
}
