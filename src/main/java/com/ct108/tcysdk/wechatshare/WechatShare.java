/*
 * Shares a friend invitation through WeChat with CtShareSDK, either as plain text to Moments or as
 * a webpage to a chat, and can also launch WeChat directly. Each public action first checks that
 * the com.tencent.mm package is installed and shows a toast if it is not. Both share methods take
 * the game name, content and url from the Share object of the in-game config through
 * getShareJsonMap. They report onError with code -1 when that map is null, and otherwise pass a
 * key-value map to CtShareSDK.share.
 */
package com.ct108.tcysdk.wechatshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.TcysdkJsonReader;
import com.uc108.mobile.ctsharesdk.CtPlatform;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

import org.json.JSONObject;

public class WechatShare {

    public void showShareWechatMoments(Context context, final CtShareListener shareListener) {
        if (!checkApkExist(context, "com.tencent.mm")) {
            Toast.makeText(context, "您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            HashMap<String, Object> map = getShareJsonMap();
            // A null map comes from getShareJsonMap, for example when reading the Share object
            // throws, and the share is abandoned after the listener is told.
            if(map == null) {
                shareListener.onError(-1, "分享失败");
                return;
            }
            // Builds the passphrase text: the game name in brackets, then TCY followed by the
            // current user id between && markers, then the configured content. For example, user
            // id 123 yields …&&同城游好友口令:TCY123&&… before the content.
            StringBuffer txt = new StringBuffer();
            txt.append("复制这条信息，打开【");
            txt.append(map.get("gamename"));
            txt.append("】即可马上加我为好友!&&同城游好友口令:TCY");
            txt.append(GlobalData.getInstance().getUserBasicInfo().getUserID());
            txt.append("&&");
            txt.append(map.get("content"));
            HashMap<Object, Object> qqmap = new HashMap<Object, Object>();
            qqmap.put(CtPlatform.TCY_SHARE_TITLE, "好友推荐");
            qqmap.put(CtPlatform.TCY_SHARE_TEXT, txt.toString());
            // Plain text share, so Moments receives only the text and no url.
            qqmap.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_TEXT);
            CtShareSDK.share(CtPlatform.TCY_WECHATMOMENTS_ID, false, qqmap, shareListener);
        }
    }

    public void showShareWechat(Context context, final CtShareListener shareListener){
        if (!checkApkExist(context, "com.tencent.mm")) {
            Toast.makeText(context, "您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            HashMap<String, Object> map = getShareJsonMap();
            if(map == null) {
                shareListener.onError(-1, "分享失败");
                return;
            }
            HashMap<Object, Object> wechatmap = new HashMap<Object, Object>();
            // Webpage share: the title is 玩 plus the game name, and the link is the configured
            // url.
            wechatmap.put(CtPlatform.TCY_SHARE_TITLE, "玩" + map.get("gamename"));
            wechatmap.put(CtPlatform.TCY_SHARE_TEXT, map.get("content"));
            wechatmap.put(CtPlatform.TCY_SHARE_URL, map.get("url"));
            wechatmap.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
            CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, wechatmap, shareListener);
        }
    }

    /**
     * Any exception while reading the Share object, such as a missing key or an unset config, is
     * caught, and the method returns null instead of propagating it.
     */
    public static HashMap<String, Object> getShareJsonMap() {
        JSONObject jsonShare;
        try {
            jsonShare = GlobalData.getInstance().configTcysdkinGame
                    .getJSONObject("Share");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        HashMap<String, Object> map = TcysdkJsonReader.getInstance()
                .getJSONDetail(jsonShare);
        return map;
    }

    /**
     * Treats a null or empty name as not installed. Otherwise it asks PackageManager for the
     * application info and maps NameNotFoundException to false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void StartWechat(Context context) {
        if (!checkApkExist(context, "com.tencent.mm")) {
            Toast.makeText(context, "您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required when the context is not an Activity, because startActivity
            // would fail without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        }
    }
}
