/*
 * Runs the phone-number flows for the signed-in account: opening phone login, changing or
 * verifying the bound number, unbinding it, and asking whether a number has phone login enabled.
 * Each request method first registers a new MobileHelperCallBack in a slot of the CT108SDKReceiver
 * singleton, then has IdentityManager send the request. When the result notification arrives, the
 * callback picks a branch by its endpoint key. It then updates the identity flags and profile,
 * stops a countdown, closes the dialog if one exists, and fires a numbered TcyListenerWrapper
 * event before calling the caller's listener. Listeners and phoneNumber are read when the reply
 * arrives, not when the request is sent.
 */
package com.ct108.sdk.identity.logic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnBindPhoneListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnUnBindPhoneListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

/**
 * 类名：UserMobileHelper<br>
 * 功能：移动手机的登录、绑定<br>
 */
public class UserMobileHelper {

	public UserMobileHelper() {
	}
	/** 开通手机登录 */
	public void openMobileLogin(String mobile, String verifyCode) {
		// Stored before the request so the success branch can write this number into the profile;
		// a second call before the reply arrives replaces it.
		phoneNumber = mobile;
		CT108SDKReceiver.getInstance().setOpenMobileLoginNotificationListener(
				new MobileHelperCallBack());
		IdentityManager.getInstance().openMobileLogin(mobile, verifyCode);
	}
	/**
	 * 点击修改绑定 输入新的号码之后调用这个接口
	 * @param mobile
	 * @param verifyCode
	 */
	public void modifyMobileLogin(String mobile, String verifyCode){
		// Same as in openMobileLogin: the success branch of "User/UpdateMobileLogon" reads this
		// number later.
		phoneNumber = mobile;
		CT108SDKReceiver.getInstance().setUpdateMobileLoginNotificationListener(
				new MobileHelperCallBack());
		IdentityManager.getInstance().modifyMobileLogin(mobile, verifyCode);
	}

	/**
	 * 修改时验证已绑定的手机
	 * @param verifyCode
	 */
	public void verifyHadBindMobile(String verifyCode) {
		CT108SDKReceiver.getInstance().setVerifyHadBindMobileNotificationListener(
				new MobileHelperCallBack());
		IdentityManager.getInstance().VerifyHadBindMobile(verifyCode);
	}

	/**
	 * 取消登录
	 * @param verifyCode
	 */
	public void cancelMobileLogin(String verifyCode) {
	}
    /**
     * 手机解绑
     * @param mobile
     * @param verifyCode
     */
	@Deprecated
    public void unBindPhone(String mobile, String verifyCode) {
        // The mobile argument is ignored; the unbind request carries only the verification code.
        unBindPhone(verifyCode);
    }
	public void unBindPhone(String verifyCode) {
		CT108SDKReceiver.getInstance().setUnBindMobileNotificationListener(
				new MobileHelperCallBack());
		IdentityManager.getInstance().unBindMobile(verifyCode);
	}

	/**
	 * One class handles every result these requests produce and branches on the
	 * "sdk_endpoint_notification" string. An instance registered in any slot would therefore
	 * handle any of these keys.
	 */
	private class MobileHelperCallBack implements InterNotificationListener {

		@Override
		public void onReceiveNotification(Intent intent) {
			String key = intent.getStringExtra("sdk_endpoint_notification");
			if (key.compareTo("User/IsOpenMobileLoginByMobile") == 0) {
				// The result goes to the callback saved by isOpenMobileLoginByMobile.
				IntentUtil.getIsOpenMobileLoginByMobileResult(intent,
						isOpenMobileLoginByMobileListener);
			} else 
				if (key.compareTo("User/OpenMobileLogon") == 0) {
				IntentUtil.getOpeationResult(intent, new MCallBack() {
					@Override
					public void onCompleted(int response,String errorInfo, HashMap<String, Object> extra) {
						// Response 0 is success: both the bound and sign-in flags are set, and the
						// profile gets the number stored when the request was sent. Event 27
						// reports success and 28 reports failure.
						if (response == 0) {
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(true);// 手机已绑定
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(true);// 手机可登录
							ProfileManager.getInstance().getUserProfile().setMobile(phoneNumber);
							Countdown.destoryCountDown(4);
							if(dialog != null)
								dialog.cancel();
							TcyListenerWrapper.getInstance().onCallback(27, "绑定成功", null);
						}
						else
						{
							TcyListenerWrapper.getInstance().onCallback(28, "绑定失败", null);
						}
						// Called on both outcomes, with success computed as response == 0 and the
						// raw error text and extras passed through.
						if (onMobileLoginListener != null) {
							onMobileLoginListener.OnMobileCompleted(response == 0 ? true : false,errorInfo,extra);
						}
					}
				});
			}
			 else if(key.compareTo("User/VerifyHadBindMobile") == 0){
				IntentUtil.getVerifyHadBindMobileResult(intent, new MCallBack() {
					@Override
					public void onCompleted(int response, String errorInfo, HashMap<String, Object> extra) {
						if (response == 0) {
							// Success here expects a "SmsToken" entry in the extras, which is kept
							// in the profile. No TcyListenerWrapper event is fired on this path.
							ProfileManager.getInstance().getUserProfile().setSmsToken(extra.get("SmsToken").toString());
							Countdown.destoryCountDown(5);
							if(dialog != null)
								dialog.cancel();
						}
						if (onMobileLoginListener != null) {
							onMobileLoginListener.OnMobileCompleted(response == 0 ? true : false,errorInfo,extra);
						}
					}
				});
			}
			else if(key.compareTo("User/UpdateMobileLogon") == 0){
				IntentUtil.getOpeationResult(intent, new MCallBack() {
					@Override
					public void onCompleted(int response, String errorInfo, HashMap<String, Object> extra) {
						if (response == 0) {
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(true);
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(true);
							ProfileManager.getInstance().getUserProfile().setMobile(phoneNumber);
							// The saved last-login record is rewritten only when its phone field
							// already holds a phone number, so other saved records keep their
							// values.
							UserInfo emailUser = Ct108UserUtils.getLastUserInfo();
							if (emailUser != null && StringUtil.isPhoneNumber(emailUser.getPhoneNum())) {
								emailUser.setPhoneNum(phoneNumber);
								Ct108UserUtils.setUserNameAndPassword(emailUser);
							}
							Countdown.destoryCountDown(4);
							if(dialog != null)
								dialog.cancel();
							TcyListenerWrapper.getInstance().onCallback(27, "修改绑定成功", null);
						}
						else
						{
							TcyListenerWrapper.getInstance().onCallback(28, "修改绑定失败", null);
						}
						if (onMobileLoginListener != null) {
							onMobileLoginListener.OnMobileCompleted(response == 0 ? true : false,errorInfo,extra);
						}
					}
				});
			}
			else if (key.compareTo("/User/UnBindMobile") == 0){
				IntentUtil.getOpeationResult(intent, new MCallBack() {
					@Override
					public void onCompleted(int response, String errorInfo, HashMap<String, Object> extra) {
						boolean runOk = false;
						// Both checks must pass. For example, response 0 with StatusCode 3 goes to
						// the else branch, fires event 30, and reports runOk false.
						if (response == 0 && (Integer) extra.get("StatusCode") == 0) {
							runOk = true;
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(false);
							IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(false);
							ProfileManager.getInstance().getUserProfile().setMobile(phoneNumber);
							// The stored record for the current user ID has its phone cleared and
							// is saved back.
							UserInfo userInfo = UserContext.getUserByUserID(ProfileManager.getInstance().getUserProfile().getUserId());
							if (userInfo != null) {
								userInfo.setPhoneNum("");
								Ct108UserUtils.setUserNameAndPassword(userInfo);
							}
							Countdown.destoryCountDown(1);
							if(dialog != null)
								dialog.cancel();
							TcyListenerWrapper.getInstance().onCallback(29, "解绑成功", null);
						}
						else
						{
							TcyListenerWrapper.getInstance().onCallback(30, "解绑失败", null);
						}
						// Unbind results go to the unbind listener, not to onMobileLoginListener.
						if (onUnbindListener != null) {
							onUnbindListener.onUnBindPhoneCompleted(runOk, errorInfo);
						}
					}
				});
			}
		}
	}

	/**
	 * Set only by the deprecated constructor and null otherwise, in which case the cancel calls
	 * are skipped.
	 */
	private Dialog dialog;
	@Deprecated
	public UserMobileHelper(Context context, Dialog dialog) {
		this.dialog = dialog;
	}

	private OnMobileLoginListener onMobileLoginListener;
	private OnBindPhoneListener onBindListener;
	private OnUnBindPhoneListener onUnbindListener;
	/**
	 * Holds the number from the latest open or modify call.
	 */
	private String phoneNumber = "";

	public void setOnBindPhoneListener(OnBindPhoneListener listener) {
		onBindListener = listener;
	}

	public void setOnMobileLoginListener(OnMobileLoginListener listener) {
		onMobileLoginListener = listener;
	}

	public void setOnUnBindPhoneListener(OnUnBindPhoneListener listener) {
		onUnbindListener = listener;
	}
	
	private String getStringByName(String key) {
		return PackageUtils.findStringByName(key);
	}

    // 查询手机号是否开通手机登录
	public void isOpenMobileLoginByMobile(String mobile, MCallBack callBack){
		// Kept in a single field, so a later query replaces the callback of an earlier one that is
		// still pending.
		isOpenMobileLoginByMobileListener = callBack;
		CT108SDKReceiver.getInstance().setIsOpenMobileLoginNotificationListener(
				new MobileHelperCallBack());
		IdentityManager.getInstance().IsOpenMobileLoginByMobile(mobile);
	}
	private MCallBack isOpenMobileLoginByMobileListener;


	/**
	 * Looked up by resource name through PackageUtils each time a helper is constructed.
	 */
	private final String UNBIND_MODIFY_ILLEGAL = getStringByName("ct108_java_unbind_modify_illegal");

	
}
