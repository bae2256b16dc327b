/*
 * Shows a dialog that turns on login by the phone number already stored in the user profile,
 * showing that number masked so the user only enters the SMS code. The first show() sends a code
 * to the profile number right away, and the send button sends another one. Commit checks the
 * profile number and the entered code, then calls UserMobileHelper.openMobileLogin. The listener
 * callbacks hide the loading indicator and either show errors or close the dialog. A static
 * isShowing flag keeps a second copy from opening while one is shown.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class PhoneBindOpeningDialog extends BaseDialog implements View.OnClickListener, OnSendSmsCodeListener, OnMobileLoginListener {
	private TextView phone_num;// 手机号码
	private EditText verify_code;// 输入验证码
	private TextView get_verify_code;
	private View view;

	private Dialog dialog;
	private static boolean isShowing = false;

	private TextView errorinputtext;

	private boolean isbuttonclickable = true;
	/**
	 * Read only in OnMobileCompleted to decide whether to return to the user center after a
	 * successful bind.
	 */
	private boolean isFromUserCenter = false;

	public PhoneBindOpeningDialog(Context context, String dialogString) {
		super(context, dialogString);

		init();
	}

	public PhoneBindOpeningDialog(Context context, String dialogString, boolean isFromUserCenter) {
		super(context, dialogString);

		init();

		// Assigned after init(), which does not read it.
		this.isFromUserCenter = isFromUserCenter;

	}

	// 获取控件ID
	private void init() {
		view = findFrameLayoutByName("ct108_phone_bind_opening");

		setOnClickListener(view, "commit", this);
		get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);

		phone_num = (TextView) findViewByName(view, "phoneNumber");
		verify_code = (EditText) findViewByName(view, "phone_find_verify_code");

		errorinputtext = (TextView) findViewByName(view, "errortext");
		setOnClickListener(view, "shutdown_button", this);
		setOnClickListener(view, "back", this);
		if (!this.needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}

		// The label shows only the masked form; the real number is read from the profile again
		// wherever it is needed.
		phone_num.setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));

	}

	public void show() {

		if (isShowing == false) {
			isShowing = true;

			dialog = Utility.createAlertDialog(context, view);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					isShowing = false;
				}
			});
			// Same back-key rule as the back button: consume the key and reopen the previous
			// dialog when there is one, else just close.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {
					if (needBackButton()) {
						onBack();
						return true;
					} else {
						close();
						return false;
					}
				}
			});

			// Called inside the isShowing guard, so the automatic send happens only when this call
			// actually opens the dialog.
			sendSmsCode();
		}
	}

	public View getview() {
		return view;
	}

	private void SetErrorHint(boolean bVisible, String msg) {
		if (bVisible) {
			errorinputtext.setText(msg);
			errorinputtext.setVisibility(View.VISIBLE);

		} else {

			errorinputtext.setText("");
			errorinputtext.setVisibility(View.INVISIBLE);
		}
	}

	// 手机号码变化时重置验证码倒计时
	public void onPhoneNumChanged(String phonenum) {
		Countdown countDown = Countdown.get(4);
		if (countDown != null && !phonenum.equals(countDown.getLastOperationInfo())) {
			countDown.setCount(-1);
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void shutdown() {
		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		close();
		DialogHelper.showUserDialog(dialogString);
	}

	// 绑定
	@InjectHandlerEvent(name = "commit")
	private void onCommit() {

		// Uses the profile number, not the masked label text, which would fail the phone-number
		// check.
		String phonenum = ProfileManager.getInstance().getUserProfile().getMobile();
		String verifycode = verify_code.getText().toString();

		if (!StringUtil.isPhoneNumber(phonenum))// 手机号码不符合规范
		{
			SetErrorHint(true, "手机号不符合规范");
		} else if (verifycode.equals(""))// 验证码不符合规范
		{
			SetErrorHint(true, "验证码不符合规范");
		} else {
			SetErrorHint(false, null);

			this.showLoading();

			UserMobileHelper mobileLogin = new UserMobileHelper(context, dialog);
			mobileLogin.setOnMobileLoginListener(this);
			mobileLogin.openMobileLogin(phonenum, verifycode);
		}

	}

	@InjectHandlerEvent(name = "acquire_verify_bind")
	private void onSendSmsCode() {
		sendSmsCode();
	}

	private void setButtonClickable(boolean flag) {
		isbuttonclickable = flag;
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccessed, String errorMsg, int statusCode) {
		this.hideLoading();

		if (!isSuccessed) {
			if (errorMsg == null || errorMsg.equals(""))
				errorMsg = "未知错误";
			SetErrorHint(true, errorMsg);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		this.showLoading();
	}

	@Override
	public void onBerforSendSms() {
		this.hideLoading();

	}

	@Override
	public void OnMobileCompleted(boolean result, String failereason, HashMap<String, Object> t) {
		this.hideLoading();

		if (result) {
			this.close();
			// On success the user center opens only when the three-argument constructor was given
			// true.
			if (isFromUserCenter)
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");

			Ct108Toast.makeText(context, "绑定成功，手机号可用来登录", 1).show();
		} else {
			SetErrorHint(true, failereason);
		}
	}

	private void sendSmsCode() {
		// Each send reads the profile number at call time, so a failing number shows the error on
		// every attempt.
		String phonenum = ProfileManager.getInstance().getUserProfile().getMobile();
		if (!StringUtil.isPhoneNumber(phonenum))// 手机号码不符合规范
		{
			SetErrorHint(true, "手机号不符合规范");
		} else {

			SmsCodeSender csm = new SmsCodeSender(new OnCountdownListener() {

				@Override
				public void onCount(int second, String msg) {
					// Each tick writes the countdown text onto the send-code label and clears the
					// clickable flag once.
					get_verify_code.setText(msg);
					if (isbuttonclickable) {
						setButtonClickable(false);
					}
				}

				@Override
				public void onCountDownFinished() {
					setButtonClickable(true);
				}
			});
			csm.setOnSendSmsCodeListener(this);
			// The user id is sent as a string built by concatenation with an empty string.
			csm.sendSmsCode(true, 16, phonenum, "" + ProfileManager.getInstance().getUserProfile().getUserId());
		}
	}

	@Override
	public void close() {
		// Setting the reference to null makes a second close() do nothing; dismissing runs the
		// listener that clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
