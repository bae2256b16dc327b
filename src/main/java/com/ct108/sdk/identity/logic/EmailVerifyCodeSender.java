/*
 * Requests an email verification code for password recovery unless the find-password countdown is
 * still running for the same user. Before a request goes out, a notification listener is
 * registered on the shared receiver. A reply whose endpoint is "User/SendEmailCode" then becomes
 * one completion call on the caller's listener. onDestroy ends that countdown.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnSendEmailVerifyCodeListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;

public class EmailVerifyCodeSender {
	private OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener;
	/**
	 * Key under which the shared Countdown for this operation is stored.
	 */
	public static final int TYPE_FINDPASSWORD = 100;
	int userID;
	public void setOnSendSmsCodeListener(
			OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener) {
		this.onSendEmailVerifyCodeListener = onSendEmailVerifyCodeListener;
	}

	private void doCompleted(boolean isSucceed, String msg, int statusCode){
		if (onSendEmailVerifyCodeListener != null) {
			onSendEmailVerifyCodeListener.onSendEmailVerifyCodeCompleted(isSucceed, msg, statusCode);
		}
	}

	public void sendEmailVerifyCode(int userID) {
		this.userID=userID;
		Countdown countDown = Countdown.get(TYPE_FINDPASSWORD);
		// Blocks only when a countdown exists, has not expired and belongs to the same userID as a
		// string; an expired countdown or a different user sends a new request. A blocked call
		// reports status -1 with the seconds left.
		if (countDown != null && !countDown.isOverTime() && !countDown.isChangeOperator(userID+"")) {
			if (countDown != null) {
				doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码",-1);
			}
		} else {
			// Registered before the request so the reply has a listener when it arrives.
			CT108SDKReceiver.getInstance().setEmailVerifyNotificationListener(new OnSendEmailCodeCallback());
			IdentityManager.getInstance().sendEmailVerifyCode();
		}
	}

	//添加广播注册接口
	private final class OnSendEmailCodeCallback implements InterNotificationListener{

		@Override
		public void onReceiveNotification(Intent intent) {
			String sdk_endpoint_notification = intent.getStringExtra("sdk_endpoint_notification");
			// Notifications for other endpoints arriving on this listener are ignored.
			if (sdk_endpoint_notification.equals("User/SendEmailCode")) {
				IntentUtil.getOpeationResult(intent, new MCallBack() {
					@Override
					public void onCompleted(int result, String msg, HashMap<String, Object> data) {
						// Result 0 reports success with status 0; any other result is passed on as
						// the status code.
						if (result == 0) {
							doCompleted(true, msg, 0);
						} else {
							doCompleted(false, msg, result);
						}
					}
				});
			}
		}
	}

	public static void onDestroy() {
		Countdown.destoryCountDown(TYPE_FINDPASSWORD);
	}
}
