/*
 * Builds the phone registration tab: phone number, SMS code, password and a terms checkbox. It is
 * not shown by itself; a parent BaseDialog embeds the layout from getLinearLayout, and close
 * delegates to that parent. Register validates the input and passes it to RegisterPersenter, which
 * answers through the IRegisterDialog methods setTextError, showRealNameDialog and
 * showNickNameDialog. SMS requests go through SmsCodeSender: isSending blocks overlapping
 * requests, and OnCountDownEvent disables the send button while the countdown runs. Layout and
 * view ids are looked up by resource name at runtime, not through R.
 */
package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.identity.View.IRegisterDialog;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.presenter.RegisterPersenter;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class RegisterByPhoneTabView extends BaseDialog implements View.OnClickListener,
		IRegisterDialog, OnSendSmsCodeListener, View.OnFocusChangeListener {

	private View registerbyphoneLayout;

	private EditText eTxt_Phoneno;

	private EditText eTxt_Verifycode;

	private EditText eTxt_Pwd;

	private TextView user_protocol;

	private CheckBox readed;

	private TextView acquireVerifyCode;

	private ImageView showpasswordimg;

	private TextView txtView_ErrMsg;

	/**
	 * The parent dialog that embeds this tab; close() forwards to it.
	 */
	private BaseDialog dialog;

	private ImageButton phone_clear;

	/**
	 * Resolved by name in init and compared against clicked view ids in onClick.
	 */
	private int id_btn_register;
	private int id_tv_protocol;
	private int id_phone_clear;
	private int id_text_acquireverifycode;
	private int id_showpassword;
	private int readed_text;

	/**
	 * isSending is set when a code request starts and cleared in onSendSmsCodeCompleted; smsFlag
	 * turns true after a successful send.
	 */
	boolean isSending = false;
	boolean smsFlag = false;

	private OnHintDialogListener hintDialogListener;

	/**
	 * Tracks the button state so each countdown tick does not disable the button again.
	 */
	private boolean isbuttonclickable = true;

	public RegisterByPhoneTabView(Context context, BaseDialog dialog,
			OnHintDialogListener listener) {
		// Passes no dialog string, because this view is never shown as a dialog in its own right.
		super(context, null);

		this.dialog = dialog;
		hintDialogListener = listener;
		init();
	}

	private void init() {
		registerbyphoneLayout = LayoutInflater.from(context).inflate(
				PackageUtils
						.getIdByName(context, "layout", "ct108_register_by_phone"), null);

		id_btn_register = PackageUtils.getIdByName(context, "id", "register");
		id_tv_protocol = PackageUtils.getIdByName(context, "id",
				"user_protocol");

		int id_text_phoneno = PackageUtils.getIdByName(context, "id",
				"phonenum");
		int id_text_pwd = PackageUtils.getIdByName(context, "id", "password");
		int id_text_verifycode = PackageUtils.getIdByName(context, "id",
				"verifycode");
		int id_txtView_err = PackageUtils.getIdByName(context, "id",
				"errorRegisterText");
		int id_checkbox_readed = PackageUtils.getIdByName(context, "id",
				"register_checkbox");

		id_phone_clear = PackageUtils.getIdByName(context, "id",
				"register_phone_clear");

		id_text_acquireverifycode = PackageUtils.getIdByName(context, "id",
				"acuqire_verify_again");

		eTxt_Phoneno = (EditText) registerbyphoneLayout
				.findViewById(id_text_phoneno);
		eTxt_Pwd = (EditText) registerbyphoneLayout.findViewById(id_text_pwd);
		eTxt_Verifycode = (EditText) registerbyphoneLayout
				.findViewById(id_text_verifycode);
		txtView_ErrMsg = (TextView) registerbyphoneLayout
				.findViewById(id_txtView_err);
		readed = (CheckBox) registerbyphoneLayout
				.findViewById(id_checkbox_readed);

		user_protocol = (TextView) registerbyphoneLayout
				.findViewById(id_tv_protocol);
		user_protocol.setOnClickListener(this);
		user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		registerbyphoneLayout.findViewById(id_btn_register).setOnClickListener(
				this);

		acquireVerifyCode = (TextView) registerbyphoneLayout
				.findViewById(id_text_acquireverifycode);
		acquireVerifyCode.setOnClickListener(this);

		readed_text = PackageUtils.getIdByName(context, "id", "readedtext");

		registerbyphoneLayout.findViewById(readed_text).setOnClickListener(
				this);

		id_showpassword = PackageUtils.getIdByName(context, "id",
				"show_password");
		showpasswordimg = (ImageView) registerbyphoneLayout
				.findViewById(id_showpassword);
		showpasswordimg.setOnClickListener(this);

		phone_clear = (ImageButton) registerbyphoneLayout
				.findViewById(id_phone_clear);
		phone_clear.setOnClickListener(this);

		// The focus listener and the text watcher both drive the clear button, so it hides when
		// the field loses focus even if it still has text.
		eTxt_Phoneno.setOnFocusChangeListener(this);
		eTxt_Phoneno.addTextChangedListener(textWatcher);
	}

	/**
	 * 获取布局
	 */
	public View getLinearLayout() {
		return registerbyphoneLayout;
	}

	/**
	 * 隐藏错误提示信息
	 */
	private void hideErrMsg() {
		txtView_ErrMsg.setText("");
	}

	private void showErrorMsg(String msg) {
		txtView_ErrMsg.setText(msg);
	}

	/**
	 * Instance field initializers run before the constructor body, so this watcher already exists
	 * when init attaches it.
	 */
	private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {

		@Override
		public void afterTextChanged(Editable edittext) {
			if (eTxt_Phoneno.getText().toString().equals("")) {
				phone_clear.setVisibility(View.GONE);
			} else {
				phone_clear.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button is visible only when the field is focused and not empty.
		if (hasFocus
				&& !(eTxt_Phoneno.getText().toString().equals(""))) {
			phone_clear.setVisibility(View.VISIBLE);
		} else {
			phone_clear.setVisibility(View.GONE);
		}

	}

	/**
	 * Once a request is in flight, later taps get a wait message until the completion callback
	 * resets isSending. Each request uses a new SmsCodeSender with its own countdown listener.
	 */
	private synchronized void sendRegisterVerifyCode(String phonenum) {

		if (isSending) {
			showErrorMsg("请稍后再获取");
			return;
		}

		isSending = true;

		SmsCodeSender csm = new SmsCodeSender(new OnCountDownEvent());
		
		csm.setOnSendSmsCodeListener(this);
		csm.SendRegisterSmsCode(phonenum);

	}

	@Override
	public void onClick(View v) {
		// Every click clears the previous error first, so only the newest message is shown.
		hideErrMsg();

		if (v.getId() == id_btn_register) {
			// Checks run in order: terms accepted, phone format, code not empty (its format is not
			// checked), then password. Only the first failing check is reported.
			if (readed.isChecked()) {

				String phonenum = eTxt_Phoneno.getText().toString().trim();
				String verifycode = eTxt_Verifycode.getText().toString().trim();
				String password = eTxt_Pwd.getText().toString().trim();

				if (!StringUtil.isPhoneNumber(phonenum)) {
					showErrorMsg("手机号不符合规范");
				} else {
					if (verifycode.equals("")) {
						showErrorMsg("验证码不符合规范");
					} else {

						// getBytes uses the platform default charset before the UTF-8 check.
						if (StringUtil.isVaildPassword(password)
								&& UnicodeHelper.isUTF8(password.getBytes())) {

							showLoading();
							RegisterPersenter registerPersenter = new RegisterPersenter(
									context, this);
							registerPersenter
									.register(phonenum, password, verifycode);

						} else {
							showErrorMsg("密码不符合规范");
						}
					}

				}

			} else {
				showErrorMsg("请阅读并接受《示例平台服务条款》");
			}
		} else if (id_tv_protocol == v.getId()) {

			// Opens the terms page in whatever app handles ACTION_VIEW for the URI.
			Uri uri = Uri.parse("http://terms.example/serviceitem.html");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} else if (id_text_acquireverifycode == v.getId()) {

			String phonenum = eTxt_Phoneno.getText().toString().trim();

			// An empty number and a malformed one give the same message; both stop before any
			// request.
			if (phonenum.equals("")) {
				showErrorMsg("手机号不符合规范");
				return;
			}
			if (!StringUtil.isPhoneNumber(phonenum)) {
				showErrorMsg("手机号不符合规范");
				return;
			}

			sendRegisterVerifyCode(phonenum);

		} else if (readed_text == v.getId()) {
			// Tapping the label toggles the checkbox as if the box itself had been tapped.
			if (readed.isChecked()) {
				readed.setChecked(false);
			} else {
				readed.setChecked(true);
			}

		} else if (id_showpassword == v.getId()) {
			// 根據輸入類型設置顯示的按鈕
			if (eTxt_Pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				eTxt_Pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				int drawableid = PackageUtils.getIdByName(
						context, "drawable", "ct108_password_show");
				showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
				eTxt_Pwd.setSelection(eTxt_Pwd.length());
			} else {
				eTxt_Pwd.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
				int drawableid = PackageUtils.getIdByName(
						context, "drawable", "ct108_password_hide");
				showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
				eTxt_Pwd.setSelection(eTxt_Pwd.length());
			}
		} else if (id_phone_clear == v.getId()) {
			eTxt_Phoneno.setText("");
		}

	}

	@Override
	public void setTextError(String errorstr) {
		txtView_ErrMsg.setText(errorstr);
	}

	@Override
	public void close() {
		dialog.close();
	}

	/**
	 * 短信发送完成回调
	 */
	@Override
	public void onSendSmsCodeCompleted(boolean flag, String ErrorMessage,
			int statuscode) {
		// The loading indicator and isSending are reset whether or not the send succeeded.
		hideLoading();
		isSending = false;
		if (flag) {
			smsFlag = true;
		} else {
			// Status 30109 also opens a hint dialog whose two buttons are handled by
			// hintDialogListener. The error text is still set, with a fallback message when none
			// is given.
			if (statuscode == 30109) {
				HintDialog hintDialog = new HintDialog(context,
						hintDialogListener);
				hintDialog.setContent("您输入的手机号已被注册，去登录？");
				hintDialog.setLeftButtonString("继续注册");
				hintDialog.setRightButtonString("去登录");
				hintDialog.show();
			}
			showErrorMsg(ErrorMessage == null
					|| TextUtils.isEmpty(ErrorMessage) ? "未知错误" : ErrorMessage);

		}

	}

	@Override
	public void onRequestStartSendSms() {

		// Shows loading when the sender starts its request.
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		// Hides loading just before the message is sent.
		hideLoading();
	}

	/**
	 * 监听获取验证码按钮，倒计时期间设置不可用
	 * 
	 */
	private final class OnCountDownEvent implements OnCountdownListener {

		@Override
		public void onCount(int sec, String msg) {
			// Each tick writes the sender's text onto the button; only the first tick disables it.
			acquireVerifyCode.setText(msg);
			if (isbuttonclickable)
				setButtonClickable(false);
		}

		@Override
		public void onCountDownFinished() {
			// Makes the button clickable again once the countdown ends.
			setButtonClickable(true);
		}
	}

	private void setButtonClickable(boolean clickable) {
		acquireVerifyCode.setClickable(clickable);
		isbuttonclickable = clickable;
	}

	public String getRegisteringPhoneNumber() {
		return eTxt_Phoneno.getText().toString().trim();
	}

	@Override
	public void showRealNameDialog() {
		// The flag is set before the real-name flow starts, so that flow can tell it follows a
		// registration.
		UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
		RealNameHelper.realNameRegister();
	}

	@Override
	public void showNickNameDialog() {
		DialogHelper.showUserDialog("DIALOG_USER_SET_NICKNAME");
	}

	/**
	 * Fills in the number and requests a code directly; it skips the format check in onClick but
	 * is still blocked by isSending.
	 */
	public void setPhoneNumberAndSendSmsCode(String number) {
		eTxt_Phoneno.setText(number);
		sendRegisterVerifyCode(number);
	}

	private HashMap<String, Object> getDialogHashMap() {
		// A single-entry map that names the normal registration dialog.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
		return map;
	}
}
