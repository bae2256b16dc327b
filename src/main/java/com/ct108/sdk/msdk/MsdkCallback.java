/*
 * Receives YSDK login, wake-up and crash-report callbacks and passes each login outcome to the
 * TcyPlugin channel. On a successful login (flag 0) it copies the open id, pf values and the QQ or
 * WeChat tokens into the MsdkData singleton, and records the login platform in a static field.
 * getAppid later reads that field to choose between the QQ and WeChat app ids. Any other flag is
 * mapped to a tip for the user and reported with result 1. Both login paths show a Toast through
 * the static context, so a MsdkCallback must be constructed before the static fristLoginNotify is
 * called.
 */
package com.ct108.sdk.msdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements UserListener, BuglyListener {

	/**
	 * Values stored in logintype. They differ from the platform codes 1 and 2 carried on
	 * UserLoginRet.
	 */
	public static final int LoginType_QQ = 1;
	public static final int LoginType_WeiXin = 11;

	private MsdkPlugin msdkPlugin;
	/**
	 * Static so that the static fristLoginNotify can show Toasts. Each new instance overwrites it.
	 */
	private static Context context;
	private String sessionId = "";
	private String sessionType = "";

	public MsdkCallback(Context context) {
		MsdkCallback.context = context;
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returning null attaches no binary extra data to the crash report.
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		Log.d("YSDK", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
		Date nowTime = new Date();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return "new Upload extra crashing message for bugly on " + time.format(nowTime);
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.d("YSDK", "called");
		String tip;
		Log.d("YSDK", "ret.flag" + ret.flag);
		Log.d("YSDK", ret.toString());

		// Starts as failure and only flag 0 sets it to 0, so every listed error code and the
		// default case report 1 to onChannelLogined.
		int result = 1;
		switch (ret.flag) {
		case 0: {
			UserLoginRet m = new UserLoginRet();
			YSDKApi.getLoginRecord(m);
			MsdkData.gettheOnly().setbasicinfo(ret.open_id, ret.pf, ret.pf_key);
			// Platforms other than 1 or 2 still store the basic info but leave logintype and the
			// tokens unchanged.
			switch (ret.platform) {
			// QQ
			case 1:
				logintype = LoginType_QQ;
				MsdkData.gettheOnly().setlogininfo(ret.getAccessToken(), "");
				MsdkData.gettheOnly().setrefreshinfo(ret.getRefreshToken(), 0);
				MsdkData.gettheOnly().setpayinfo(ret.getPayToken(), 0);

				break;
			// WeChat
			case 2:
				logintype = LoginType_WeiXin;

				MsdkData.gettheOnly().setlogininfo(ret.getAccessToken(), "");
				MsdkData.gettheOnly().setrefreshinfo(ret.getRefreshToken(), 0);
				MsdkData.gettheOnly().setpayinfo(ret.getPayToken(), 0);
				break;
			default:
				break;
			}
			tip = "登录成功";

			result = 0;
		}
			break;
		// 登录失败
		case 1002:
			tip = "QQ登录失败，请重试";
			break;
		case 1003:
			tip = "QQ登录异常，请重试";
			break;
		// QQ未安装
		case 1004:
			tip = "手机未安装手Q，请安装后重试";
			break;
		case 1005:
			tip = "手机手Q版本太低，请升级后重试";
			break;
		case 1001:
			tip = "用户取消授权，请重试";
			break;
		case 2000:
			tip = "手机未安装微信，请安装后重试";
			break;
		case 2001:
			tip = "手机微信版本太低，请升级后重试";
			break;
		case 2002:
			tip = "用户取消授权，请重试";
			break;
		// 用户拒绝授权
		case 2003:
			tip = "用户拒绝了授权，请重试";
			break;
		case 2004:
			tip = "微信登录失败，请重试";
			break;
		// token过期
		case 3100:
			tip = "您尚未登录或者之前的登录已过期，请重试";
			break;
		// 未实名认证
		case 3101:
			tip = "您的账号没有进行实名认证，请实名认证后重试";
			break;
		default:
			tip = "登录失败，授权未成功";
			result = 1;
			break;
		}
		Log.i("phenix", "is in login back");
		Log.i("MSDK", "login desc:" + ret.msg);
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		TcyPlugin.getInstance().onChannelLogined(result, tip, null);
		// Only this path reopens the login dialog on failure, and it uses TcyPluginWrapper's top
		// context rather than the stored one.
		if (result != 0) {
			new LoginDialog(TcyPluginWrapper.getTopContext());
		}
	}

	/**
	 * Shared by the instance and static login paths. It stays 0 until a QQ or WeChat login
	 * succeeds.
	 */
	private static int logintype = 0;

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		// 3302 and 3303 are left alone; every other flag logs out
		if (3302 != ret.flag && ret.flag != 3303) {
			if (ret.flag == 3301) {
				YSDKApi.logout();
			} else {
				YSDKApi.logout();
			}
		}
	}

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
	}

	public static int getlogintype() {
		return logintype;
	}

	/**
	 * Static twin of OnLoginNotify for the automatic first login. It uses the same flag mapping
	 * and MsdkData updates, but does not open LoginDialog on failure, and it relies on context
	 * having been set by the constructor.
	 */
	public static void fristLoginNotify(UserLoginRet ret) {
		String tip;

		int result = 1;
		switch (ret.flag) {
		case 0: {
			MsdkData.gettheOnly().setbasicinfo(ret.open_id, ret.pf, ret.pf_key);
			switch (ret.platform) {
			// QQ
			case 1:
				logintype = LoginType_QQ;

				MsdkData.gettheOnly().setlogininfo(ret.getAccessToken(), "");
				MsdkData.gettheOnly().setrefreshinfo(ret.getRefreshToken(), 0);
				MsdkData.gettheOnly().setpayinfo(ret.getPayToken(), 0);

				break;
			// WeChat
			case 2:
				logintype = LoginType_WeiXin;
				MsdkData.gettheOnly().setlogininfo(ret.getAccessToken(), "");
				MsdkData.gettheOnly().setrefreshinfo(ret.getRefreshToken(), 0);
				MsdkData.gettheOnly().setpayinfo(ret.getPayToken(), 0);

				break;
			default:
				break;
			}
			tip = "自动登录成功";

			result = 0;
		}
			break;
		// 登录失败
		case 1002:
			tip = "QQ登录失败，请重试";
			break;
		case 1003:
			tip = "QQ登录异常，请重试";
			break;
		// QQ未安装
		case 1004:
			tip = "手机未安装手Q，请安装后重试";
			break;
		case 1005:
			tip = "手机手Q版本太低，请升级后重试";
			break;
		case 1001:
			tip = "用户取消授权，请重试";
			break;
		case 2000:
			tip = "手机未安装微信，请安装后重试";
			break;
		case 2001:
			tip = "手机微信版本太低，请升级后重试";
			break;
		case 2002:
			tip = "用户取消授权，请重试";
			break;
		// 用户拒绝授权
		case 2003:
			tip = "用户拒绝了授权，请重试";
			break;
		case 2004:
			tip = "微信登录失败，请重试";
			break;
		// token过期
		case 3100:
			tip = "您尚未登录或者之前的登录已过期，请重试";
			break;
		// 未实名认证
		case 3101:
			tip = "您的账号没有进行实名认证，请实名认证后重试";
			break;
		default:
			tip = "登录失败，授权未成功";
			result = 1;
			break;
		}
		Log.i("MSDK", "login desc:" + ret.msg);
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		Log.i("phenix", "is in first login back");

		TcyPlugin.getInstance().onChannelLogined(result, tip, null);
	}

	public static String getAppid() {
		// Any logintype other than LoginType_QQ, including the initial 0, selects the WeChat id.
		// For example, before any login succeeds this returns MsdkPlugin.wxappid; after a QQ login
		// (platform 1) it returns MsdkPlugin.qqappid.
		String appid = logintype == LoginType_QQ ? MsdkPlugin.qqappid : MsdkPlugin.wxappid;
		return appid;
	}

}
