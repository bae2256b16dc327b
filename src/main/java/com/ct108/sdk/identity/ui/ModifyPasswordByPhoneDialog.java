/*
 * Runs a dialog that resets the login password using an SMS code sent to the account's mobile
 * number. The user must first tap the resend control. onSendCode then creates a PasswordByMobile
 * request, registers this as its password listener and asks it to send a code, passing this as the
 * SMS listener and an OnCountDownEvent for the countdown. onCommit fills that same object with the
 * username, new password and code and calls Save, so submitting before requesting a code only
 * shows a hint. The SMS and save callbacks show and hide loading and report errors in one hint
 * label, and a static flag keeps one instance open at a time.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByMobile;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

public class ModifyPasswordByPhoneDialog extends BaseDialog implements
		View.OnClickListener, OnSetPasswordListener, OnSendSmsCodeListener {
	/**
	 * Static, so one flag covers every instance. show sets it and the dismiss listener clears it.
	 */
	private static boolean isShowing = false;
	
	private View view;
	private EditText inputpassword;
	private EditText verifycode;
	private TextView acquirebutton;
	private TextView errortext;
	private ImageView showpasswordimg;
	private Dialog dialog;
	/**
	 * Holds false from the first countdown tick until the countdown finishes, and true otherwise.
	 */
	private boolean isbuttonclickable = true;

	/**
	 * Stays null until a code is requested. Each send replaces it with a new object, and onCommit
	 * submits through whichever object was created last.
	 */
	PasswordByMobile pwdByMobile = null;

	private void setButtonClickable(boolean isClickable) {
		isbuttonclickable = isClickable;
	}

	public ModifyPasswordByPhoneDialog(Context context,String type) {
		super(context,type);
		init();
	}

	private void init() {
		view = findFrameLayoutByName("ct108_modify_password_by_phone");
		setOnClickListener(view, "alterPassword", this);
		setOnClickListener(view, "back", this);
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		setOnClickListener(view, "shutdown_button", this);

		showpasswordimg = (ImageView) setOnClickListener(view, "show_password",
				this);

		acquirebutton = (TextView) setOnClickListener(view,
				"acuqire_verify_again", this);

		inputpassword = (EditText) findViewByName(view, "password");
		verifycode = (EditText) findViewByName(view, "verifycode");
		errortext = (TextView) findViewByName(view, "errortext");

		TextView phonenum = (TextView) findViewByName(view, "phonenum");
		// The profile's mobile number goes through StringUtil.getHidePhone before it is displayed.
		phonenum.setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
	}

	public void show() {
		// Calls made while any instance is open are ignored.
		if (!isShowing) {
            isShowing = true;
            
			dialog = Utility.createAlertDialog(context, view);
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
					// With a back path, the back key acts like the back button and is consumed.
					// Otherwise the dialog closes and false is returned.
					if (needBackButton() == true) {
						onBack();

						return true;
					} else {
						close();
					}

					return false;
				}
			});
		}
	}

	/**
	 * Hiding clears the text and sets the label INVISIBLE, which keeps its space so the layout
	 * stays put.
	 */
	private void SetErrorHint(boolean isShow, String error) {
		if (isShow == true) {
			errortext.setText(error);
			errortext.setVisibility(View.VISIBLE);
		} else {
			errortext.setText("");
			errortext.setVisibility(View.INVISIBLE);
		}
	}

	// 129: hidden password input, 145: visible password input
	@InjectHandlerEvent(name = "show_password")
	private void onShowPassword() {

		// Any input type other than 129 is switched to hidden. After each switch, setSelection
		// puts the cursor back at the end of the text.
		if (inputpassword.getInputType() == 129) {
			inputpassword.setInputType(145);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputpassword.setSelection(inputpassword.length());
		} else {
			inputpassword.setInputType(129);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_hide");
			showpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputpassword.setSelection(inputpassword.length());
		}

	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void onShutDown() {

		close();
	}

	@InjectHandlerEvent(name = "alterPassword")
	private void onCommit() {

		final String username = ProfileManager.getInstance().getUserProfile().getUsername();
		final String newPassword = inputpassword.getText().toString();
		final String code = verifycode.getText().toString();

		// The checks run in order: the password rule, then whether a code was requested, then a
		// non-empty code. The first failure shows its hint and returns.
		if (!StringUtil.isVaildPassword(newPassword)
				|| !UnicodeHelper.isUTF8(newPassword.getBytes())) {
			SetErrorHint(true, "密码不符合规范");
			return;
		}
		if (pwdByMobile == null) { // 请先获取验证码
			SetErrorHint(true, "请先获取短信验证码");
			return;
		}
		if (code.equals("")) {
			SetErrorHint(true, "验证码不符合规范");
			return;
		}
		SetErrorHint(false, null);
		// The username is read again from the profile, and the new password and code are written
		// into the object created by the last send.
		pwdByMobile.setUsername(username);
		pwdByMobile.setNewPassword(newPassword);
		pwdByMobile.setCode(code);
		pwdByMobile.Save();

	}

	@InjectHandlerEvent(name = "acuqire_verify_again")
	private void onSendCode() {

		// Clears any old hint before starting a new request object.
		SetErrorHint(false, null);
		final String username = ProfileManager.getInstance().getUserProfile().getUsername();

		// The third argument is left empty here; onCommit sets the new password later through
		// setNewPassword.
		pwdByMobile = new PasswordByMobile(context, username, "");
		pwdByMobile.setOnSetPasswordListener(this);
		pwdByMobile.sendSmsCodeByName(username, this,new OnCountDownEvent());
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {

		close();
		DialogHelper.showUserDialog(dialogString);
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSavePwdCompleted(boolean successed, String msg) {
		hideLoading();

		// On success this dialog closes first, then a toast shows, and the user dialog reopens
		// only when a back path exists. On failure msg goes to the hint label as received.
		if (successed) {
			close();
			Ct108Toast.makeText(context, "登录密码修改成功",
					Toast.LENGTH_LONG).show();
			if (this.needBackButton()) {
				DialogHelper.showUserDialog(dialogString);
			}
		} else {
			SetErrorHint(true, msg);
		}
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	/**
	 * Only failures are reported. A success just hides loading, and a null or empty msg is
	 * replaced with a generic message.
	 */
	@Override
	public void onSendSmsCodeCompleted(boolean successed, String msg,
			int statuscode) {
		hideLoading();
		if (!successed) {
			if (msg == null || msg.equals(""))
				msg = "未知错误";
			SetErrorHint(true, msg);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		showLoading();
	}

	/**
	 * Loading is also hidden at this callback, which the sender calls in addition to the
	 * completion callback.
	 */
	@Override
	public void onBerforSendSms() {
		hideLoading();
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Receives countdown ticks from the send request. Each tick writes the time text into the
	 * resend control, and the first tick sets isbuttonclickable to false. When the countdown
	 * finishes, it is set back to true.
	 */
	private final class OnCountDownEvent implements OnCountdownListener {

		@Override
		public void onCount(int next, String time) {
			acquirebutton.setText(time);
			if (isbuttonclickable) {
				setButtonClickable(false);
			}
		}

		@Override
		public void onCountDownFinished() {
			setButtonClickable(true);
		}

	}
}
