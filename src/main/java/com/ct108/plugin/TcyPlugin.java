/*
 * Connects the channel plugin to the CT108 SDK: it loads the configured PluginProtocol subclass
 * once, turns a channel login into a signed sign-in request, and turns channel pay results into
 * listener callbacks plus a pay-result record. Login runs in two stages: onChannelLogined shows a
 * loading dialog and starts sign-in with a notification listener, and that listener hands the
 * response to pluginLoginCallback, which hides the dialog and then reports failure or logs in.
 * setLastPayOrder and setLastClientID must be called before a pay result arrives.
 */
package com.ct108.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ct108.plugin.callback.LoginCallback;
import com.ct108.plugin.common.TcyUserInfo;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.mdevicebase.Identification;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TcyPlugin {

	public static final String TAG = "TCYPLUGIN";
	static TcyPlugin tcyPlugin = null;
	PluginProtocol plugin;

	/**
	 * Read in onChannelPayed and put into a Hashtable there, which rejects null values, so it must
	 * stay non-null.
	 */
	String lastPayOrderNo = "";
	String lastClientID = "";

	static LoginCallback sloginCallback;
	static Dialog loginLoadingDialog;
	Hashtable<String,String > params = null;
	
	public static synchronized TcyPlugin getInstance() {
		if (tcyPlugin == null) {
			tcyPlugin = new TcyPlugin();
		}
		return tcyPlugin;
	}

	public void onChannelPayed(int result, String msg, Hashtable<String, String> data) {
			String strMsg = "";
			try {
				// Only the copy sent in the pay record is URL-encoded; listeners receive the
				// original msg, and an encoding failure leaves the record message empty.
				if (!TextUtils.isEmpty(msg)){
					strMsg = URLEncoder.encode(msg, "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(data == null)
				data = new Hashtable<String, String>();

			// Map the channel's pay result code to the code reported to listeners
			int payResult = 9;
			// Example: channel result 1 gives 8, 4 gives 12, and 0 or any other value gives 9; the
			// pay record still carries the unmapped result.
			if(result == 1){
				payResult = 8;
			}else if (result == 4){
				payResult = 12;
			}
			
			// Order number and client id are read before listeners run, so the record uses the
			// values current when the result arrived.
			String clientId = lastClientID;
			String orderNo = lastPayOrderNo;
			
			data.put("order_no", lastPayOrderNo);
			TcyListenerWrapper.getInstance().onCallback(payResult, msg, data);
			
			String proxyName = "";
			
			if(data.containsKey("proxyName")){
				proxyName = data.get("proxyName");
			}

			SendPayResultRecord(clientId, orderNo, proxyName, result, strMsg);

	}

	public void onChannelLogined(int resultCode, String msg, Hashtable<String, String> data) {
		// Channel code 2 becomes listener code 3, code 0 starts the server sign-in, and any other
		// code becomes listener code 2 with the channel's message.
		if (resultCode == 2) {
			TcyListenerWrapper.getInstance().onCallback(3, "登录取消", data);
		} else if (resultCode == 0) {
			showLoading();
			int gameid = plugin.pluginContext.getGameId();
			String url = getLoginUrl(gameid);

			// The listener must be registered before signIn so the login response notification is
			// routed to sloginCallback.
			CT108SDKReceiver.getInstance().setPluginLoginNotificationListener(
					new PluginLoginInterNotificationListener());
			IdentityManager.getInstance().signIn(url);
		}else {
			TcyListenerWrapper.getInstance().onCallback(2, msg, data);
		}
	}

	/**
	 * Performs a third-party login with the given OAuth data; only result 0 triggers fetching
	 * third-party bind info, and failures reach no listener.
	 */
	public void onYSDKChannelLogined(HashMap<String,Object> oAuthInfo){
		UserLoginHelper mUserLoginHelper = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
		mUserLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
			@Override
			public void onLoginCompleted(int result, String msg, HashMap<String, Object> data) {
				if (0 == result){
					UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
				}
			}
		});
		mUserLoginHelper.thirdLogin(0, null, oAuthInfo);
	}



	@Deprecated
	synchronized public TcyUserInfo getUserInfo() {
		TcyUserInfo tcyUserInfo = new TcyUserInfo();
		tcyUserInfo.setUserId(ProfileManager.getInstance().getUserProfile().getUserId());
		tcyUserInfo.setUserName(ProfileManager.getInstance().getUserProfile().getUsername());
		tcyUserInfo.setToken(ProfileManager.getInstance().getUserProfile().getToken());
		return tcyUserInfo;
	}

	/**
	 * way_op comes from channel config, client_pay_status is the raw channel result,
	 * call_back_data is the URL-encoded message, and nonce_str is the MD5 of a random UUID joined
	 * with the current time, so each record gets a fresh nonce.
	 */
	private void SendPayResultRecord(String clientId, String orderNo, String orderPayProxyName, int payStatus, String msg) {
		String proxyName = ChannelConfigHelper.getInstance().getPayProxyName();
		Map<String, Object> map = new HashMap<String, Object>();
		HashMap<String, Object> userRequest = new HashMap<String, Object>();
		userRequest.put("way_op", proxyName);
				userRequest.put("input_charset", "UTF-8");
				userRequest.put("app_client_id", clientId);
				userRequest.put("order_no", orderNo);
				userRequest.put("client_pay_status", payStatus);
				userRequest.put("call_back_data", msg);
				userRequest.put("nonce_str",StringUtil.MD5(UUID.randomUUID().toString()+System.currentTimeMillis()));
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			userRequest.put(entry.getKey(), entry.getValue());
		}
		PaymentManager.getInstance().onChannelPayReturn(userRequest);
	}

	private TcyPlugin() {
		init();
	}

	/**
	 * The configured class is instantiated by reflection, which needs a public no-argument
	 * constructor and a PluginProtocol subclass; any failure is only printed, leaving plugin and
	 * sloginCallback null.
	 */
	private void init() {
		String packageName = ChannelConfigHelper.getInstance().getUserSDKPackage();

		if (packageName != null && !packageName.isEmpty()) {
			try {
				Class t = Class.forName(packageName);
				plugin = ((PluginProtocol) t.newInstance());
				sloginCallback = new pluginLoginCallback(plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "未设置SDK的Package");
		}
	}

	/**
	 * Work is posted through the main-thread handler, so nothing happens before
	 * TcyPluginWrapper.init has created it; the dialog is built lazily and not shown if creation
	 * failed.
	 */
	private static void showLoading() {
		TcyPluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				if (loginLoadingDialog == null){
					loginLoadingDialog = createLoadingDialog();	
				}

				if (loginLoadingDialog != null){
					loginLoadingDialog.show();
				}
			}
		});
	}

	/**
	 * Cancelling also clears the field, so the next showLoading builds a fresh dialog against the
	 * then-current top context.
	 */
	private static void hideLoading() {		
		TcyPluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				if(loginLoadingDialog != null){
					loginLoadingDialog.cancel();		
					loginLoadingDialog = null;			
				}				
			}
		});		
	}
	
	 /**
	  * Theme and layout ids are looked up by resource name in the top context; any exception, such
	  * as a missing resource, yields null.
	  */
	 private static Dialog createLoadingDialog() {
			Dialog progressBarDialog = null;
			try {
				
				int key_PROGRESS_BAR_THEME = PackageUtils.getIdByName(TcyPluginWrapper.getTopContext(), "style", "Ct108DialogTheme");
				FrameLayout progressBarDialogLayout = (FrameLayout) LayoutInflater.from(TcyPluginWrapper.getTopContext())
						.inflate(PackageUtils.getIdByName(TcyPluginWrapper.getTopContext(), "layout", "ct108_common_progressbar"), null);
				progressBarDialog = new Dialog(TcyPluginWrapper.getTopContext(), key_PROGRESS_BAR_THEME);
				progressBarDialog.setContentView(progressBarDialogLayout);
				progressBarDialog.setCanceledOnTouchOutside(false);
				return progressBarDialog;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	
	public PluginProtocol getPlugin() {
		return plugin;
	}

	
	/**
	 * The sign is computed from the raw session id, app id and group before any value is
	 * URL-encoded, so encoding has to stay after makeSign.
	 */
	private String getLoginUrl(int gameid) {
		String code = plugin.getSessionID();
		int dg = CT108SDKManager.getInstance().getAppInfo().getGroupId();

		// A group id of 0 falls back to 6, and so does an OS name of 0 below.
		if(dg == 0){
			dg = 6;
		}
		
		String appid = CT108SDKManager.getInstance().getAppInfo().getAppId();
		String uin = plugin.getUserId();
		String name = "" + plugin.getUserName();
		String sign = makeSign(code, appid, dg);
		int osname = CT108SDKManager.getInstance().getAppInfo().getOsName();
		if (osname == 0) {
			osname = 6;
		}
		
        Identification m_Identification = new Identification(TcyPluginWrapper.getTopContext());   
        String hardinfo = m_Identification.getMacAddess() + "," + m_Identification.getAndroidId()
                + "," + m_Identification.getDeviceId() + "," + m_Identification.getImsi()
                 + "," +  m_Identification.getSimSerialNumber();
 	   
		code = encodeParam(code);
		appid = encodeParam(appid);
		uin = encodeParam(uin);
		sign = encodeParam(sign);
		name = encodeParam(name);
		hardinfo = encodeParam(hardinfo);

		// Example: code=abc&dg=6&appid=...&uin=...&sign=...&name=...&osname=6&hardinfo=...; a null
		// uin becomes an empty value, while a null user name has already turned into the text null
		// through the string concatenation above.
		String query = String.format(Locale.getDefault(),
                "code=%s&dg=%d&appid=%s&uin=%s&sign=%s&name=%s&osname=%d&hardinfo=%s",
                code, dg, appid, uin == null ? "" : uin, sign, name == null ? ""
                        : name, osname, hardinfo);

		// Configured user params and the plugin's extra login text are appended verbatim, so they
		// must carry their own separators and encoding.
		String userParams = ChannelConfigHelper.getInstance().getUserParams();
		if (userParams != null && !TextUtils.isEmpty(userParams)) {
			query += userParams;
		}
		
		if(getPlugin().getLoginExtraUrl() != null  && !TextUtils.isEmpty(getPlugin().getLoginExtraUrl())){
			query += getPlugin().getLoginExtraUrl();
		}
		
		String loginProxyName = ChannelConfigHelper.getInstance().getLoginProxyName();
		
		return loginProxyName + ".aspx?" + query;
	}
	
	/**
	 * Null passes through unchanged, and an encoding failure returns the input unencoded.
	 */
	private String encodeParam(String s){
		if(s != null){
			try {
				s = StringUtil.UrlEncode(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	
	private String makeSign(String sessionid, String appid, int agentGroup) {
		return JniHelper.GetLoginSign(sessionid, appid, agentGroup);
	}
	
	/**
	 * Receives the server sign-in response; it always hides the loading dialog first, then reports
	 * result 4 or any other non-zero result as listener code 2.
	 */
	private static class pluginLoginCallback implements LoginCallback {

		PluginProtocol plugin;

		public pluginLoginCallback(PluginProtocol p) {
			this.plugin = p;
		}
		@Override
		public void OnActionResult(int loginResult, String msg,
				Hashtable<String, String> data) {
			
			if(msg != null)
				Log.d("Ct108SDKLOGIN","result:" + loginResult + "\t msg:" + msg);

			hideLoading();
			
			if(loginResult == 4){
				TcyListenerWrapper.getInstance().onCallback(
						2, msg, data);
			}else if (loginResult != 0) {
				TcyListenerWrapper.getInstance().onCallback(
						2, msg, data);
			} else {
				// On success the name and token from the response log the user into the user
				// center; a missing data map or a failure here is only printed and no listener is
				// told.
				try {

					String UserName = data.get("name");
					String signature = data.get("token");
					Ct108UserSdk.LoginByUserinfo(UserName, signature);
				}catch (Exception e){
					e.printStackTrace();
				}

				

			}			
		}
		
	}
	
	public void setLastPayOrder(String order) {
		lastPayOrderNo = order;
	}
	
	public void setLastClientID(String id) {
		lastClientID = id;
	}
	
	public String getLastClientID() {
		return lastClientID;
	}
	
	private final class PluginLoginInterNotificationListener implements InterNotificationListener {

		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getPluginLoginResponse(intent, sloginCallback);
		}

	}

	public Hashtable<String,String > getParams(){
		return params;
	}
}
