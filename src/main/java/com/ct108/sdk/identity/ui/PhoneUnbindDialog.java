/*
 * Lets the user unbind the account's mobile number: request an SMS code, type it, confirm in a
 * hint dialog, then send the unbind request. init finds views by name in a frame layout and wires
 * their clicks to this class. onClick hands the id to onExcuteClick, and the private handlers
 * carry InjectHandlerEvent names that match the view names wired in init. SmsCodeSender and
 * UserMobileHelper report back through the listener methods here. Those methods hide the loading
 * indicator and write failures into the error text view. A static flag shared by all instances
 * blocks a second show until dismissal.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnUnBindPhoneListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

/***
 * 解绑手机 界面
 */
public class PhoneUnbindDialog extends com.ct108.sdk.identity.ui.BaseDialog implements View.OnClickListener, OnSendSmsCodeListener, OnUnBindPhoneListener {

	private Dialog dialog;
	private EditText verify_code;
	private TextView phone_num;
	private TextView get_verify_code;
	private TextView errortext;

	private FrameLayout layout;

	/**
	 * When true, both going back and a successful unbind reopen the user center.
	 */
	private boolean isFromUserCenter;
	/**
	 * Set false on a countdown tick and back to true when the countdown finishes, so onCount
	 * lowers it only once per countdown.
	 */
	private boolean isbuttonclickable = true;

	public PhoneUnbindDialog(Context context, String dialogString,
			boolean isFromUserCenter) {
		super(context, dialogString);

		this.isFromUserCenter = isFromUserCenter;

		init();
	}

	private void init() {
		layout = findFrameLayoutByName("ct108_phone_unbind");
		setOnClickListener(layout, "commit", this);
		setOnClickListener(layout, "shutdown_button", this);
		setOnClickListener(layout, "back", this);

		// setOnClickListener returns the view it wired, and it is kept so the countdown text can
		// be written into it.
		get_verify_code = (TextView) setOnClickListener(layout, "acquire_verify", this);
		
		verify_code = (EditText) findViewByName(layout, "verifyCode");
		phone_num = (TextView) findViewByName(layout, "alterPhone");
		phone_num.setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
		
		errortext = (TextView) findViewByName(layout, "text");

		if (!needBackButton()) {
			findViewByName(layout, "back").setVisibility(View.INVISIBLE);
		}
	}

	private void showErrorText(String msg) {
		errortext.setText(msg);
		errortext.setVisibility(View.VISIBLE);
	}

	private void hideErrorText() {
		errortext.setText("");
		// Clearing the text as well as hiding it stops an old message from returning if the view
		// is later made visible without new text.
		errortext.setVisibility(View.INVISIBLE);
	}

	private static boolean isShowing = false;

	public void show() {
		// Returns early while any instance is showing, because isShowing is static and is reset
		// only in the dismiss listener.
		if(isShowing){			
			return;
		}
		
		isShowing = true;
		dialog = Utility.createAlertDialog(context, layout);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});

		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
            	
            	boolean result;

            	// With a back button, the key goes back and is consumed. Otherwise the dialog only
            	// closes and false is returned, so the key is left unconsumed.
            	if (needBackButton()) {
                    onBack();
                    result = true;
                } else {
                	close();
                	result = false;
                }
            	
            	return result;
            }
        });

		// 提示解绑后无法用此手机号登录
		Ct108Toast.makeText(context, "\u89e3\u7ed1\u540e\uff0c\u65e0\u6cd5\u4f7f\u7528\u6b64\u624b\u673a\u53f7\u767b\u5f55",
				1).show();
	}

	/**
	 * @category 获取验证码
	 */
	@InjectHandlerEvent(name = "acquire_verify")
	private void onSendSmsCode() {

		// 每次获取验证码的时候先隐藏错误文本框
		hideErrorText();
		
		// The error text is cleared before each request so a message from an earlier attempt does
		// not stay beside the new countdown.
		SmsCodeSender smsCodeSender = new SmsCodeSender(
				new OnCountdownListener() {

					@Override
					public void onCountDownFinished() {
						// 设置倒计时完成时，按钮能够点击提示
						setButtonClickable(true);
					}

					@Override
					public void onCount(int Seconds, String msg) {
						// Each tick writes the countdown message into the get-code view, and only
						// the first tick after a finish lowers the clickable flag.
						get_verify_code.setText(msg);
						// 当前被点击了才进行设置
						if (isbuttonclickable) {
							// 获取验证码这里，设置倒计时的时候在一段时间内还是不能点击的
							setButtonClickable(false);
						}

					}
				});

		// The listener is set before sending so the loading and completion callbacks reach this
		// dialog.
		smsCodeSender.setOnSendSmsCodeListener(this);
		// The user id is turned into a String by joining it with "".
		smsCodeSender.sendSmsCode(true, 4,
				ProfileManager.getInstance().getUserProfile().getMobile(), ""
						+ ProfileManager.getInstance().getUserProfile()
								.getUserId());

	}

	// 设置按钮可点击状态
	private void setButtonClickable(boolean clickable) {
		isbuttonclickable = clickable;
	}

	/**
	 * 确定提交
	 */
	@InjectHandlerEvent(name = "commit")
	private void onCommit() {

		String verifyCode = verify_code.getText().toString();

		// 进行判断。看是否对错
		if (TextUtils.isEmpty(verifyCode)) {
			showErrorText("\u9a8c\u8bc1\u7801\u4e0d\u7b26\u5408\u89c4\u8303");
		} else {
			hideErrorText();
			
			// The hint listener hides this layout while the hint is shown and makes it visible
			// again on any of its buttons.
			HintDialog hintDialog = new HintDialog(context,
					onGoUnbindHintDialogListener);
			hintDialog.setContent("\u89e3\u7ed1\u540e\uff0c\u5f53\u524d\u8d26\u53f7\u53ea\u80fd\u4ee5\u767b\u5f55\u540d\u5bc6\u7801\u767b\u5f55\uff0c\u662f\u5426\u786e\u5b9a\u89e3\u7ed1\uff1f");
			hintDialog.setLeftButtonString("\u4e0d\u89e3\u7ed1\u4e86");
			hintDialog.setRightButtonString("\u786e\u5b9a\u89e3\u7ed1");
			hintDialog.setSecondLineText("\u5f53\u524d\u8d26\u53f7\u767b\u5f55\u540d\uff1a", ProfileManager.getInstance()
					.getUserProfile().getUsername());

			hintDialog.show();
		}
	}

	/**
	 * @category关闭当前页面
	 */
	@InjectHandlerEvent(name = "shutdown_button")
	private void onShutDown() {
		close();
	}

	/**
	 * @category返回上一个页面
	 */

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		// Closes first, then reopens the dialog named by dialogString. When opened from the user
		// center, the map's DialogString "DIALOG_USER_CENTER" is passed along with it.
		close();
		if (isFromUserCenter) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DialogString", "DIALOG_USER_CENTER");			
			DialogHelper.showUserDialog(dialogString, map);
		} else {
			DialogHelper.showUserDialog(dialogString);
		}

	}

	@Override
	public void onClick(View view) {
		onExcuteClick(PhoneUnbindDialog.this, view.getId());
	}

	/**
	 * 获取验证码的监听
	 */
	@Override
	public void onSendSmsCodeCompleted(boolean successed, String msg,
			int statuscode) {

		hideLoading();

		if (!successed) {
			// For example, a failure with msg null or "" shows the fixed fallback text, while a
			// non-empty msg is shown as given.
			msg = (msg == null || msg.equals("") ? "\u672a\u77e5\u9519\u8bef" : msg);
			showErrorText(msg);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		hideLoading();
	}

	/**
	 * 点击提交解绑触发的事件
	 */
	private OnHintDialogListener onGoUnbindHintDialogListener = new OnHintDialogListener() {

		@Override
		public void hintDialogToShow() {
			layout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			layout.setVisibility(View.VISIBLE);
			/**
			 * 请求提交解绑
			 */
			String verifyCode = verify_code.getText().toString();
			// 网络请求
			showLoading();
			// The helper gets the current dialog reference, which is null if this dialog was
			// closed before confirming.
			UserMobileHelper unbindphone = new UserMobileHelper(context, dialog);
			unbindphone.setOnUnBindPhoneListener(PhoneUnbindDialog.this);
			unbindphone.unBindPhone(verifyCode);
		}
	};

	@Override
	public void onUnBindPhoneCompleted(boolean successed, String msg) {
		// Loading is hidden first, whatever the result.
		hideLoading();

		if (successed) {
			// 成功 就弹出 toast提示--》 关闭界面

			close();
			// On success the dialog closes, the user center reopens only when this dialog came
			// from there, and then the toast is shown.
			if (isFromUserCenter) {
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
			Ct108Toast.makeText(context, "\u89e3\u7ed1\u6210\u529f\uff0c\u672a\u7ed1\u5b9a\u7684\u8d26\u53f7\u53ea\u80fd\u767b\u5f55\u540d\u767b\u5f55",
					1).show();

		} else {
			msg = (msg == null || msg.equals("") ? "\u672a\u77e5\u9519\u8bef" : msg);
			showErrorText(msg);
		}
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
