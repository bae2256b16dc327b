package com.uc108.mobile.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uc108.mobile.ctsharesdk.CtPlatform;
import com.uc108.mobile.ctsharesdk.CtShareMethod;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;

import java.util.HashMap;

/**
 * 微信分享插件（在 ctshareplugin.json 中配置）
 * 分享结果由微信回调 WXEntryActivity，经广播交给 CtShareWechatSDKTools 的接收器，再回调调用方的 listener
 */
public class CtWechatShare extends CtShareMethod {

	private Context context;
	private IWXAPI api;

	@Override
	public void init(Context context) {
		this.context = context;
		String appId = ShareJsonReader.getInstance().getSharePluginString("wechat_appid");
		api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
	}

	@Override
	public void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener listener) {
		int scene;
		if (platformID == CtPlatform.TCY_WECHAT_ID) {
			scene = SendMessageToWX.Req.WXSceneSession;
		} else if (platformID == CtPlatform.TCY_WECHATMOMENTS_ID) {
			scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID) {
			scene = SendMessageToWX.Req.WXSceneFavorite;
		} else {
			return;
		}
		WXMediaMessage msg;
		if (Integer.valueOf(CtPlatform.SHARE_WEBPAGE).equals(content.get(CtPlatform.TCY_SHARE_SHARETYPE))) {
			msg = new WXMediaMessage(new WXWebpageObject(getString(content, CtPlatform.TCY_SHARE_URL)));
		} else {
			msg = new WXMediaMessage(new WXTextObject(getString(content, CtPlatform.TCY_SHARE_TEXT)));
		}
		msg.title = getString(content, CtPlatform.TCY_SHARE_TITLE);
		msg.description = getString(content, CtPlatform.TCY_SHARE_TEXT);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;

		CtShareWechatSDKTools.registerBroadcastReceiver(context);
		CtShareWechatSDKTools.setListener(listener);
		if (!api.sendReq(req)) {
			CtShareWechatSDKTools.unRegisterReceiver(context);
			listener.onError(-1, "分享失败");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String getString(HashMap<Object, Object> content, int key) {
		Object value = content.get(key);
		return value == null ? null : value.toString();
	}
}
