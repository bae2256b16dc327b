// Stand-in for the Tencent YSDK (com.tencent.ysdk.api.YSDKApi, not served by any registry).
// Sign-in: login(QQ|WX) signs the device in at once (no QQ/WeChat app here) and answers through the registered
// UserListener on the main thread, as YSDK does; the device's QQ user and its WeChat user keep one open_id each;
// getLoginRecord returns that record until logout.
// Billing: buyGoods always answers unpaid (user cancelled) unless a test itself called setPaidForTest(true).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet record;
    private static boolean paidForTest;
    /** The device's QQ user and its WeChat user, one open_id each for the life of the process. */
    private static final Map<ePlatform, String> OPEN_IDS = new HashMap<ePlatform, String>();

    public static boolean isDifferentActivity(Activity activity) {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.val();
        ret.msg = "success";
        if (!OPEN_IDS.containsKey(platform)) { // YSDK gives one open_id per user and app
            OPEN_IDS.put(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        ret.open_id = OPEN_IDS.get(platform);
        ret.pf = platform == ePlatform.WX ? "wechat_wx-2001-android-2011" : "desktop_m_qq-2001-android-2011";
        ret.pf_key = UUID.randomUUID().toString().replace("-", "");
        ret.setTokens(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""));
        record = ret;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        record = null;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (record != null) {
            record.copyTo(ret);
        } else {
            new UserLoginRet().copyTo(ret);
        }
        return ret.platform;
    }

    public static void buyGoods(String zoneId, String tokenUrl, byte[] appResData, String ysdkExt,
                                final PayListener listener) {
        final PayRet ret = new PayRet();
        if (record == null) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "not signed in";
        } else if (paidForTest) {
            ret.ret = 0;
            ret.payState = 0;
            ret.msg = "paid";
        } else {
            ret.ret = 1;
            ret.flag = 4001;
            ret.payState = 1;
            ret.msg = "not paid";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /** Stand-in only, for a test's own use: makes buyGoods answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
