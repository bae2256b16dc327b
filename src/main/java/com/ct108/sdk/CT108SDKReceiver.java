/*
 * Routes SDK result broadcasts to callbacks that the caller supplies. One shared instance holds a
 * listener slot for each kind of request. A caller fills a slot through its setter. The SDK later
 * posts a local broadcast whose "sdk_endpoint_notification" extra names the endpoint, and the
 * inner receiver compares that name with fixed strings and passes the whole Intent to the listener
 * in each matching slot. Most slots are emptied after one delivery, so their listener must be set
 * again before each request. Until initializeReceiver has run, no receiver is registered and no
 * notification is handled.
 */
package com.ct108.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ct108.sdk.common.InterNotificationListener;

/**
 * 功能描述：SDK广播接收器 <p>
 * 类的详细说明：
 * <p>--对SDK中所有的广播通知进行接收与处理
 * <p>--对不同的广播通知，分发给对应的通知监听器
 * <p>--开放接口：initializeReceiver(Context context)
 * 			         方法功能：初始化SDK广播接收器
 * 		开放接口：各通知监听器的设置方法，对通知返回请求结果数据进行处理
 */
public class CT108SDKReceiver {
	/**
	 * Receiver created and registered by initializeReceiver; null before that call.
	 */
	private SDKReceiver sdkReceiver;
	
	/**
	 * Each listener field below is one callback slot, chosen in onReceive by one or more endpoint
	 * names. When a matching notification arrives and the slot is null, the notification is
	 * dropped. Only the sign-in slot writes a log line in that case.
	 */
	private InterNotificationListener pluginLoginNotificationListener;
	private InterNotificationListener signInNotificationListener;
	private InterNotificationListener bindThirdInfoInNotificationListener;
	private InterNotificationListener getThirdUserInfoWithoutLoginNotificationListener;
	private InterNotificationListener obtainThirdBindInfoNotificationListener;
	private InterNotificationListener nickNameNotificationListener;
	private InterNotificationListener getUserInfoByUserNameNotificationListener;
	private InterNotificationListener emailVerifyNotificationListener;
	private InterNotificationListener modifyUserNameAndPassWordNotificationListener;
	private InterNotificationListener modifyPassWordNotificationListener;
	private InterNotificationListener isBindMobileNotificationListener;
    private InterNotificationListener getRandomKeyNotificationListener;
    private InterNotificationListener signInByQRCodeNotificationListener;
    private InterNotificationListener checkUserNameExistNotificationListener;
    private InterNotificationListener checkMobileExistNotificationListener;
    private InterNotificationListener signUpNotificationListener;
    private InterNotificationListener sendSmsCodeNotificationListener;
    private InterNotificationListener sendSignInOrSignUpSmsCodeNotificationListener;
    private InterNotificationListener isOpenMobileLoginNotificationListener;
    private InterNotificationListener openMobileLoginNotificationListener;
    private InterNotificationListener verifyHadBindMobileNotificationListener;
    private InterNotificationListener updateMobileLoginNotificationListener;
    private InterNotificationListener unBindMobileNotificationListener;
    private InterNotificationListener signInImageCodeNotificationListener;
    private InterNotificationListener createOrderNotificationListener;
    private InterNotificationListener createMobileMollOrderNotificationListener;
    private InterNotificationListener getThirdUserInfoNotificationListener;
    private InterNotificationListener queryThirdAccountBindInfoNotificationListener;
    private InterNotificationListener addThirdAccountBindInfoNotificationListener;
    private InterNotificationListener nickNameUpdateNotificationListener;
    private InterNotificationListener genderUpdateNotificationListener;
    private InterNotificationListener userNameUpdateNotificationListener;
    private InterNotificationListener getSignInAccessTokenNotificationListener;
    private InterNotificationListener trueNameNotificationListener;
    private InterNotificationListener updateBirthdayNotificationListener;
    private InterNotificationListener updateAreaNotificationListener;
    private InterNotificationListener getVerifyImageNotificationListener;
    private InterNotificationListener updateThirdAccountNotificationListener;
    
    
    /**
     * Slots for the mobile payment endpoints "ThirdPay/CreateTrade", "CardPay/Charge" and
     * "CardPay/VerifyCode". Each is emptied after one delivery.
     */
    private InterNotificationListener createMobilePayOrderNotificationListener; 
    private InterNotificationListener mobileCardPayNotificationListener; 
    private InterNotificationListener getMobileCardPayVerifyImage; 
	//SingleInstance
    private static CT108SDKReceiver only = new CT108SDKReceiver();  
    /**
     * Returns the single eagerly created instance. Setters and the registered receiver therefore
     * read and write the same listener fields.
     */
    public static CT108SDKReceiver getInstance() {  
        return only;  
    } 
     
    
	//广播接收器
	private class SDKReceiver extends BroadcastReceiver {		
		/**
		 * Tests the endpoint name against each block in turn. The blocks are separate if
		 * statements, not an else-if chain, so every test runs and one name can reach more than
		 * one slot. compareTo(...) == 0 is an exact, case-sensitive equality: "Login/ReCheck"
		 * matches its block, but "login/recheck" matches nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// This extra holds the endpoint name and only chooses the slot. The listener receives
			// the full Intent, with whatever other extras the sender put in it.
			String sdkNotification = intent.getStringExtra("sdk_endpoint_notification");
			// Two endpoint names share the sign-in slot, so an answer to "Login/ReCheck" goes to
			// the same callback as "login/authorizeandcurrentuser".
			if (sdkNotification.compareTo("login/authorizeandcurrentuser") == 0 ||
					sdkNotification.compareTo("Login/ReCheck") == 0) {
				if (signInNotificationListener != null) {
					signInNotificationListener.onReceiveNotification(intent);
					// Clearing the slot after the call makes it one-shot. A second broadcast for
					// either name, sent before setSignInNotificationListener is called again,
					// takes the else branch and is only logged.
					signInNotificationListener = null;
				}else {
					// The only branch in this method that logs a missing listener. It logs at info
					// level with the tag "SdkLog".
					Log.i("SdkLog", "CT108SDKReceiver signInNotificationListener==null");
				}
			}
			
			// Serves third-party user lookups done without a login and is cleared after one
			// delivery.
			if (sdkNotification.compareTo("ThirdUser/GetNotLoggedIn") == 0) {
				if (getThirdUserInfoWithoutLoginNotificationListener != null) {
					getThirdUserInfoWithoutLoginNotificationListener.onReceiveNotification(intent);
					getThirdUserInfoWithoutLoginNotificationListener = null;
				}
			}
			
			// "Login/Plugin" feeds the plugin slot here. A later block also feeds this slot for
			// "login/authorizeandcurrentuser".
			if (sdkNotification.compareTo("Login/Plugin") == 0) {
				if (pluginLoginNotificationListener != null) {
					pluginLoginNotificationListener.onReceiveNotification(intent);
					pluginLoginNotificationListener = null;
				}
			}
			
			// This slot is not reset after delivery. Its listener stays registered and receives
			// every later "NickName/IsCanUpdate" notification until a setter replaces it or sets
			// it to null.
			if (sdkNotification.compareTo("NickName/IsCanUpdate") == 0) {
				if (nickNameNotificationListener != null) {
					nickNameNotificationListener.onReceiveNotification(intent);
				}
			}
			
			if (sdkNotification.compareTo("ThirdAccount/GetThirdBoundInfo") == 0) {
				if (obtainThirdBindInfoNotificationListener != null) {
					obtainThirdBindInfoNotificationListener.onReceiveNotification(intent);
					obtainThirdBindInfoNotificationListener = null;
				}
			}
			
			// One-shot slot for the email code result.
			if (sdkNotification.compareTo("User/SendEmailCode") == 0) {
				if (emailVerifyNotificationListener != null) {
					emailVerifyNotificationListener.onReceiveNotification(intent);
					emailVerifyNotificationListener = null;
				}
			}
			
			// The name must arrive exactly as "User/CheckUser2"; "User/CheckUser" would match no
			// block.
			if (sdkNotification.compareTo("User/CheckUser2") == 0) {
				if (getUserInfoByUserNameNotificationListener != null) {
					getUserInfoByUserNameNotificationListener.onReceiveNotification(intent);
					getUserInfoByUserNameNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/UpdateUserNameAndPassword") == 0) {
				if (modifyUserNameAndPassWordNotificationListener != null) {
					modifyUserNameAndPassWordNotificationListener.onReceiveNotification(intent);
					modifyUserNameAndPassWordNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("ThirdAccount/AddNoLogin") == 0) {
				if (bindThirdInfoInNotificationListener != null) {
					bindThirdInfoInNotificationListener.onReceiveNotification(intent);
					bindThirdInfoInNotificationListener = null;
				}
			}
			
			// Three password-change endpoints share one slot. The second name includes a leading
			// slash and must arrive that way: "User/UpdatePasswordByMobileClient" without the
			// slash would match nothing.
			if (sdkNotification.compareTo("User/UpdatePassword") == 0
					|| sdkNotification.compareTo("/User/UpdatePasswordByMobileClient") == 0
					|| sdkNotification.compareTo("User/UpdatePasswordByBindMobile") == 0) {
				if (modifyPassWordNotificationListener != null) {
					modifyPassWordNotificationListener.onReceiveNotification(intent);
					modifyPassWordNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/IsBindMobile") == 0) {
				if (isBindMobileNotificationListener != null) {
					isBindMobileNotificationListener.onReceiveNotification(intent);
					isBindMobileNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/GetUserRandomKey") == 0) {
				if (getRandomKeyNotificationListener != null) {
					getRandomKeyNotificationListener.onReceiveNotification(intent);
					getRandomKeyNotificationListener = null;
				}
			}
			
			// The lower-case "login/" prefix is part of the match, because comparison is
			// case-sensitive.
			if (sdkNotification.compareTo("login/GetLoginTokenByQRCode") == 0) {
				if (signInByQRCodeNotificationListener != null) {
					signInByQRCodeNotificationListener.onReceiveNotification(intent);
					signInByQRCodeNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("Register/CheckMobileExist") == 0) {
				if (checkMobileExistNotificationListener != null) {
					checkMobileExistNotificationListener.onReceiveNotification(intent);
					checkMobileExistNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("Register/CheckUserNameExist") == 0) {
				if (checkUserNameExistNotificationListener != null) {
					checkUserNameExistNotificationListener.onReceiveNotification(intent);
					checkUserNameExistNotificationListener = null;
				}
			}
			
			// Like the nickname check, the sign-up slot stays set after delivery, so repeated
			// "Register/Register" notifications all reach the same listener.
			if (sdkNotification.compareTo("Register/Register") == 0) {
				if (signUpNotificationListener != null) {
					signUpNotificationListener.onReceiveNotification(intent);
				}
			}
			
			// This test mixes compareTo and equals. Both are exact matches here, so any of the
			// three SMS endpoints fires the same one-shot slot. For example,
			// "User/SendSmsCodeNoLogin" is delivered, and then the slot is null for the next one.
			if (sdkNotification.compareTo("Register/SendSmsCode") == 0 
					|| sdkNotification.equals("User/SendSmsCode")
					|| sdkNotification.equals("User/SendSmsCodeNoLogin")) {
				if (sendSmsCodeNotificationListener != null) {
					sendSmsCodeNotificationListener.onReceiveNotification(intent);
					sendSmsCodeNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/SendLoginOrRegisterSmsCode") == 0) {
				if (sendSignInOrSignUpSmsCodeNotificationListener != null) {
					sendSignInOrSignUpSmsCodeNotificationListener.onReceiveNotification(intent);
					sendSignInOrSignUpSmsCodeNotificationListener = null;
				}
			}
			
			// Asks whether mobile login is enabled; emptied after the answer is delivered.
			if (sdkNotification.compareTo("User/IsOpenMobileLoginByMobile") == 0) {
				if (isOpenMobileLoginNotificationListener != null) {
					isOpenMobileLoginNotificationListener.onReceiveNotification(intent);
					isOpenMobileLoginNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/OpenMobileLogon") == 0) {
				if (openMobileLoginNotificationListener != null) {
					openMobileLoginNotificationListener.onReceiveNotification(intent);
					openMobileLoginNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/VerifyHadBindMobile") == 0) {
				if (verifyHadBindMobileNotificationListener != null) {
					verifyHadBindMobileNotificationListener.onReceiveNotification(intent);
					verifyHadBindMobileNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/VerifyHadBindMobile") == 0) {
				if (verifyHadBindMobileNotificationListener != null) {
					verifyHadBindMobileNotificationListener.onReceiveNotification(intent);
					verifyHadBindMobileNotificationListener = null;
				}
			}
			
			// "User/UpdateMobileLogon" must match exactly, including the "Logon" spelling used in
			// the string.
			if (sdkNotification.compareTo("User/UpdateMobileLogon") == 0) {
				if (updateMobileLoginNotificationListener != null) {
					updateMobileLoginNotificationListener.onReceiveNotification(intent);
					updateMobileLoginNotificationListener = null;
				}
			}
			
			// The name must include the leading slash. "User/UnBindMobile" would pass through
			// every test and reach no listener.
			if (sdkNotification.compareTo("/User/UnBindMobile") == 0) {
				if (unBindMobileNotificationListener != null) {
					unBindMobileNotificationListener.onReceiveNotification(intent);
					unBindMobileNotificationListener = null;
				}
			}
			
			// "user/VaildCode" is matched exactly as written, lower-case prefix included.
			if (sdkNotification.compareTo("user/VaildCode") == 0) {
				if (signInImageCodeNotificationListener != null) {
					signInImageCodeNotificationListener.onReceiveNotification(intent);
					signInImageCodeNotificationListener = null;
				}
			}
			
			// This slot is left set after delivery, so every later "User/GetThirdUserInfo"
			// notification also reaches it.
			if (sdkNotification.compareTo("User/GetThirdUserInfo") == 0) {
				if (getThirdUserInfoNotificationListener != null) {
					getThirdUserInfoNotificationListener.onReceiveNotification(intent);
				}
			}
			
			// Uses a lower-case "user/" prefix, unlike the "User/..." endpoints above. The two
			// spellings go to different slots.
			if (sdkNotification.compareTo("user/QueryThirdAccountBindInfo") == 0) {
				if (queryThirdAccountBindInfoNotificationListener != null) {
					queryThirdAccountBindInfoNotificationListener.onReceiveNotification(intent);
					queryThirdAccountBindInfoNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("user/AddThirdAccount") == 0) {
				if (addThirdAccountBindInfoNotificationListener != null) {
					addThirdAccountBindInfoNotificationListener.onReceiveNotification(intent);
					addThirdAccountBindInfoNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("NickName/Update") == 0) {
				if (nickNameUpdateNotificationListener != null) {
					nickNameUpdateNotificationListener.onReceiveNotification(intent);
					nickNameUpdateNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/UpdateSex") == 0) {
				if (genderUpdateNotificationListener != null) {
					genderUpdateNotificationListener.onReceiveNotification(intent);
					genderUpdateNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/UpdateUserName") == 0) {
				if (userNameUpdateNotificationListener != null) {
					userNameUpdateNotificationListener.onReceiveNotification(intent);
					userNameUpdateNotificationListener = null;
				}
			}
			
			// Serves the third-party access-token request made after a local sign-in; one-shot.
			if (sdkNotification.compareTo("login/GetThirdAccessToken") == 0) {
				if (getSignInAccessTokenNotificationListener != null) {
					getSignInAccessTokenNotificationListener.onReceiveNotification(intent);
					getSignInAccessTokenNotificationListener = null;
				}
			}
			
			// Real-name submission result; emptied after delivery.
			if (sdkNotification.compareTo("Account/AddIDCardTrueName") == 0) {
				if (trueNameNotificationListener != null) {
					trueNameNotificationListener.onReceiveNotification(intent);
					trueNameNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/UpdateBirthday") == 0) {
				if (updateBirthdayNotificationListener != null) {
					updateBirthdayNotificationListener.onReceiveNotification(intent);
					updateBirthdayNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("User/UpdateArea") == 0) {
				if (updateAreaNotificationListener != null) {
					updateAreaNotificationListener.onReceiveNotification(intent);
					updateAreaNotificationListener = null;
				}
			}
			
			// "login/authorizeandcurrentuser" was already passed to the sign-in slot at the top of
			// the method. This test passes the same Intent to the plugin slot as well. When both
			// slots are set, both run, sign-in first, and both are cleared.
			if (sdkNotification.compareTo("login/authorizeandcurrentuser") == 0) {
				if (pluginLoginNotificationListener != null) {
					pluginLoginNotificationListener.onReceiveNotification(intent);
					pluginLoginNotificationListener = null;
				}
			}
			
			// Names ending in ".aspx" are compared like any other string, so the suffix must be
			// present.
			if (sdkNotification.compareTo("verifycode.aspx") == 0) {
				if (getVerifyImageNotificationListener != null) {
					getVerifyImageNotificationListener.onReceiveNotification(intent);
					getVerifyImageNotificationListener = null;
				}
			}
			
			// Third-party trade creation and card charging share one order slot. Whichever answer
			// arrives first consumes the listener and clears it. A second answer that arrives with
			// no new listener set is dropped.
			if (sdkNotification.compareTo("thirdpay/createtrade.aspx") == 0 || 
				sdkNotification.compareTo("cardpay/chargecard.aspx") == 0) {
				if (createOrderNotificationListener != null) {
					createOrderNotificationListener.onReceiveNotification(intent);
					createOrderNotificationListener = null;
				}
			}
			// Differs from "thirdpay/createtrade.aspx" above in letter case and suffix, so the two
			// names reach different slots.
			if (sdkNotification.compareTo("ThirdPay/CreateTrade") == 0) {
				if (createMobilePayOrderNotificationListener != null) {
					createMobilePayOrderNotificationListener.onReceiveNotification(intent);
					createMobilePayOrderNotificationListener = null;
				}
			}
			
			if (sdkNotification.compareTo("CardPay/Charge") == 0) {
				if (mobileCardPayNotificationListener != null) {
					mobileCardPayNotificationListener.onReceiveNotification(intent);
					mobileCardPayNotificationListener = null;
				}
			}
			
			// Filled by setCreateMobileMallOrderNotificationListener.
			if (sdkNotification.compareTo("api/Trade/CreateOrder") == 0) {
				if (createMobileMollOrderNotificationListener != null) {
					createMobileMollOrderNotificationListener.onReceiveNotification(intent);
					createMobileMollOrderNotificationListener = null;
				}
			}
			
			// Filled by setGetMobileCardPayVerifyImage and emptied after one delivery.
			if (sdkNotification.compareTo("CardPay/VerifyCode") == 0) {
				if (getMobileCardPayVerifyImage != null) {
					getMobileCardPayVerifyImage.onReceiveNotification(intent);
					getMobileCardPayVerifyImage = null;
				}
			}
			
			// Final test. A name that matched none of the blocks falls through with no effect and
			// no log.
			if (sdkNotification.compareTo("ThirdAccount/UpdateThirdUserInfo") == 0) {
				if (updateThirdAccountNotificationListener != null) {
					updateThirdAccountNotificationListener.onReceiveNotification(intent);
					updateThirdAccountNotificationListener = null;
				}
			}
		}
	}
	
	/**
	 * 方法功能：初始化SDK广播接收器
	 * 传入参数：context，context对象
	 */
	public void initializeReceiver(Context context) {
		// Creates a new receiver on each call. Because it is an inner class, it reads this
		// singleton's listener fields directly, so setters called later still take effect.
		sdkReceiver = new SDKReceiver();
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// onReceive only sees broadcasts whose action equals
		// CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF. The sending side must use that same
		// action.
		intentFilter.addAction(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
		// Registers through LocalBroadcastManager, so only broadcasts sent through the same
		// manager inside this app process are received.
		LocalBroadcastManager.getInstance(context).registerReceiver(sdkReceiver, intentFilter);
	}
	
	/**
	 * 方法功能：获取第三方绑定信息回调
	 */
	public void setObtainThirdBindInfoNotificationListener(InterNotificationListener notificationListener) {
		// Setters only store the reference. Call one before sending the request, because a
		// notification that arrives while its slot is null is lost. Passing null empties the slot.
		obtainThirdBindInfoNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：昵称是否能够修改回调
	 */
	public void setNickNameCanModifyListener(InterNotificationListener notificationListener) {
		// This slot is not cleared in onReceive. Pass null to stop receiving
		// "NickName/IsCanUpdate" notifications.
		nickNameNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：登录回调
	 */
	public void setSignInNotificationListener(InterNotificationListener notificationListener) {
		// One-shot slot, cleared by the first "login/authorizeandcurrentuser" or "Login/ReCheck"
		// delivery. Set it again before each sign-in request.
		signInNotificationListener = notificationListener;
	}
	
	/**
	 * Receives "ThirdAccount/AddNoLogin" once and is then cleared.
	 */
	public void setBindThirdInfoInNotificationListener(InterNotificationListener notificationListener) {
		bindThirdInfoInNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：创建订单回调
	 */
	public void setCreateOrderNotificationListener(InterNotificationListener notificationListener) {
		// Shared by "thirdpay/createtrade.aspx" and "cardpay/chargecard.aspx". Calling this again
		// before the earlier answer arrives replaces the earlier listener, which then receives
		// nothing.
		createOrderNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：创建商城订单回调
	 */
	public void setCreateMobileMallOrderNotificationListener(InterNotificationListener notificationListener) {
		// Consumed by the first "api/Trade/CreateOrder" notification.
		createMobileMollOrderNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：邮箱回调
	 */
	public void setEmailVerifyNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/SendEmailCode"; one-shot.
		emailVerifyNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：查询用户名回调
	 */
	public void setGetUserInfoByUserNameNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/CheckUser2"; one-shot.
		getUserInfoByUserNameNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：修改用户名密码方法回调
	 */
	public void setModifyUserNameAndPassWordNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/UpdateUserNameAndPassword"; one-shot.
		modifyUserNameAndPassWordNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：修改密码方法回调
	 */
	public void setModifyPassWordNotificationListener(
			InterNotificationListener notificationListener) {
		// One listener serves all three password-change endpoints and is cleared after the first
		// of them arrives.
		modifyPassWordNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：用户是否绑定手机回调
	 */
	public void setIsBindMobileNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/IsBindMobile"; one-shot.
		isBindMobileNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：获取用户随机key回调
	 */
	public void setGetRandomKeyNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/GetUserRandomKey"; one-shot.
		getRandomKeyNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：二维码登录回调
	 */
	public void setSignInByQRCodeNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "login/GetLoginTokenByQRCode"; one-shot.
		signInByQRCodeNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：检查手机号码是否存在回调
	 */
	public void setCheckMobileExistNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "Register/CheckMobileExist"; one-shot.
		checkMobileExistNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：检查用户名是否存在回调
	 */
	public void setCheckUserNameExistNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "Register/CheckUserNameExist"; one-shot.
		checkUserNameExistNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：注册回调
	 */
	public void setSignUpNotificationListener(
			InterNotificationListener notificationListener) {
		// Stays set after "Register/Register" deliveries until it is replaced or set to null.
		signUpNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：发送短信回调
	 */
	public void setSendSmsCodeNotificationListener(
			InterNotificationListener notificationListener) {
		// Serves "Register/SendSmsCode", "User/SendSmsCode" and "User/SendSmsCodeNoLogin", and is
		// cleared after the first.
		sendSmsCodeNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：发送登录或注册短信验证码回调
	 */
	public void setSendSignInOrSignUpSmsCodeNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/SendLoginOrRegisterSmsCode"; one-shot.
		sendSignInOrSignUpSmsCodeNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：用户是否开通手机登录回调
	 */
	public void setIsOpenMobileLoginNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/IsOpenMobileLoginByMobile"; one-shot.
		isOpenMobileLoginNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：用户开通手机登录回调
	 */
	public void setOpenMobileLoginNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/OpenMobileLogon"; one-shot.
		openMobileLoginNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：验证手机号是否已经绑定回调
	 */
	public void setVerifyHadBindMobileNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/VerifyHadBindMobile"; cleared on delivery.
		verifyHadBindMobileNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：改变手机登录回调
	 */
	public void setUpdateMobileLoginNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "User/UpdateMobileLogon"; one-shot.
		updateMobileLoginNotificationListener = notificationListener;
	}
	/**
	 * 方法功能：解除手机绑定回调
	 */
	public void setUnBindMobileNotificationListener(
			InterNotificationListener notificationListener) {
		// Answers "/User/UnBindMobile", leading slash included; one-shot.
		unBindMobileNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：登录图形验证码回调
	 */
	public void setSignInImageCodeNotificationListener(InterNotificationListener notificationListener){
		// Answers "user/VaildCode"; one-shot.
		signInImageCodeNotificationListener=notificationListener;
	}
	
	/**
	 * 方法功能：获取三方用户信息回调
	 */
	public void setGetThirdUserInfoNotificationListener(InterNotificationListener notificationListener) {
		// Stays set after delivery and keeps receiving "User/GetThirdUserInfo" notifications.
		getThirdUserInfoNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：无登录方式获取三方用户信息回调
	 */
	public void setGetThirdUserInfoWithoutLoginNotificationListener(InterNotificationListener notificationListener) {
		// Answers "ThirdUser/GetNotLoggedIn"; one-shot.
		getThirdUserInfoWithoutLoginNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：判断用户是否已添加了某的第三方帐号，且是否合法
	 */
	public void setQueryThirdAccountBindInfoNotificationListener(InterNotificationListener notificationListener) {
		// Answers "user/QueryThirdAccountBindInfo"; one-shot.
		queryThirdAccountBindInfoNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：添加第三方帐号回调
	 */
	public void setAddThirdAccountBindInfoNotificationListener(InterNotificationListener notificationListener) {
		// Answers "user/AddThirdAccount"; one-shot.
		addThirdAccountBindInfoNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：昵称更新回调
	 */
	public void setNickNameUpdateNotificationListener(InterNotificationListener notificationListener) {
		// Answers "NickName/Update"; one-shot.
		nickNameUpdateNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：性别更新回调
	 */
	public void setGenderUpdateNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/UpdateSex"; one-shot.
		genderUpdateNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：用户名更新回调
	 */
	public void setUserNameUpdateNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/UpdateUserName"; one-shot.
		userNameUpdateNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：本地登录，获取三方access token更新回调
	 */
	public void setGetSignInAccessTokenNotificationListener(InterNotificationListener notificationListener) {
		// Answers "login/GetThirdAccessToken"; one-shot.
		getSignInAccessTokenNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：真实姓名设置回调
	 */
	public void setTrueNameNotificationListener(InterNotificationListener notificationListener) {
		// Answers "Account/AddIDCardTrueName"; one-shot.
		trueNameNotificationListener = notificationListener;
	}	
	
	/**
	 * 方法功能：更新生日回调
	 */
	public void setUpdateBirthdayNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/UpdateBirthday"; one-shot.
		updateBirthdayNotificationListener = notificationListener;
	}	
	
	/**
	 * 方法功能：更新地区回调
	 */
	public void setUpdateAreaNotificationListener(InterNotificationListener notificationListener) {
		// Answers "User/UpdateArea"; one-shot.
		updateAreaNotificationListener = notificationListener;
	}	
	
	/**
	 * 方法功能：插件登录回调
	 */
	public void setPluginLoginNotificationListener(InterNotificationListener notificationListener) {
		// Reached by both "Login/Plugin" and "login/authorizeandcurrentuser". It is cleared by
		// whichever arrives first.
		pluginLoginNotificationListener = notificationListener;
	}	
	
	
	/**
	 * 方法功能：验证码回调
	 */
	public void setGetVerifyImageNotificationListener(InterNotificationListener notificationListener){
		// Answers "verifycode.aspx"; one-shot.
		getVerifyImageNotificationListener = notificationListener;
	}	
	
	/**
	 * 方法功能：更新第三方帐号信息回调
	 */
	public void setUpdateThirdAccountNotificationListener(InterNotificationListener notificationListener){
		// Answers "ThirdAccount/UpdateThirdUserInfo"; one-shot.
		updateThirdAccountNotificationListener = notificationListener;
	}	
	
	
	
	/**
	 * 方法功能：创建手机支付订单回调
	 */
	public void setCreateMobilePayOrderNotificationListener(InterNotificationListener notificationListener) {
		// Answers "ThirdPay/CreateTrade", which is separate from the ".aspx" trade endpoint;
		// one-shot.
		createMobilePayOrderNotificationListener = notificationListener;
	}
	
	/**
	 * 方法功能：手机卡支付验证码回调
	 */
	public void setGetMobileCardPayVerifyImage(InterNotificationListener notificationListener){
		// Answers "CardPay/VerifyCode"; one-shot.
		getMobileCardPayVerifyImage = notificationListener;
	}
	
	/**
	 * 方法功能：手机卡支付回调
	 */
	public void setMobileCardPayNotificationListener(InterNotificationListener notificationListener){
		// Answers "CardPay/Charge"; cleared after one delivery.
		mobileCardPayNotificationListener = notificationListener;
	}
	
}
