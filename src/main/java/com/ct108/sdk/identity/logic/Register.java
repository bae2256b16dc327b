/*
 * Registers an account in one of three modes fixed at construction: one-key (AUTO) when no
 * credentials are given, MOBILE when the username is a phone number, and USERNAME otherwise. For
 * MOBILE and USERNAME, chooseRegister validates the name and password, then asks IdentityManager
 * whether the account exists. The answer arrives as an intent at OnRegisterCallback, registered on
 * the CT108SDKReceiver singleton. A free username triggers sign-up at once, while a free mobile
 * number goes through the Handler to OnMobileRegListener so an SMS code can be sent;
 * regMobileSmsCode or handlerMobileReg then completes sign-up. A successful sign-up saves the
 * credentials, notifies RegisterCompleted and UserDataCenter, and reports code 24.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.util.CollectionUtil;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册辅助类。
 */
public class Register {
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so a Register must
	 * be built on a thread with a Looper, and the SMS listener runs on that thread.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (onMobileRegisterListener != null) {
				// The message contents are ignored; the current username and password fields are
				// passed instead.
				onMobileRegisterListener.onStartMobileSendSmsCode(username,
						password);
			}
		}

	};

	public interface OnMobileRegListener {

		/**
		 * 手机号校验未注册后产生该回调。<br>
		 * 在产生该回调方法时请发送手机注册验证码。
		 * 
		 * @param username
		 *            手机号码
		 * @param password
		 *            注册密码
		 */
		void onStartMobileSendSmsCode(String username, String password);

	}

	/**
	 * If this is never set, a free mobile number produces no further callback and sign-up waits
	 * indefinitely.
	 */
	OnMobileRegListener onMobileRegisterListener;

	/**
	 * Field initializers run before any constructor body, so these messages are resolved by
	 * resource name once per instance.
	 */
	private final String USERNAME_REGISTERED = getStringByName("ct108_java_username_registered");
	private final String MOBILE_REGISTERED = getStringByName("ct108_java_mobile_registered");
	private final String MOBILE_ILLEGAL = getStringByName("ct108_java_mobile_illegal");
	private final String MESSAGE_CODE_BLANK = getStringByName("ct108_java_message_code_blank");
	private final String USERNAME_UNSTANDARD = getStringByName("ct108_java_username_unstandard");
	private final String PASSWORD_UNSTANDARD = getStringByName("ct108_java_password_unstandard");

	private final int BLANK_DOWN_GROUP_ID = 0;
	private final int DEFAULT_DOWN_GROUP_ID = 6;
	/**
	 * Static because it is passed to this(...), where instance fields cannot yet be referenced.
	 */
	private static final int DEFAULT_GAMEID = 0;
	private final int DEFAULT_USER_TYPE = 0;
	private final int DEFAULT_sex = -1;
	private Context context;
	private String username;
	private String password;
	private String smsCode;
	private String nickName;
	private int gameID;
	private String extInfo;
	RegisterCompleted registerCompleted;
	RegisterType registerType;

	/**
	 * 注册构造函数。
	 * 
	 * @param context
	 *            上下文
	 */
	public Register(Context context) {
		// One-key mode with no nickname and no extra info.
		this(context, DEFAULT_GAMEID, null);
	}

	/**
	 * 注册构造函数。
	 * 
	 * @param context
	 *            上下文
	 * @param username
	 *            用户名或手机号
	 * @param password
	 *            密码
	 */
	public Register(Context context, String username, String password) {
		// The registration type is derived from the username in the delegated constructor.
		this(context, username, password, null, DEFAULT_GAMEID, null);
	}

	/**
	 * 游戏构造函数。
	 * 
	 * @param context
	 *            上下文
	 * @param gameID
	 *            游戏ID
	 * @param extInfo
	 *            扩展信息
	 */
	public Register(Context context, int gameID, String extInfo) {
		this(context, gameID, null, extInfo);
	}

	/**
	 * Always AUTO; username and password stay null, so only signUpByOneKey can be reached.
	 */
	public Register(Context context, int gameID, String nickName, String extInfo) {

		this.context = context;
		this.registerType = RegisterType.AUTO;
		this.gameID = gameID;
		this.nickName = nickName;
		this.extInfo = extInfo;

		// Only a non-empty parsed map overwrites the ext info on the SDK-wide AppInfo; null or
		// empty extInfo leaves it as it was.
		Map<String, Object> params = CollectionUtil.stringToMap(extInfo);
		if (params != null && params.size() > 0) {
			CT108SDKManager.getInstance().getAppInfo().setExtInfo(params);
		}
	}
	/**
	 * 注册构造函数。
	 * 
	 * @param context
	 *            上下文
	 * @param username
	 *            用户名或手机号
	 * @param password
	 *            密码
	 */
	public Register(Context context, String username, String password,
			String nickName, int gameID, String extInfo) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.nickName = nickName;
		// For example, a phone-number username selects MOBILE, which later requires an SMS code;
		// anything else selects USERNAME.
		this.registerType = StringUtil.isPhoneNumber(username) ? RegisterType.MOBILE
				: RegisterType.USERNAME;
		this.gameID = gameID;
		this.extInfo = extInfo;

		Map<String, Object> params = CollectionUtil.stringToMap(extInfo);
		if (params != null && params.size() > 0) {
			CT108SDKManager.getInstance().getAppInfo().setExtInfo(params);
		}
	}

	public void setOnMobileRegListener(
			OnMobileRegListener onMobileRegisterListener) {
		this.onMobileRegisterListener = onMobileRegisterListener;
	}

	public Register(Context context, String username, String password,
			String nickName) {
		this(context, username, password, nickName, DEFAULT_GAMEID, null);
	}

	public Register(Context context, String username, String password,
			int gameID, String extInfo) {
		this(context, username, password, null, gameID, extInfo);
	}

	public Register(Context context, String username, String password,
			String nickName, String extInfo) {
		this(context, username, password, nickName, DEFAULT_GAMEID, extInfo);
	}

	/**
	 * 设置注册监听器。
	 * 
	 * @param registerCompleted
	 */
	public void setRegisterCompleted(RegisterCompleted registerCompleted) {
		this.registerCompleted = registerCompleted;
	}

	/**
	 * 判断注册的类型。
	 */
	public void chooseRegister() {
		// Must run first, because checkRegisterInfo and the callbacks call registerCompleted
		// without a null check.
		checkRegisterCompletedEvent();
		if (registerType == RegisterType.AUTO) {
			this.register();
		} else if (registerType == RegisterType.MOBILE) {
			this.registerMobile();
		} else if (registerType == RegisterType.USERNAME) {
			this.registerUserName();
		}
	}

	/**
	 * The default listener reports failures with code 25 and ignores success. regMobileSmsCode
	 * does not call this, so it relies on a listener set earlier by the setter or by
	 * chooseRegister.
	 */
	private void checkRegisterCompletedEvent() {
		if (registerCompleted == null) {
			registerCompleted = new RegisterCompleted() {

				@Override
				public void onRegisterFailed(int result, String message) {
					TcyListenerWrapper.getInstance().onCallback(
							25, message, null);
				}

				@Override
				public void onRegisterSucceed(String username, String password) {

				}

				@Override
				public void onDestroy() {}

			};
		}
	}

	private void registerUserName() {
		if (checkRegisterInfo()) {
			final CT108SDKReceiver receiver = CT108SDKReceiver.getInstance();
			// The existence result is handled asynchronously by OnRegisterCallback; nothing
			// further happens on this call path.
			receiver.setCheckUserNameExistNotificationListener(new OnRegisterCallback());
			IdentityManager.getInstance().checkUserNameExists(username);
		}
	}

	/**
	 * 校验手机号是否存在
	 */
	private void registerMobile() {
		if (checkRegisterInfo()) {
			final CT108SDKReceiver receiver = CT108SDKReceiver.getInstance();
			receiver.setCheckMobileExistNotificationListener(new OnRegisterCallback());
			IdentityManager.getInstance().checkMobileExists(username);
		}
	}

	/**
	 * 手机注册时,smsCode是收到的短信验证码,由用户手动输入，如果为空则回调注册失败
	 * 
	 * @param smsCode
	 */
	public void regMobileSmsCode(String smsCode) {
		// AUTO and USERNAME instances are rejected with the illegal-mobile message, because only
		// MOBILE sign-up sends an SMS code.
		if (registerType != RegisterType.MOBILE) {
			registerCompleted.onRegisterFailed(-1, MOBILE_ILLEGAL);
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			registerCompleted.onRegisterFailed(-1, MESSAGE_CODE_BLANK);
			return;
		}
		this.smsCode = smsCode;
		this.register();
	}

	/**
	 * Unlike regMobileSmsCode, this ignores non-mobile instances without a callback, does not
	 * reject an empty code, and replaces the completion listener.
	 */
	public void handlerMobileReg(String smsCode,
			RegisterCompleted mobileRegisterCompleted) {
		if (registerType != RegisterType.MOBILE) {
			return;
		}

		this.smsCode = smsCode;
		this.registerCompleted = mobileRegisterCompleted;
		this.register();

	}

	/**
	 * 调用平台注册接口进行注册
	 */
	public void register() {
			CT108SDKReceiver receiver = CT108SDKReceiver.getInstance();

			// A fresh callback is registered on each call, including when register is reached from
			// inside OnRegisterCallback after the existence check.
			receiver.setSignUpNotificationListener(new OnRegisterCallback());

			if (registerType == RegisterType.MOBILE) {
				IdentityManager.getInstance().signUpByPhone(username, password,
						nickName, smsCode);
			} else if (registerType == RegisterType.USERNAME) {
				IdentityManager.getInstance().signUpByUserName(username, password,
						nickName);
			} else {
				// AUTO sign-up sends only the nickname, which may be null.
				IdentityManager.getInstance().signUpByOneKey(nickName);
			}
	}

	private boolean checkRegisterInfo() {
		boolean canRegister = false;
		// The name is checked before the password, so at most one failure is reported per attempt.
		if (!StringUtil.isVaildName(username)) {
			registerCompleted.onRegisterFailed(-1, USERNAME_UNSTANDARD);
		} else if (!StringUtil.isVaildPassword(password)) {
			registerCompleted.onRegisterFailed(-1, PASSWORD_UNSTANDARD);
		} else {
			canRegister = true;
		}
		return canRegister;
	}

	private String getStringByName(String name) {
		return PackageUtils.findStringByName(name);
	}

	private final class OnRegisterCallback implements
			InterNotificationListener {
		@Override
		public void onReceiveNotification(Intent intent) {

			// An intent without a response body is treated as a network failure.
			if (!intent
					.hasExtra("sdk_response_notification")) {
				registerCompleted.onRegisterFailed(-1, "网络请求失败");
				return;
			}

			String endpoint = intent
					.getStringExtra("sdk_endpoint_notification");

			Boolean successFlag = intent.getBooleanExtra(
					"sdk_success_notification", false);
			String response = intent
					.getStringExtra("sdk_response_notification");

			if (endpoint.equals("Register/CheckMobileExist")
					|| endpoint
							.equals("Register/CheckUserNameExist")) {
				try {
					JSONObject mJsonObject = new JSONObject(response);
					if (successFlag) {
						// Data is cast to Boolean, where true means the name or number is already
						// taken.
						boolean targetIfExist = (Boolean) mJsonObject
								.get("Data");
						if (targetIfExist) {
							if (registerType == RegisterType.USERNAME) {
								registerCompleted.onRegisterFailed(-1,
										USERNAME_REGISTERED);
							} else {
								registerCompleted.onRegisterFailed(-1,
										MOBILE_REGISTERED);
							}

						} else {
							if (endpoint
									.equals("Register/CheckMobileExist")) {
								if (handler != null) {
									// Posting to the handler runs the SMS-code listener on the
									// handler's thread rather than inside this notification
									// callback.
									Message msg = new Message();
									msg.obj = username;
									handler.sendMessage(msg);
								}
							} else {
								// A free username signs up straight away with the credentials
								// already validated by checkRegisterInfo.
								register();
							}
						}
					} else {
						registerCompleted.onRegisterFailed(-1,
								mJsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					registerCompleted.onRegisterFailed(-1, "数据解析失败");
				}

			} else if (endpoint.compareTo("Register/Register") == 0) {
				IntentUtil.getRegisterInfo(intent, new MCallBack() {
					@Override
					public void onCompleted(int resultCode, String message,
							HashMap<String, Object> data) {

						if (resultCode == 0) {
							String rd_username;
							// Mobile sign-ups keep the entered number as the account name. Other
							// modes, including one-key, which has no local username, take the
							// UserName returned by the server.
							if (registerType == RegisterType.MOBILE) {
								rd_username = username;
							} else {
								rd_username = data.get("UserName").toString();
							}
							String rd_password = data.get("Password").toString();
							// UserID must arrive as a boxed Integer for this cast to succeed.
							int rd_userId = (Integer) data.get("UserID");
							// 注册成功时保存用户名密码信息
							UserInfo userInfo = new UserInfo();
							userInfo.setName(rd_username);
							userInfo.setPassword(rd_password);
							userInfo.setUserId(rd_userId);
							// The saved record is marked to be remembered and has an empty phone
							// number.
							userInfo.setRemember(true);
							userInfo.setPhoneNum("");
							Ct108UserUtils.setUserNameAndPassword(userInfo);

							if (registerCompleted != null) {
								registerCompleted.onRegisterSucceed(
										rd_username, rd_password);
							}

							// The event carries the registration mode and the new user ID.
							UserDataCenter.getInstance().noticeRegisterEvent(registerType,
									rd_userId);

							// 发送注册成功通知
							TcyListenerWrapper.getInstance().onCallback(
									24,
									"注册成功", null);

						} else {
							if (registerCompleted != null) {
								registerCompleted.onRegisterFailed(resultCode, message);
							}
							// Code 25 is reported after the listener, pairing with the success
							// code 24 above.
							TcyListenerWrapper.getInstance().onCallback(
									25, "注册失败",
									null);
						}
					}
				});
			}
		}
	}
}
