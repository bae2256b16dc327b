/*
 * Shows a dialog where the user types a phone number and an SMS code to turn on login by that
 * number. Tapping the send-code button first asks UserMobileHelper whether the number is already
 * taken for login. If it is, a HintDialog offers to switch account. If not, SmsCodeSender sends a
 * code and drives the countdown label. Commit checks the inputs, shows loading and calls
 * openMobileLogin, and the listener callbacks hide loading and either report errors in the error
 * text or close the dialog. Clicks reach the InjectHandlerEvent methods through onExcuteClick, and
 * a static isShowing flag keeps a second copy from opening while one is on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class OpenMobileLoginDialog extends BaseDialog implements View.OnClickListener, OnSendSmsCodeListener, OnMobileLoginListener, View.OnFocusChangeListener {
	private EditText phone_num;// 手机号码
	private EditText verify_code;// 输入验证码
	private TextView get_verify_code;

	private ImageButton phoneClear;

	private View view;
	/**
	 * Set to false on the first countdown tick and back to true when the countdown ends; onCount
	 * reads it so the flag is written only once per countdown.
	 */
	private boolean isbuttonclickable = true;

	private Dialog dialog;
	/**
	 * Static, so it is shared by every instance of this class, not just this one; only the dismiss
	 * listener set in show() clears it.
	 */
	private static boolean isShowing = false;

	private TextView errorinputtext;

	public OpenMobileLoginDialog(Context context, String dialogString) {
		super(context, dialogString);

		init();
	}

	// 获取控件ID
	private void init() {
		view = findFrameLayoutByName("ct108_open_mobile_login");

		setOnClickListener(view, "commit", this);
		// setOnClickListener hands back the view it wired, so the send-code label is kept for the
		// countdown text.
		get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);
		phone_num = (EditText) findViewByName(view, "phone");
		phone_num.setOnEditorActionListener(etListener);
		phone_num.addTextChangedListener(textWatcher);
		verify_code = (EditText) findViewByName(view, "phone_find_verify_code");


		errorinputtext = (TextView) findViewByName(view, "errortext");
		phoneClear = (ImageButton) findViewByName(view, "phone_clear");
		phoneClear.setOnClickListener(this);
		setOnClickListener(view, "shutdown_button", this);
		setOnClickListener(view, "back", this);

		phone_num.setOnFocusChangeListener(this);

		// Without a back button there is no earlier dialog to return to, so the control is hidden
		// but still takes up its layout space.
		if (!this.needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
	}

	private TextView.OnEditorActionListener etListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Pressing Done applies the same countdown check as typing; returning false leaves the
			// event unconsumed so the keyboard's default Done handling still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (StringUtil.isPhoneNumber(phone_num.getText().toString()))
					onPhoneNumChanged(phone_num.getText().toString());

			}
			return false;
		}

	};

	private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {

		@Override
		public void afterTextChanged(Editable c) {
			// The clear button is shown only while the field has text, so clearing the field also
			// hides it.
			if (phone_num.getText().toString().equals(""))
				phoneClear.setVisibility(View.GONE);
			else
				phoneClear.setVisibility(View.VISIBLE);

			// Only a number that passes isPhoneNumber is checked against the countdown, so
			// half-typed numbers leave it alone.
			if (StringUtil.isPhoneNumber(phone_num.getText().toString())) {
				onPhoneNumChanged(phone_num.getText().toString());

			}
		}
	};

	@Override
	public void onFocusChange(View view, boolean hasfocus) {
		// Leaving the field hides the clear button even when text remains; it comes back only when
		// the field has focus again and is not empty.
		if (hasfocus && !phone_num.getText().toString().equals("")) {
			phoneClear.setVisibility(View.VISIBLE);
		} else {
			phoneClear.setVisibility(View.GONE);
		}
	}

	public void show() {
		// A second show() while any instance is on screen does nothing, and the view is not
		// attached twice.
		if (isShowing == false) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context, view);
			dialog.show();
			// close() triggers dismiss, which runs this listener, so the shared flag is cleared
			// however the dialog goes away.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					isShowing = false;
				}
			});
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {
					// With a back button, the back key acts like that button and is consumed;
					// otherwise the dialog only closes and the key is passed on.
					if (needBackButton()) {
						onBack();
						return true;
					} else {
						close();
						return false;
					}
				}
			});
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
			// INVISIBLE rather than GONE keeps the error line's space, so the layout does not jump
			// when an error appears.
			errorinputtext.setVisibility(View.INVISIBLE);
		}
	}

	// 手机号码变化时重置验证码倒计时
	public void onPhoneNumChanged(String phonenum) {
		Countdown countDown = Countdown.get(4);
		// Nothing changes if slot 4 holds no countdown or if the number equals the one it last
		// recorded.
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
		// Closes before reopening the dialog named by dialogString, so only one of the two is on
		// screen.
		close();
		DialogHelper.showUserDialog(dialogString);
	}

	@InjectHandlerEvent(name = "phone_clear")
	private void onClear() {
		// Setting empty text fires afterTextChanged, which hides the clear button.
		phone_num.setText("");
	}

	// 绑定
	@InjectHandlerEvent(name = "commit")
	private void onCommit() {

		String phonenum = phone_num.getText().toString();
		String verifycode = verify_code.getText().toString();

		// The number is checked first and the code second, and the old error is cleared only when
		// both pass.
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
		// Any earlier error is cleared before the new check, so a stale message does not stay next
		// to a fresh request.
		SetErrorHint(false, null);
		String phonenum = phone_num.getText().toString();

		if (!StringUtil.isPhoneNumber(phonenum))// 手机号码不符合规范
		{
			SetErrorHint(true, "手机号不符合规范");
		} else {
			this.showLoading();

			UserMobileHelper uloginMobile = new UserMobileHelper(context, null);

			uloginMobile.isOpenMobileLoginByMobile(phonenum, new MCallBack() {

				@Override
				public void onCompleted(int error, String msg, HashMap<String, Object> t) {
					OpenMobileLoginDialog.this.hideLoading();
					// Reads the field again inside the callback, so the code goes to whatever
					// number the field holds when the reply arrives.
					String phonenum = OpenMobileLoginDialog.this.phone_num.getText().toString();
					if (error == 0)// 手机已绑定其他账号，询问是否去登录
					{
						HintDialog hintdialog = new HintDialog(context, onHintDialogListener);
						hintdialog.setContent("这个手机号已绑定其他账号，去登录？");
						hintdialog.setLeftButtonString("更换手机号");
						hintdialog.setRightButtonString("去登录");
						hintdialog.show();
						// The error text is set under the hint dialog, so it is still visible if
						// the user picks the left button to change the number.
						SetErrorHint(true, "手机号已占用");
					} else// 手机未绑定，发送验证码
					{
						// Each tick writes the countdown message onto the send-code label; the
						// finish callback sets the clickable flag back to true.
						SmsCodeSender csm = new SmsCodeSender(new OnCountdownListener() {

							@Override
							public void onCount(int second, String msg) {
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
						csm.setOnSendSmsCodeListener(OpenMobileLoginDialog.this);
						// The user id is turned into a string by concatenation with an empty
						// string.
						csm.sendSmsCode(true, 16, phonenum, "" + ProfileManager.getInstance().getUserProfile().getUserId());

					}

				}
			});

		}
	}

	private void setButtonClickable(boolean flag) {
		isbuttonclickable = flag;
	}

	/**
	 * Hides this dialog's view while the hint dialog is up and shows it again when the user backs
	 * out or picks the left button.
	 */
	private OnHintDialogListener onHintDialogListener = new OnHintDialogListener() {

		@Override
		public void hintDialogToShow() {
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// Going to log in closes this dialog and opens the switch-account dialog with the
			// typed number as the user name and this dialog's identifier as DialogString.
			OpenMobileLoginDialog.this.close();
			HashMap<String, Object> data = new HashMap<String, Object>();
			String userName = phone_num.getText().toString();
			data.put("UserName", userName);
			data.put("DialogString", "OPEN_MOBILE_LOGIN");
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", data);
		}
	};

	@Override
	public void onClick(View v) {
		// onExcuteClick maps the view id to the method whose InjectHandlerEvent name matches that
		// view's name.
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccessed, String errorMsg, int statusCode) {
		this.hideLoading();

		if (!isSuccessed) {
			// A null or empty message falls back to a fixed generic error text, so the error line
			// never shows up blank.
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
			// On success the earlier dialog is reopened only when this one was opened with back
			// navigation, then a toast confirms the binding.
			if(needBackButton()){
				DialogHelper.showUserDialog(dialogString);
			}
			

			Ct108Toast.makeText(context, "绑定成功，可以用手机号登录", 1).show();
		} else {
			SetErrorHint(true, failereason);
		}
	}

	@Override
	public void close() {
		// Clearing the reference makes later calls do nothing; dismiss runs the listener that
		// resets isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
