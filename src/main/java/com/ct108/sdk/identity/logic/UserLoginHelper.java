/*
 * Runs the account login flows for the SDK: password login, silent login with the stored user,
 * login recheck, and third-party OAuth login that can first bind the OAuth info to the last user.
 * Each entry point installs a listener on the shared CT108SDKReceiver and only then asks
 * IdentityManager to send the request, so the reply reaches that listener. On success, the inner
 * listeners save the credentials, update the profile and identity flags, and then notify
 * loginCallback and TcyListenerWrapper. The listeners share state with the outer helper through
 * its fields: loginCallback, isNeedCode, thridLoginSuccess and userType.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdInfoVerifyHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginListener;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.CollectionUtil;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.LogSDkUtil;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginHelper {

	private Context context;
	private OnLoginCompletedListener loginCallback;
	/**
	 * Set to true by either login listener when the reply code is 20120, 20121 or 20122, and read
	 * through isNeedVerifyCode.
	 */
	boolean isNeedCode;
	/**
	 * Set to true when the OAuth step succeeds or loginByAuthInfo starts a login, and cleared on
	 * OAuth failure, on cancel and on any login reply. A successful OnLoginCallback reads it to
	 * decide whether to record the third-party login time.
	 */
	private boolean thridLoginSuccess = false;
	/**
	 * Used for the register event of a new user; it keeps its default of 11 unless
	 * getThirdUserType finds a UserType in the reply.
	 */
	int userType = 11;

	public UserLoginHelper(Context context) {
		this.context = context;
	}

	/**
	 * May stay null; every listener checks it before calling, and the bind listener shows a toast
	 * instead when it is absent.
	 */
	public void setLoginCompleted(OnLoginCompletedListener loginCallback) {
		this.loginCallback = loginCallback;
	}

	public boolean isNeedVerifyCode() {
		return this.isNeedCode;
	}

	/**
	 * 使用上次登录的用户账号登录
	 */
	public void loginLastUser() {
		// If no current user is stored, failure is reported only through TcyListenerWrapper with
		// code 2, and loginCallback is not called.
		UserContext ctx = new UserContext(this.context);
		MemberInfo user = ctx.getCurrentuser();

		if (user == null) {
			TcyListenerWrapper.getInstance().onCallback(2,
					"登录失败：未能获取用户账号信息", null);
			return;
		}

		// The stored password goes through login(String, String), which reaches the six-argument
		// login with gameId 0 and no verify code or ext info.
		this.login(user.getName(), user.getPassword());
	}

	/**
	 * 使用当前用户静默登录
	 * @param gameId
	 */
	public void silentLogin(int gameId) {
		UserContext ctx = new UserContext(this.context);
		MemberInfo user = ctx.getCurrentuser();
		if (user == null) {
			TcyListenerWrapper.getInstance().onCallback(45,
					"静默登录失败", null);
			return;
		}

		// The listener must be installed before signIn so the reply is handled here. Its first
		// constructor argument is the token, so the stored password serves as the token.
		CT108SDKReceiver.getInstance().setSignInNotificationListener(
				new OnSilentLoginCallback(user.getPassword(), user.getName()));
		IdentityManager.getInstance().signIn(gameId, user.getName(), user.getPassword(), null, null);
	}
	
	/**
	 * 
	 * @param gameId
	 * @param userName  (Email、、)
	 * @param password
	 * @param verifycode
	 * @param codeid
	 */
	public void login(int gameId, String userName, String password, String verifycode, String codeid) {
		// Passes a null extInfo, so the ext info already set on the app info is left as it is.
		this.login(gameId, userName, password, verifycode, codeid, null);
	}
	/**
	 *
	 * @param gameId
	 * @param userName  (Email、、)
	 * @param password
	 * @param verifyCode
	 * @param codeid
	 */
	public void login(int gameId, String userName, String password, String verifyCode, String codeid, String extInfo) {

		Log.i("lzq1", "login(UserLoginHelper.java:" + 168 + ")" + System.currentTimeMillis());

		// Installed before the request; the typed password becomes the token that is saved if the
		// login succeeds.
		CT108SDKReceiver.getInstance().setSignInNotificationListener(
				new OnLoginCallback(password, userName));
		
		// The game id is stored even when it is 0, which is what the overloads without a gameId
		// pass. thirdLogin, by contrast, only stores a positive id.
		CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
		//extInfo 不为空时设置扩展信息
		Map<String ,Object> extraInfo =  CollectionUtil.stringToMap(extInfo);
		// If stringToMap yields null or an empty map, setExtInfo is not called and earlier ext
		// info stays in place.
		if(extraInfo!=null&&extraInfo.size()>0){
			CT108SDKManager.getInstance().getAppInfo().setExtInfo(extraInfo);
		}
		IdentityManager.getInstance().signIn(gameId, userName, password, verifyCode, codeid);
	}

	/**
	 *
	 * @param userName
	 *            (Email、、)
	 * @param password
	 */
	public void login(String userName, String password) {
		this.login(0, userName, password, null, null,null);
	}
	
	/**
	 * Replies are routed to OnReCheckLoginCallback, which forwards the raw result code and changes
	 * no stored state.
	 */
	public void loginRecheck(String userName,String password){
		CT108SDKReceiver.getInstance().setSignInNotificationListener(
				new OnReCheckLoginCallback());
		IdentityManager.getInstance().signInRecheck(userName, password);
	}

	public void login(int gameId, String userName, String password, String extInfo) {
		this.login(gameId, userName, password, null, null,extInfo);
	}

	public void login(String userName, String password, String verifycode, String codeid) {
		this.login(0, userName, password, verifycode, codeid,null);
	}

	// 第三方登录相关

	/**
	 * 第三方授权登录
	 */
	public void login(int thirdLoginID) {

		// With gameID 0 and a null extInfo, thirdLogin sets neither the game id nor the ext info.
		this.login(0, null, thirdLoginID);
	}

	public void login(int gameID, String extInfo, int thirdLoginID) {
		// The user type is recorded on the verify helper before the OAuth step starts.
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(thirdLoginID);
		ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(this.context, thirdLoginID);
		// The OAuth outcome maps to three cases: success continues to thirdLogin, failure reports
		// -1 with the provider message, and cancel reports -4.
		thirdLoginHelper.login(new ThirdLoginListener() {

			@Override
			public void onSucceed(HashMap<String, Object> map) {
				// 第三方OAuth认证成功
				thridLoginSuccess = true;
				thirdLogin(gameID,extInfo,map);

			}

			@Override
			public void onFailed(String message) {
				thridLoginSuccess = false;

				if (loginCallback != null)
					loginCallback.onLoginCompleted(-1, message, null);
			}

			@Override
			public void onCancel() {
				thridLoginSuccess = false;

				if (loginCallback != null)
					loginCallback.onLoginCompleted(-4, "授权取消", null);
			}

		});

	}

	/**
	 * Only six keys are copied from the OAuth result. A key missing from map is still put, with a
	 * null value.
	 */
	public void thirdLogin(int gameID,String extInfo,HashMap<String, Object> map) {

		Map<String, Object> OAuthInfo = new HashMap<String, Object>();
		OAuthInfo.put("OpenID", map.get("OpenID"));
		OAuthInfo.put("AccessToken", map.get("AccessToken"));
		OAuthInfo.put("TokenExpires", map.get("TokenExpires"));
		OAuthInfo.put("RefreshToken", map.get("RefreshToken"));
		OAuthInfo.put("PartnerAppID", map.get("PartnerAppID"));
		OAuthInfo.put("UserType", map.get("UserType"));

		if (gameID > 0) {
			CT108SDKManager.getInstance().getAppInfo().setGameId(gameID);
		}
		// Unlike login, any non-null extInfo is applied, even one that parses to an empty map.
		if (extInfo != null) {
			CT108SDKManager.getInstance().getAppInfo().setExtInfo(CollectionUtil.stringToMap(extInfo));
		}
		//第三方自动登录绑定的逻辑
		if(CT108SDKManager.getInstance().getServeConfig().isOpenThirdAuth()){
			if(Ct108UserUtils.getLastUserInfo() == null){
				CT108SDKReceiver.getInstance().setSignInNotificationListener(
						new OnLoginCallback(null, null));
				IdentityManager.getInstance().loginThirdUser(OAuthInfo);
			}else{
				CT108SDKReceiver.getInstance().setBindThirdInfoInNotificationListener(
						new BindThirdInfoInNotificationListener(OAuthInfo));
				IdentityManager.getInstance().bindThirdInfoWithoutLogin(OAuthInfo);
			}
		}else{
			CT108SDKReceiver.getInstance().setSignInNotificationListener(
					new OnLoginCallback(null, null));
			IdentityManager.getInstance().loginThirdUser(OAuthInfo);
		}
	}
	
	/**
	 * Skips the OAuth step. Setting the flag makes a successful reply record the third-party login
	 * time.
	 */
	public void loginByAuthInfo(Map<String,Object> authInfo){
		if(authInfo==null)
			return;
		thridLoginSuccess = true;
		CT108SDKReceiver.getInstance().setSignInNotificationListener(
				new OnLoginCallback(null, null));
		IdentityManager.getInstance().loginThirdUser(authInfo);
	}
		
		
	/**
	 * 从请求通知的OAuthInfo中读取第三方用户类型
	 * @param intent
	 */
	private void getThirdUserType(Intent intent) {

		// Reads the JSON in the request-notification extra. Malformed JSON is printed and leaves
		// userType unchanged, as does a missing OAuthInfo or UserType.
		try {
			if (intent.hasExtra("sdk_user_request_notification")) {

				JSONObject jsonObject = new JSONObject(
						intent.getStringExtra("sdk_user_request_notification"));

				if (jsonObject.has("OAuthInfo")) {
					JSONObject oAuthInfoJsonObject = jsonObject.getJSONObject("OAuthInfo");
					if (oAuthInfoJsonObject.has("UserType")) {
						this.userType = oAuthInfoJsonObject.getInt("UserType");
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the OAuth info so the third-party login can start once the bind reply arrives.
	 */
	private class BindThirdInfoInNotificationListener implements InterNotificationListener{

		
		Map<String, Object> oAuthInfo ;
		
		public BindThirdInfoInNotificationListener(Map<String, Object> oAuthInfo){
			this.oAuthInfo = oAuthInfo;
		}
		
		@Override
		public void onReceiveNotification(Intent intent) {
			
			// A missing response extra is treated as a network failure. Failure is reported to
			// loginCallback, or by toast when there is none, and to the wrapper with code 2; no
			// login is attempted.
			if(!intent.hasExtra("sdk_response_notification")){
				if (loginCallback != null)
					loginCallback.onLoginCompleted(-1, "网络请求失败", null);
				else {
					Ct108Toast.makeText(context, "网络请求失败", 0).show();
				}
				TcyListenerWrapper.getInstance().onCallback(2,
						"登录失败", null);
			}else{
				// A successful bind is only logged. A failed bind still continues into the
				// third-party login.
				Boolean successFlag = intent.getBooleanExtra("sdk_success_notification", false);
				if(successFlag){
					LogSDkUtil.reportData("ct108sdk-bindThirdInfoSuccessWithoutLogin",null);
				}
				//继续执行流程
				CT108SDKReceiver.getInstance().setSignInNotificationListener(
						new OnLoginCallback(null, null));
				IdentityManager.getInstance().loginThirdUser(this.oAuthInfo);
			}
		}
		
	}

	private final class OnSilentLoginCallback implements InterNotificationListener {

		private String token;
		private String userName;

		public OnSilentLoginCallback(String token, String userName) {
			this.token = token;
			this.userName = userName;
		}

		/**
		 * 需要优化，和OnLoginCallback有重复
		 */
		@Override
		public void onReceiveNotification(Intent intent) {

			IntentUtil.getLoginInfo(intent, new MCallBack() {
				@Override
				public void onCompleted(int acode, String message, final HashMap<String, Object> data) {

					// Only code 0 counts as success. Every other code reports 45 to the wrapper,
					// and loginCallback is not called.
					if (acode == 0) {

						IdentityManager.getInstance().getUserIdentity()
								.removeNeedVerifyCodeUser(userName);
						// Casting UserID to Integer and unboxing it requires the reply data to
						// hold an integer under that key.
						final int userId = (Integer) data.get("UserID");
						// Falls back to the reply's LoginToken and UserName when the listener was
						// built without them.
						if (token == null || token.equals("")) {
							token = (String) data.get("LoginToken");
						}
						if (userName == null || userName.equals("")) {
							userName = data.get("UserName").toString();
						}
						
						// Unlike OnLoginCallback, silent login also stores the account and sets
						// the token before saving and before the callbacks.
						ProfileManager.getInstance().getUserProfile().setToken(token);
						ProfileManager.getInstance().getUserProfile().setAccount(userName);
						
						UserInfo userInfo = new UserInfo();
						userInfo.setUserId(userId);
						// The saved name always comes from the reply, even when userName came from
						// the caller.
						userInfo.setName(data.get("UserName").toString());
						userInfo.setPassword(token);
						userInfo.setRemember(true);
						userInfo.setPhoneNum("");

						// The phone number stays empty unless the user name passes
						// StringUtil.isPhoneNumber; for example, a user name that is an email
						// leaves it empty.
						if (StringUtil.isPhoneNumber(userName)) {
							userInfo.setPhoneNum(userName);
						}

						// When the profile's user type is 64, the reply's Password entry is kept
						// as the third-party user token.
						int platformUserType = ProfileManager.getInstance().getUserProfile().getUserType();
						if (platformUserType == 64) {
							ProfileManager.getInstance().getUserProfile()
									.setThirdUserToken((String) data.get("Password"));
						}


						// Saved on the calling thread here, whereas OnLoginCallback saves on a new
						// thread.
						Ct108UserUtils.setUserNameAndPassword(userInfo);
						IdentityManager.getInstance().getUserIdentity().setLastLoginSucceed(true);

						if (loginCallback != null) {
							loginCallback.onLoginCompleted(0, null, data);
						}
						IdentityManager.getInstance().getUserIdentity().setBackgroundLoginFailed(false);

						//检查用户昵称
						new UserInfoHelper().canUpdateNickName(null);

						TcyListenerWrapper.getInstance().onCallback(
								44, "静默登录成功", null);
						//获取实名配置
						RealNameHelper.obtainRealNameConfigAndRegister();
					} else {
						// 静默登录的时候可能需要验证码
						 if (acode == 20120 || acode == 20121 || acode == 20122) {

							 // The user is marked as needing a verify code, so isNeedVerifyCode
							 // returns true afterwards.
							 IdentityManager.getInstance().getUserIdentity().addNeedVerifyCodeUser(userName);
							 isNeedCode = true;
						 }
						if(message!=null&&message.equalsIgnoreCase("账号需要激活")){
							
						}
						TcyListenerWrapper.getInstance().onCallback(
								45, "静默登录失败", null);

					}
				}

			});
		}
	}

	private final class OnLoginCallback implements InterNotificationListener {

		private String token;
		private String userName;

		public OnLoginCallback(String token, String userName) {
			this.token = token;
			this.userName = userName;
		}

		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getLoginInfo(intent, new MCallBack() {
				@Override
				public void onCompleted(int acode, String message, final HashMap<String, Object> data) {

					if (acode == 0) {
						IdentityManager.getInstance().getUserIdentity()
								.removeNeedVerifyCodeUser(userName);
						// The same UserID cast and unboxing rule applies as in silent login.
						final int userId = (Integer) data.get("UserID");
						if (token == null || token.equals("")) {
							token = (String) data.get("LoginToken");
						}
						if (userName == null || userName.equals("")) {
							userName = data.get("UserName").toString();
						}

						UserInfo userInfo = new UserInfo();
						userInfo.setUserId(userId);
						userInfo.setName(data.get("UserName").toString());
						userInfo.setPassword(token);
						userInfo.setRemember(true);
						userInfo.setPhoneNum("");

						if (StringUtil.isPhoneNumber(userName)) {
							userInfo.setPhoneNum(userName);// 设为默认手机号
						}

						int platformUserType = ProfileManager.getInstance().getUserProfile().getUserType();
						if (platformUserType == 64) {
							ProfileManager.getInstance().getUserProfile()
									.setThirdUserToken((String) data.get("Password"));
						}
						
						// Saving runs on a separate thread, so loginCallback and the steps below
						// can run before the save has finished.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Ct108UserUtils.setUserNameAndPassword(userInfo);
							}
						}).start();
						IdentityManager.getInstance().getUserIdentity().setLastLoginSucceed(true);
												
						if (loginCallback != null) {
							Log.i("lzq1", "login(UserLoginHelper.java:" + 169 + ")" + System.currentTimeMillis());
							loginCallback.onLoginCompleted(0, null, data);
						}

						// The profile token is set only after loginCallback has been notified.
						ProfileManager.getInstance().getUserProfile().setToken(token);
						
						//检查用户昵称
						new UserInfoHelper().canUpdateNickName(null);

						IdentityManager.getInstance().getUserIdentity().setBackgroundLoginFailed(false);
						
						//记录第三方登录成功的时间
						if(thridLoginSuccess){
							// The flag is cleared here so that a later password login does not
							// record a third-party login time.
							ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
							thridLoginSuccess = false;
						}
						IdentityManager.getInstance().getUserIdentity().setLastLoginTimeMillis(System.currentTimeMillis());

						// Code 1 is sent for every successful login, and code 24 follows it for a
						// new user.
						TcyListenerWrapper.getInstance().onCallback(1, "登录成功", null);
						if (IdentityManager.getInstance().getUserIdentity().isNewUser()) {
							// userType is read from this reply and otherwise keeps its earlier
							// value. A UserType of 11 takes the first branch; any other value,
							// such as 12, takes the second.
							getThirdUserType(intent);
							if (userType == 11) { // 注册方式为微信
								UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.WECHAT, userId);
							} else { // 注册方式为QQ
								UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.QQ, userId);
							}
							TcyListenerWrapper.getInstance().onCallback(
									24, "注册成功", null);
							
						}

						IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(false);
					} else {
						// Any failure clears the third-party flag and marks the last login as
						// failed before the callbacks run.
						thridLoginSuccess = false;
						IdentityManager.getInstance().getUserIdentity().setLastLoginSucceed(false);

						 if (acode == 20120 || acode == 20121 || acode == 20122) {

							 IdentityManager.getInstance().getUserIdentity().addNeedVerifyCodeUser(userName);
							 isNeedCode = true;
						 }
						if (loginCallback != null) {
							// The reply code is replaced with -1; only the message and data reach
							// the listener.
							loginCallback.onLoginCompleted(-1, message, data);
						}

						if (message != null && message.equalsIgnoreCase("账号需要激活")) {

							try
							{
								// Looks up DialogHelper by name and calls its showUserDialog with
								// the ActiveUrl. The receiver passed to invoke is ignored for a
								// static method. Any exception, including a missing class or
								// method, is printed and the flow goes on.
								String ActiveUrl = (String)data.get("ActiveUrl");
								HashMap<String,Object> map = new HashMap<String,Object>();
								map.put("ActiveUrl", ActiveUrl);
								Class<?> cls = Class.forName( "com.ct108.sdk.identity.center.DialogHelper" );
								Method mth = cls.getMethod( "showUserDialog",String.class,HashMap.class);
								mth.invoke( cls, "DIALOG_USER_ACTIVITY",map);
							}catch( Exception e){
								e.printStackTrace();
							}
						}

						// The generic code 2 failure is sent to the wrapper only when the user
						// identity asks for a callback.
						if(IdentityManager.getInstance().getUserIdentity().isNeedCallBack()) {
							TcyListenerWrapper.getInstance().onCallback(
									2, "登录失败", null);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Forwards the recheck result unchanged, including non-zero codes. It updates no profile or
	 * identity state.
	 */
	private final class OnReCheckLoginCallback implements InterNotificationListener{

		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getOpeationResult(intent, new MCallBack() {
				@Override
				public void onCompleted(int acode, String message,HashMap<String,Object> data) {
					if(loginCallback != null){
						loginCallback.onLoginCompleted(acode, message, data);
					}
				}
			});
		}
	}
}
