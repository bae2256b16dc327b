package com.uc108.mobile.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ct108.sdk.identity.ThirdLogin.ThirdLoginData;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginListener;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginMethod;
import com.ct108.tcysdk.wechatshare.WechatShare;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uc108.mobile.httpbase.HttpUtils;
import com.uc108.mobile.httpbase.JsonCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信登录（登录方式 11，在 ct108sdkconfig.json 的 loginways 中配置）
 * 授权结果由微信回调 WXEntryActivity，经广播 .WechatEntry_Login 带回授权码，再向微信换取授权信息
 */
public class CtWechatLogin extends ThirdLoginMethod {

	private static final int LOGIN_WECHAT_ID = 11;
	private static final String TRANSACTION = "third_login_wechat";
	private static final String WECHATENTRY_LOGIN = ".WechatEntry_Login";
	private static final String OAUTH_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code";

	private ThirdLoginListener listener;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			getContext().unregisterReceiver(this);
			int result = intent.getIntExtra("result", -1);
			if (result == 0) {
				HashMap<String, Object> hashMap = (HashMap<String, Object>) intent.getSerializableExtra("hashmap");
				getAuthorization(String.valueOf(hashMap.get("Code")));
			} else if (result == -4) {
				listener.onCancel();
			} else {
				listener.onFailed("微信授权失败");
			}
		}
	};

	public CtWechatLogin(Context context) {
		super(context);
	}

	@Override
	public void login(ThirdLoginListener thirdLoginListener) {
		listener = thirdLoginListener;
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getAppID());
		api.registerApp(getAppID());
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = TRANSACTION;
		req.transaction = TRANSACTION;

		IntentFilter filter = new IntentFilter(getContext().getPackageName() + WECHATENTRY_LOGIN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(receiver, filter);
		}
		if (!api.sendReq(req)) {
			getContext().unregisterReceiver(receiver);
			listener.onFailed("微信授权失败");
		}
	}

	// 用授权码向微信换取授权信息
	private void getAuthorization(String code) {
		String url = OAUTH_URL + "&appid=" + getAppID() + "&code=" + code;
		HttpUtils.getResult(null, url, new JsonCallBack() {
			@Override
			public void onFinish(int stateCode, String errorMessage, JSONObject json) {
				if (json == null || !json.has("openid")) {
					listener.onFailed("微信授权失败");
					return;
				}
				HashMap<String, Object> oAuthInfo = new HashMap<String, Object>();
				oAuthInfo.put("OpenID", json.optString("openid"));
				oAuthInfo.put("AccessToken", json.optString("access_token"));
				oAuthInfo.put("TokenExpires", json.optString("expires_in"));
				oAuthInfo.put("RefreshToken", json.optString("refresh_token"));
				oAuthInfo.put("PartnerAppID", getAppID());
				oAuthInfo.put("UserType", LOGIN_WECHAT_ID);
				if (json.has("unionid")) {
					oAuthInfo.put("UnionID", json.optString("unionid"));
				}
				ThirdLoginData.getInstance().setThirdLoginData(oAuthInfo);
				listener.onSucceed(oAuthInfo);
			}
		});
	}

	@Override
	public int getThirdLoginWayID() {
		return LOGIN_WECHAT_ID;
	}

	// 与分享一样，以是否安装微信为准
	@Override
	public boolean isSupported() {
		return new WechatShare().checkApkExist(getContext(), "com.tencent.mm");
	}
}
