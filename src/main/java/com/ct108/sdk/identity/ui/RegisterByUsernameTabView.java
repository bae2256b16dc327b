/*
 * Builds the username-and-password page of the registration dialog and checks its input before
 * anything is sent. init inflates a layout that is looked up by name and wires every clickable
 * child to onClick. onClick compares the clicked view's id with the ids saved in the fields to
 * pick an action. A valid submit goes to a new RegisterPersenter, which reports back through the
 * IRegisterDialog methods. Results come back as setTextError, the real-name or nickname dialogs,
 * or close, which closes the owning dialog. A focus listener and a text watcher both decide
 * whether the username clear button is visible.
 */
package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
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
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.presenter.RegisterPersenter;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class RegisterByUsernameTabView extends BaseDialog implements
		View.OnClickListener, IRegisterDialog,View.OnFocusChangeListener {
	/**
	 * Resource ids are resolved by name at runtime, not from a generated R class, so onClick can
	 * only match views through these stored ints.
	 */
	private int id_btn_register;
	private int id_tv_protocol;
	private int id_showpassword;
	private int id_clearusername;
	private EditText eTxt_User;
	private EditText eTxt_Pwd;
	private TextView txtView_ErrMsg;
	private CheckBox readed;
	private TextView user_protocol;
	/**
	 * Id of the text label next to the checkbox, so tapping the label toggles the agreement the
	 * same way as tapping the box.
	 */
	private int readed_text;
	private ImageView showpasswordimg;
	private ImageButton username_clear;

	private View registerbyusernameLayout;
	
	private RegisterPersenter registerPersenter;

	private OnHintDialogListener hintDialogListener;
	

	/**
	 * The enclosing dialog; close() delegates to it so a finished registration dismisses the whole
	 * tabbed dialog.
	 */
	private BaseDialog dialog;

	/**
	 * dialogString is passed as null because this page has no back target of its own. The listener
	 * is passed to every HintDialog this page opens.
	 */
	public RegisterByUsernameTabView(Context context, BaseDialog dialog,
			OnHintDialogListener hintDialogListener) {
		super(context, null);
		this.dialog = dialog;
		this.hintDialogListener = hintDialogListener;
		init();
	}

	private void init() {
		// The layout is inflated without a parent; the caller collects it through getLinearLayout
		// and adds it as a ViewPager page.
		registerbyusernameLayout = LayoutInflater.from(context).inflate(
				PackageUtils.getIdByName(context, "layout", "ct108_register_by_user"), null);

		id_btn_register = PackageUtils.getIdByName(context, "id", "register");
		id_tv_protocol = PackageUtils.getIdByName(context, "id", "user_protocol");
		id_clearusername=PackageUtils.getIdByName(context, "id", "register_username_clear");
		int id_text_user = PackageUtils.getIdByName(context, "id", "user");
		int id_text_pwd = PackageUtils.getIdByName(context, "id", "password");
		int id_txtView_err = PackageUtils.getIdByName(context, "id", "errorRegisterText");
		int id_checkbox_readed = PackageUtils.getIdByName(context, "id", "register_checkbox");

		eTxt_User = (EditText) registerbyusernameLayout.findViewById(id_text_user);
		eTxt_Pwd = (EditText) registerbyusernameLayout.findViewById(id_text_pwd);
		txtView_ErrMsg = (TextView) registerbyusernameLayout.findViewById(id_txtView_err);
		readed = (CheckBox) registerbyusernameLayout.findViewById(id_checkbox_readed);

		user_protocol = (TextView) registerbyusernameLayout.findViewById(id_tv_protocol);
		user_protocol.setOnClickListener(this);
		user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		registerbyusernameLayout.findViewById(id_btn_register).setOnClickListener(this);
		
		readed_text = PackageUtils.getIdByName(context, "id", "readedtext");
		registerbyusernameLayout.findViewById(readed_text).setOnClickListener(this);

		id_showpassword = PackageUtils.getIdByName(context, "id", "show_password");
		showpasswordimg = (ImageView) registerbyusernameLayout.findViewById(id_showpassword);
		showpasswordimg.setOnClickListener(this);
		username_clear=(ImageButton) registerbyusernameLayout.findViewById(id_clearusername);
		username_clear.setOnClickListener(this);
		eTxt_User.setOnFocusChangeListener(this);
		// textWatcher is a field initializer, so it already exists when the constructor calls init
		// and can be registered here.
		eTxt_User.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Shows the clear button only while the username field holds at least one character, including
	 * spaces, since the text is not trimmed here.
	 */
	private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {
		public void afterTextChanged(Editable s) {
			if (eTxt_User.getText().toString().equals("")) {
				username_clear.setVisibility(View.GONE);
			} else {
				username_clear.setVisibility(View.VISIBLE);
			}
		}
	};

	public View getLinearLayout() {
		return registerbyusernameLayout;
	}

	private void hideErrMsg() {
		txtView_ErrMsg.setText("");
	}
	
	@Override
	public void onFocusChange(View v, boolean isFocused) {
		// The clear button appears only when the field both has focus and is non-empty, so leaving
		// the field hides it even if text remains.
		if (isFocused && !eTxt_User.getText().toString().equals("")) {
			username_clear.setVisibility(View.VISIBLE);
		} else {
			username_clear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click clears the previous error first, so a stale message never stays next to a
		// new action.
		hideErrMsg();
		if (v.getId() == id_btn_register) {
			// The agreement checkbox is checked before anything else, so with it unticked even
			// empty fields only produce the terms message.
			if (readed.isChecked()) {
				String name = eTxt_User.getText().toString().trim();
				String password = eTxt_Pwd.getText().toString().trim();
				// Name and password are trimmed, so input made only of spaces counts as empty.
				if (name.equals("")) {
					txtView_ErrMsg.setText("登录名不符合规范");
				} else if (password.equals("")) {
					txtView_ErrMsg.setText("密码不符合规范");
				} else {
					// Checks run in a fixed order: name format, then pure digits, then password,
					// then phone number. A phone-number name with a bad password therefore gets
					// the password error, not the phone hint.
					if (StringUtil.isVaildName(name)
							&& UnicodeHelper.isUTF8(name.getBytes())) {
						// Example: "12345" is all digits and, when StringUtil.isPhoneNumber
						// rejects it, fails here. A name that isPhoneNumber accepts skips this
						// check and reaches the phone branch below.
						if (!StringUtil.isPhoneNumber(name)
								&& StringUtil.isPureNumber(name)) {
							txtView_ErrMsg.setText("登录名不符合规范");
						} else {
							if (StringUtil.isVaildPassword(password)
									&& UnicodeHelper.isUTF8(password
											.getBytes())) {

								// A name that looks like a phone number is not registered. A
								// HintDialog lets the user continue or switch to phone
								// registration, and the owning dialog handles either choice
								// through hintDialogListener.
								if (StringUtil.isPhoneNumber(name)) {

									HintDialog hintDialog = new HintDialog(context,
											hintDialogListener);
									hintDialog.setContent("登录名不能为纯数字，如果您想用手机号注册，请点击去手机注册");
									hintDialog.setLeftButtonString("继续注册");
									hintDialog.setRightButtonString("去手机注册");
									hintDialog.show();
									txtView_ErrMsg.setText("登录名不能为纯数字");
								} else {
									// The loading indicator is shown before the request. A new
									// presenter is made on each submit, with this view as its
									// callback target.
									showLoading();
									registerPersenter = new RegisterPersenter(context, this);
									registerPersenter.register(name, password);

								}

							} else {
								txtView_ErrMsg.setText("密码不符合规范");
							}

						}

					} else {
						txtView_ErrMsg.setText("登录名不符合规范");
					}

				}
				
			} else {
				txtView_ErrMsg.setText("请阅读并接受《同城游服务条款》");
			}
		} else if (id_tv_protocol == v.getId()) {
			Uri uri = Uri.parse("http://user.example/serviceitem.html");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} else if (readed_text == v.getId()) {
			// Flips the checkbox so the label acts as a second tap target for it.
			if (readed.isChecked()) {
				readed.setChecked(false);
			} else {
				readed.setChecked(true);
			}

		} else if (id_showpassword == v.getId()) {
			// 129: hidden text password, 145: visible password
			if (eTxt_Pwd.getInputType() == 129) {
				// After the switch the icon is swapped to match the new visibility state.
				eTxt_Pwd.setInputType(145);
				int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_show");
				showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
				// Puts the cursor back at the end of the password after the input type change.
				eTxt_Pwd.setSelection(eTxt_Pwd.length());
			} else {
				eTxt_Pwd.setInputType(129);
				int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_hide");
				showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
				eTxt_Pwd.setSelection(eTxt_Pwd.length());
			}
		} else if (id_clearusername == v.getId()) {
			// Setting empty text fires textWatcher, which hides the clear button again.
			eTxt_User.setText("");
		}
	}

	@Override
	public void setTextError(String msg) {
		txtView_ErrMsg.setText(msg);
	}

	@Override
	public void showRealNameDialog() {
		// The flag is set before the real-name flow starts, so that flow treats this as a login
		// that follows registration.
		UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
		RealNameHelper.realNameRegister();
	}

	@Override
	public void showNickNameDialog() {
		DialogHelper.showUserDialog("DIALOG_USER_SET_NICKNAME");
	}

	@Override
	public void close() {
		dialog.close();
	}

	/**
	 * Returns the same trimmed text that was validated. RegisterDialog reads it to pre-fill the
	 * phone page after the user picks phone registration.
	 */
	public String getRegisteringUserName() {
		return eTxt_User.getText().toString().trim();
	}

	@SuppressWarnings("unused")
	private HashMap<String, Object> getDialogHashMap() {
		HashMap<String, Object> HashMap = new HashMap<String, Object>();
		HashMap.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
		return HashMap;
	}
}
