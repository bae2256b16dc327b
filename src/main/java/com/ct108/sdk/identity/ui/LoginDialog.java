/*
 * Runs the account-and-password login dialog and routes the user to neighbouring dialogs. The
 * auto-login constructors skip the form: they log in with given or saved credentials, or send a
 * new user to WeChat login or one-key registration. Otherwise showLoginAlertDialog inflates the
 * form, resolves view ids by name and wires click, focus and text listeners before showing it. A
 * LoginPresenter performs each login and calls back into this class to show loading, error text,
 * hint dialogs or the verify-code row. The password field shows a six-asterisk placeholder for a
 * saved account, and isPasswordModified decides whether the typed or the stored password is sent.
 */
package com.ct108.sdk.identity.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.View.ILoginDialog;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.logic.VerifyImageHelper;
import com.ct108.sdk.identity.presenter.LoginPresenter;
import com.ct108.sdk.identity.tools.UserDownList;
import com.ct108.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends BaseDialog implements android.view.View.OnClickListener, ILoginDialog,
		OnUserDownListListener, View.OnFocusChangeListener {
	private View layout;
	private Dialog dialog;
	/**
	 * Static, so it is shared by every instance: once any instance has set it, no other instance
	 * builds a form until the dialog's dismiss listener clears it.
	 */
	private static boolean isShowing = false;
	private ImageView verifyImage;
	private String codeid;
	private RelativeLayout verifyLayout;
	private EditText verify_code;
	private UserDownList display_username;
	/**
	 * Set by showVerifyCodeLayout and cleared by hideVerifyCodeLayout; login() checks it to decide
	 * whether a verify code and its code id go with the request.
	 */
	private boolean needverify = false;
	private EditText edit_user, edit_pwd;
	private ImageView verifyCodeLineImageView;
	private TextView errorname;
	private ImageButton qqloginIb;
	private ImageButton smsloginIb;
	private ImageButton wechatloginIb;
	private int id_btn_shutdown;
	private int id_btn_login;
	private int id_btn_back;
	private int id_btn_p_reg;
	private int id_btn_forgetpwd;
	private int id_edit_user;
	private int id_edit_pwd;
	private int id_healthy_advice;
	private int id_imgview_verifycode;
	private int id_username_clear;
	private int id_password_clear;
	private int id_tv_sms_login;
	private int id_tv_qq_login;
	private int id_tv_wechat_login;
	private TextView healthyTextView;
	private LoginPresenter loginPresenter;
	/**
	 * Set by OnSelectedItem just before it fills the fields, so the username watcher skips its
	 * manual-edit branch; the password watcher's afterTextChanged clears it again.
	 */
	private boolean isfromusernamechanges = false;
	private ImageButton username_clear;
	private ImageButton password_clear;
	/**
	 * The password watcher compares the username against this and wipes the password field once
	 * the name differs, so a password typed for one account is not kept for another.
	 */
	private String lastUserName = "";
	/**
	 * The name of the last login attempt, later passed to the find-password and mobile-register
	 * dialogs by the hint listeners.
	 */
	private String loginingUserName;
	/**
	 * Placeholder shown in the password field when an account has a saved password;
	 * onLoginButtonClicked sends the stored password instead of this text unless the field was
	 * edited.
	 */
	private final String DEFAULT_PASSWORD = "******";
	/**
	 * Set to true by any user edit of the password field and reset by setDefaultPassword;
	 * onLoginButtonClicked reads it to choose between the typed and the stored password.
	 */
	private boolean isPasswordModified = false;

	private boolean isFromUserCenter = false;
	private boolean isAutoLogin;
	private boolean hasLoading = false;

	public boolean isHasLoading() {
		return hasLoading;
	}

	public void setHasLoading(boolean hasLoading) {
		this.hasLoading = hasLoading;
	}

	/**
	 * No form is built here and needverify starts false, so login() goes straight to the
	 * presenter's two-argument login with the given credentials.
	 */
	public LoginDialog(Context c, String dialogString, String username, String password) {
		super(c, dialogString);
		this.isAutoLogin = true;
		login(username, password);
	}

	public LoginDialog(Context context, String dialogString, boolean isAutoLogin) {
		super(context, dialogString);
		this.isAutoLogin = isAutoLogin;

		// With auto-login off the form is shown; with it on, the saved current user, if any, is
		// logged in without showing the form.
		if (!this.isAutoLogin) {
			this.showLoginAlertDialog();
		} else {
			UserContext userContext = new UserContext(context);
			MemberInfo memberInfo = userContext.getCurrentuser();
			if (memberInfo == null) {
				Map<String, Object> extInfo = CT108SDKManager.getInstance().getAppInfo()
						.getExtInfo();
				// The flag is turned into a string and parsed with Boolean.valueOf, so only a
				// value reading "true" in any letter case opens the WeChat login dialog; any other
				// value falls through to the registration checks.
				if ((extInfo != null) && extInfo.containsKey("IsUseWechatLogin")) {
					String loginValue = extInfo.get("IsUseWechatLogin").toString();
					if (Boolean.valueOf(loginValue)) {
						DialogHelper.showUserDialog("FRIEND_ROOM_LOGIN");
						return;
					}
				}

				// When the channel forbids automatic registration, a user with no saved account
				// gets the normal form instead of one-key registration.
				if (ChannelConfigHelper.getInstance().isForbidAutoRegister()) {
					showLoginAlertDialog();
				} else {
					if (this.isHasLoading()) {
						RegisterOnekeyDialog dialog = new RegisterOnekeyDialog(context, true);
						dialog.registerWithoutLoading();
					} else {

						HashMap<String, Object> messageMap = new HashMap<String, Object>();
						// Dialog arguments are passed as strings, so the flag is stored as the
						// text "true".
						messageMap.put("IsNeedToShowHealthyAdvice", new Boolean(true).toString());
						DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY",
								messageMap);
					}

					close();
				}
			} else {
				// Uses the stored name and password of the current member, so no typing is needed.
				login(memberInfo.getName(), memberInfo.getPassword());
			}
		}
	}

	/**
	 * Must run after healthyTextView has been found in the inflated layout; landscape and portrait
	 * each get their own advice string.
	 */
	private void initConfiguration() {
		boolean isLandScape = false;
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		}

		if (isLandScape) {
			String msg = PackageUtils
					.findStringByName("ct108_healthy_advice_landscape");
			healthyTextView.setText(msg);
		} else {
			String msg = PackageUtils
					.findStringByName("ct108_healthy_advice_portrait");
			healthyTextView.setText(msg);
		}
	}

	/**
	 * Built lazily on the first login so every attempt reuses the same presenter bound to this
	 * dialog.
	 */
	private LoginPresenter getLoginPresenter() {
		if (loginPresenter == null) {
			loginPresenter = new LoginPresenter(context, this);
		}

		return loginPresenter;
	}

	/**
	 * The static flag is set before the form is built, so a second call, even from another
	 * instance, returns at once while this dialog is up.
	 */
	public void showLoginAlertDialog() {
		if (!isShowing) {
			isShowing = true;
			if (dialog == null) {
				layout = LayoutInflater.from(context).inflate(
						PackageUtils.getIdByName(context, "layout", "ct108_login_alert_dialog"),
						null);

				// Must come first: every findViewById and InitClick call below uses the ids it
				// fills in.
				getRId();
				healthyTextView = (TextView) layout.findViewById(id_healthy_advice);
				edit_user = (EditText) layout.findViewById(id_edit_user);
				edit_pwd = (EditText) layout.findViewById(id_edit_pwd);
				username_clear = (ImageButton) layout.findViewById(id_username_clear);
				password_clear = (ImageButton) layout.findViewById(id_password_clear);
				errorname = (TextView) findViewByName(layout, "errorhint");
				verifyLayout = (RelativeLayout) findViewByName(layout, "verifycode_layout");
				verifyImage = (ImageView) layout.findViewById(PackageUtils.getIdByName(context,
						"id", "acquire_verify_image"));
				verifyImage.setOnClickListener(this);
				verify_code = (EditText) layout.findViewById(PackageUtils.getIdByName(context, "id",
						"verify_code"));
				verifyCodeLineImageView = (ImageView) layout.findViewById(PackageUtils.getIdByName(
						context, "id", "verifyCodeLineImageView"));
				// 显示防沉迷信息
				View healthyAdviceLayout = (View) findViewByName(layout, "healthyAdviceLayout");
				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				// The cast requires the advice layout's parent to be a FrameLayout; its size is
				// set to the full screen width and height in pixels.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) healthyAdviceLayout
						.getLayoutParams();
				layoutParams.width = displayMetrics.widthPixels;
				layoutParams.height = displayMetrics.heightPixels;
				healthyAdviceLayout.setLayoutParams(layoutParams);
				qqloginIb = (ImageButton) layout.findViewById(id_tv_qq_login);
				smsloginIb = (ImageButton) layout.findViewById(id_tv_sms_login);
				wechatloginIb = (ImageButton) layout.findViewById(id_tv_wechat_login);
				initConfiguration();
				// Runs before InitClick adds the text watchers, so any text the drop-down list
				// sets while it initialises does not run those watchers.
				displayName();
				// Needs the QQ, SMS and WeChat buttons found above, since it attaches click
				// listeners to them.
				InitClick(layout);
				initLoginWays();

				if (!needBackButton()) {
					View view = findViewByName(layout, "back");
					view.setVisibility(View.INVISIBLE);
				}

				if (ChannelConfigHelper.getInstance().isFromTcyApp()) {
					layout.findViewById(
							PackageUtils.getIdByName(context, "id", "personality_register"))
							.setVisibility(View.GONE);
				}

				// Initialize and display the login dialog
				Show();
			}
		}
	}

	public boolean isShowDialog() {
		return (isShowing) && (dialog != null);
	}

	/**
	 * Only makes buttons visible; a login way that is not supported keeps whatever visibility the
	 * layout file gives its button.
	 */
	private void initLoginWays() {
		if (ThirdLoginHelper.isThirdLoginWaySupported(context, ThirdUserInfoHelper.USERTYPE_QQ)) {
			qqloginIb.setVisibility(View.VISIBLE);
		}

		if (ThirdLoginHelper.isThirdLoginWaySupported(context, ThirdUserInfoHelper.USERTYPE_WECHAT)) {
			wechatloginIb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dismiss listener clears the static showing flag, so a later showLoginAlertDialog call
	 * can build a new form.
	 */
	private void Show() {
		this.dialog = Utility.createAlertDialog(context, layout);
		this.dialog.show();
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});

		this.dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				close();
				onLoginCancelled();
				// Returning false leaves the key event unconsumed after the dialog has closed and
				// the cancellation callback has fired.
				return false;
			}
		});
	}

	private void getRId() {
		id_btn_shutdown = PackageUtils.getIdByName(context, "id", "shutdown_dialog");
		id_btn_login = PackageUtils.getIdByName(context, "id", "login");
		id_btn_p_reg = PackageUtils.getIdByName(context, "id", "personality_register");
		id_btn_forgetpwd = PackageUtils.getIdByName(context, "id", "forget_password");
		id_edit_user = PackageUtils.getIdByName(context, "id", "user");
		id_healthy_advice = PackageUtils.getIdByName(context, "id", "healthyAdviceTv");
		id_edit_pwd = PackageUtils.getIdByName(context, "id", "password");
		id_imgview_verifycode = PackageUtils.getIdByName(context, "id", "acquire_verify_image");
		id_username_clear = PackageUtils.getIdByName(context, "id", "username_clear");
		id_password_clear = PackageUtils.getIdByName(context, "id", "password_clear");
		id_btn_back = PackageUtils.getIdByName(context, "id", "back");
		id_tv_sms_login = PackageUtils.getIdByName(context, "id", "sms_login");
		id_tv_qq_login = PackageUtils.getIdByName(context, "id", "qq_login");
		id_tv_wechat_login = PackageUtils.getIdByName(context, "id", "wechat_login");
	}

	@TargetApi(11)
	private void InitClick(View layout) {
		layout.findViewById(id_btn_shutdown).setOnClickListener(this);
		layout.findViewById(id_btn_login).setOnClickListener(this);
		layout.findViewById(id_btn_p_reg).setOnClickListener(this);
		layout.findViewById(id_btn_forgetpwd).setOnClickListener(this);
		layout.findViewById(id_username_clear).setOnClickListener(this);
		layout.findViewById(id_password_clear).setOnClickListener(this);
		layout.findViewById(id_btn_back).setOnClickListener(this);
		qqloginIb.setOnClickListener(this);
		smsloginIb.setOnClickListener(this);
		wechatloginIb.setOnClickListener(this);
		edit_user.setOnFocusChangeListener(this);
		edit_pwd.setOnFocusChangeListener(this);
		// Keeps the account drop-down, the verify-code row and the password field in step with
		// whatever is in the username box.
		edit_user.addTextChangedListener(new Ct108TextChangedListener() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);

				if (display_username != null) {
					display_username.setEditTextName(edit_user.getText().toString());
					display_username.refreshUpButton();
				}

				if (IdentityManager.getInstance().getUserIdentity()
						.isNeedVerifyCode(edit_user.getText().toString())) {
					showVerifyCodeLayout();
				} else {
					hideVerifyCodeLayout();
				}

				//当用户在输入框手动改变输入值时，才需要对密码框进行处理
				if (!isfromusernamechanges) {
					if (edit_user.getText().toString().equals("")) {
						username_clear.setVisibility(View.INVISIBLE);
					} else {
						username_clear.setVisibility(View.VISIBLE);
					}

					String pwd = getPasswordByUsername(edit_user.getText().toString());
					if (pwd != null) {
						setDefaultPassword();
					} else {
						edit_pwd.setText("");
					}
				}
			}
		});

		edit_pwd.addTextChangedListener(new Ct108TextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);

				// lastUserName is updated before setText, because setText runs this watcher again;
				// the nested call then sees equal names and does not clear the field a second
				// time.
				if (!lastUserName.equals(edit_user.getText().toString())) {
					lastUserName = edit_user.getText().toString();
					edit_pwd.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);

				// Any edit that is not part of a drop-down selection counts as the user changing
				// the password; a selection only consumes the flag.
				if (!isfromusernamechanges) {
					if (edit_pwd.getText().toString().equals("")) {
						password_clear.setVisibility(View.INVISIBLE);
					} else {
						password_clear.setVisibility(View.VISIBLE);
					}

					isPasswordModified = true;
				} else {
					isfromusernamechanges = false;
				}
			}
		});
	}

	private void displayName() {
		display_username = new UserDownList(context, layout, null);
		display_username.setUserDownListCallback(this);
		display_username.onInit();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A clear button is visible only while its field has focus and is not empty; losing focus
		// always hides it.
		if (v.getId() == id_edit_user) {
			if (hasFocus) {
				if (!edit_user.getText().toString().equals("")) {
					username_clear.setVisibility(View.VISIBLE);
				} else {
					username_clear.setVisibility(View.INVISIBLE);
				}
			} else {
				username_clear.setVisibility(View.INVISIBLE);
			}
		}
		if (v.getId() == id_edit_pwd) {
			if (hasFocus) {
				if (!edit_pwd.getText().toString().equals("")) {
					password_clear.setVisibility(View.VISIBLE);
				} else {
					password_clear.setVisibility(View.INVISIBLE);
				}
			} else {
				password_clear.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Dispatches every registered click by comparing the view id with the ids resolved in getRId.
	 */
	public void onClick(View view) {
		int contextID = view.getId();
		if (id_btn_shutdown == contextID) {
			close();
			onLoginCancelled();
		} else if (id_btn_login == contextID) {
			onLoginButtonClicked();
		} else if (id_btn_back == contextID) {
			onBackButtonClicked();
		} else if (id_btn_p_reg == contextID) {
			close();
			DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");
		} else if (id_btn_forgetpwd == contextID) {
			close();
			String userName = edit_user.getText().toString();
			HashMap<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("UserName", userName);
			DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", messageMap);
			onLoginCancelled();
		} else if (id_imgview_verifycode == contextID) {
			doGetVerifyImage(verifyImage);
		} else if (id_username_clear == contextID) {
			edit_user.setText("");
		} else if (id_password_clear == contextID) {
			edit_pwd.setText("");
		} else if (id_tv_sms_login == contextID) {
			switchToMobileLoginDialog();
		} else if (id_tv_qq_login == contextID) {
			// The QQ button passes 1 and the WeChat button 11; goThirdLogin hands the number
			// unchanged to the presenter.
			goThirdLogin(1);
		} else if (id_tv_wechat_login == contextID) {
			goThirdLogin(11);
		}
	}

	private void goThirdLogin(int thirdApiId) {
		loginPresenter = getLoginPresenter();
		loginPresenter.login(thirdApiId);
	}

	/**
	 * Reopens the dialog named by dialogString; coming from a mobile-number change, it also asks
	 * that dialog to show its bound-mobile check and whether it came from the user centre.
	 */
	private void onBackButtonClicked() {
		close();
		//如果是从修改手机号码过来的话,则返回此手机号码验证对话框.
		if (this.dialogString.equals("MODIFY_MOBILE_LOGIN")) {
			HashMap<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("DialogString", "VERIFY_HADBIND_MOBILE");
			if (isFromUserCenter) {
				messageMap.put("IsFromUserCenter", "YES");
			}
			DialogHelper.showUserDialog(this.dialogString, messageMap);
		} else {
			DialogHelper.showUserDialog(this.dialogString);
		}
	}

	private void onLoginButtonClicked() {
		hideErrorText();

		String userName = edit_user.getText().toString();
		// Example: after choosing a saved account the field shows the placeholder and
		// isPasswordModified is false, so the stored password is sent instead of the asterisks. A
		// name with no saved password and an untouched field gives null, which becomes empty.
		String password = isPasswordModified ? edit_pwd.getText().toString() : getPasswordByUsername(userName); // 当密码被修改过才读取编辑框中的密码

		if (password == null) {
			password = "";
		}

		// Checks run in order, and the first failure shows its message and stops: empty name,
		// empty password, then whether the name and the password, as bytes in the default charset,
		// form valid UTF-8.
		if (userName.equals("") || (userName == "")) {
			this.showErrorText("账号不符合规范");
		} else if (password.equals("") || (password == "")) {
			this.showErrorText("密码不符合规范");
		} else if (!UnicodeHelper.isUTF8(userName.getBytes())) {
			this.showErrorText("账号不符合规范");
		} else if (!UnicodeHelper.isUTF8(password.getBytes())) {
			this.showErrorText("密码不符合规范");
		} else {
			login(userName, password);
		}
	}

	/**
	 * Records the attempted name first so the hint dialogs can pass it on. With the verify row
	 * shown, an empty code stops the attempt with an error; otherwise the code and its code id go
	 * with the request.
	 */
	private void login(String userName, String password) {
		loginingUserName = userName;
		loginPresenter = getLoginPresenter();
		if (needverify) {
			String verifycodeString = verify_code.getText().toString();
			if (verifycodeString.equals("")) {
				showErrorText("验证码不符合规范");
			} else {
				loginPresenter.login(userName, password, verifycodeString, getVerifyCodeID());
			}
		} else {
			loginPresenter.login(userName, password);
		}
	}

	public void hideLoginLoading() {
		hideLoading();
	}

	public void showLoginLoading() {
		showLoading();
	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	private void hideErrorText() {
		errorname.setText("");
		errorname.setVisibility(View.GONE);
	}

	public void showErrorText(String message) {
		errorname.setText(message);
		errorname.setVisibility(View.VISIBLE);
	}

	/**
	 * Each of the three hint listeners hides the login form while its hint dialog shows and shows
	 * it again on back or left; only the right button differs.
	 */
	private OnHintDialogListener onGoMobileLoginHintDialogListener = new OnHintDialogListener() {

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
			switchToMobileLoginDialog();
		}

	};

	private OnHintDialogListener onGoFindPasswordHintDialogListener = new OnHintDialogListener() {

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
			close();
			HashMap<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
			// The name is passed only when a login has been attempted, so the find-password dialog
			// can start with it filled in.
			if (loginingUserName != null) {
				messageMap.put("UserName", loginingUserName);
			}
			DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", messageMap);
		}

	};

	private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener() {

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
			close();
			HashMap<String, Object> messageMap = new HashMap<String, Object>();
			if (loginingUserName != null) {
				// The attempted login name is passed as the mobile number for the registration
				// form.
				messageMap.put("Mobile", loginingUserName);
			}

			messageMap.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
			DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", messageMap);
		}

	};

	public void goFindPassWordHintDialog() {
		HintDialog hintDialog = new HintDialog(context, onGoFindPasswordHintDialogListener);
		hintDialog.setContent("您已经多次密码错误，去找回密码？");
		hintDialog.setLeftButtonString("继续登录");
		hintDialog.setRightButtonString("去找回密码");
		hintDialog.show();
	}

	public void goMobileRegisterHintDialog() {
		HintDialog hintDialog = new HintDialog(context, onGoRegisterHintDialogListener);
		hintDialog.setContent("您输入的手机号未注册，去手机注册？");
		hintDialog.setLeftButtonString("返回修改");
		hintDialog.setRightButtonString("去手机注册");
		hintDialog.show();

		// Besides the hint dialog, the error line under the form names the cause, so it is still
		// there if the user returns to edit.
		showErrorText("该手机未注册");
	}

	public void goMobileLoginHintDialog() {
		UserMobileHelper mobileHelper = new UserMobileHelper(context, null);
		// Asks asynchronously whether mobile login is open for the typed name; the hint appears
		// only for state code 0, and any other state shows nothing.
		mobileHelper.isOpenMobileLoginByMobile(edit_user.getText().toString(), new MCallBack() {

			@Override
			public void onCompleted(int stateCode, String message, HashMap<String, Object> result) {
				if (stateCode == 0) {
					HintDialog hintDialog = new HintDialog(context,
							onGoMobileLoginHintDialogListener);
					hintDialog.setContent("密码错误，您可以发送短信登录哦");
					hintDialog.setLeftButtonString("返回登录");
					hintDialog.setRightButtonString("去短信登录");
					hintDialog.show();
				}
			}

		});
	}

	/**
	 * 显示未激活对话框
	 */
	public void goActivateDialog(String activeUrl) {
		HashMap<String, Object> messageMap = new HashMap<String, Object>();
		messageMap.put("ActiveUrl", activeUrl);
		DialogHelper.showUserDialog("DIALOG_USER_ACTIVITY", messageMap);
	}

	/**
	 * Fetches a fresh image each time it runs, which clears any code typed so far, and makes
	 * login() require a code.
	 */
	public void showVerifyCodeLayout() {
		verifyLayout.setVisibility(View.VISIBLE);
		verifyCodeLineImageView.setVisibility(View.VISIBLE);
		doGetVerifyImage(verifyImage);
		needverify = true;
	}

	public void showRealNameApprove() {
		UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(false);
		RealNameHelper.obtainRealNameConfigAndRegister();
	}

	public void clearPassword() {
		edit_pwd.setText("");
	}

	/**
	 * Also clears the error text, so a verify-code error is not left on screen once the row is
	 * gone.
	 */
	private void hideVerifyCodeLayout() {
		verifyLayout.setVisibility(View.GONE);
		verifyCodeLineImageView.setVisibility(View.GONE);
		needverify = false;
		hideErrorText();
	}

	/**
	 * Fills the form from the last saved user; nothing changes when there is none.
	 */
	public void OnInitDownList() {
		UserContext userInfo = new UserContext(context);
		MemberInfo info = userInfo.getUserUtilsCurrentuser();
		if (info != null) {
			edit_user.setText(info.getName());
			//有保存的密码时，密码框默认展示为"******"
			if (getPasswordByUsername(info.getName()) != null) {
				setDefaultPassword();
			} else {
				edit_pwd.setText("");
			}

			if (display_username != null) {
				display_username.setEditTextName(edit_user.getText().toString());
			}

			if (IdentityManager.getInstance().getUserIdentity().isNeedVerifyCode(info.getName())) {
				showVerifyCodeLayout();
			}
		}
	}

	public void refreshUserName(String userName) {
		// A given name is put in the box, and the username watcher picks its password; with none,
		// the last saved user is restored with the placeholder and lastUserName is synced so the
		// password watcher does not wipe that placeholder.
		if ((userName != null) && (userName.length() > 0)) {
			edit_user.setText(userName);
		} else {
			UserContext userInfo = new UserContext(context);
			MemberInfo info = userInfo.getUserUtilsCurrentuser();
			if (info != null) {
				edit_user.setText(info.getName());
				lastUserName = edit_user.getText().toString();
				if (display_username != null) {
					display_username.setEditTextName(edit_user.getText().toString());
				}

				if (IdentityManager.getInstance().getUserIdentity().isNeedVerifyCode(info.getName())) {
					showVerifyCodeLayout();
				}

				setDefaultPassword();
			}
		}

		if (IdentityManager.getInstance().getUserIdentity().isNeedVerifyCode(userName)) {
			showVerifyCodeLayout();
		}

		// Focus moves to the username box, and when a name was given its clear button shows while
		// the password clear button hides.
		edit_user.requestFocus();
		edit_pwd.clearFocus();
		if ((userName != null) && (userName.length() > 0)) {
			username_clear.setVisibility(View.VISIBLE);
			password_clear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The flag is set before setText so the username watcher treats this as a selection, not
	 * typing; the field gets the placeholder, and the saved password is looked up by name at login
	 * time.
	 */
	public void OnSelectedItem(String username, String password) {
		isfromusernamechanges = true;
		edit_user.setText(username);
		setDefaultPassword();

		edit_user.requestFocus();
		edit_pwd.clearFocus();
		username_clear.setVisibility(View.VISIBLE);
		password_clear.setVisibility(View.INVISIBLE);
	}

	// 密码默认情况下展示为"******"
	private void setDefaultPassword() {
		edit_pwd.setText(DEFAULT_PASSWORD);
		// Must follow setText: the password watcher marks the field as modified when the
		// placeholder is written, and this line undoes that.
		isPasswordModified = false;
	}

	private void doGetVerifyImage(final ImageView imageView) {
		// The loading indicator stays up until the callback returns, whether the fetch worked or
		// failed.
		showLoading();
		VerifyImageHelper verifyImage = new VerifyImageHelper();
		verifyImage.getLoginVerifyImage(new MCallBack() {

			public void onCompleted(int stateCode, String message, HashMap<String, Object> result) {
				hideLoading();
				if (stateCode != 0) {
					showErrorText("获取验证码失败");
					return;
				}

				// A null result map surfaces as a NullPointerException and is reported the same
				// way as a failed state code.
				try {
					verify_code.setText("");
					// The code id is kept so login() can send it with the code the user types for
					// this image.
					setVerifyCodeID((String) result.get("CodeID"));

					Bitmap bmp = (Bitmap) result.get("VerifyImage");
					imageView.setImageBitmap(bmp);
				} catch (NullPointerException e) {
					showErrorText("获取验证码失败");
				}
			}
		});
	}

	public String getVerifyCodeID() {
		return this.codeid;
	}

	public void setVerifyCodeID(String codeID) {
		this.codeid = codeID;
	}

	private void onLoginCancelled() {
		TcyListenerWrapper.getInstance().onCallback(3,
				"取消登录", null);
	}

	/**
	 * Scans the saved members in order and returns the password of the first whose name matches
	 * exactly, case included; returns null when none matches or the list is empty.
	 */
	private String getPasswordByUsername(String username) {
		String password = null;
		UserContext userinfo = new UserContext(context);
		ArrayList<MemberInfo> infos = userinfo.getMembers();
		for (int i = 0; i < infos.size(); i++) {
			MemberInfo info = infos.get(i);
			if (info.getName().equals(username)) {
				password = info.getPassword();
				break;
			}
		}
		return password;
	}

	public void setIsFromUserCenter(boolean isFromUserCenter) {
		this.isFromUserCenter = isFromUserCenter;
	}

	private void switchToMobileLoginDialog() {
		close();
		HashMap<String, Object> messageMap = new HashMap<String, Object>();
		messageMap.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
		// 把当前输入的手机号传递给短信登录页面
		if (StringUtil.isPhoneNumber(edit_user.getText().toString())) {
			messageMap.put("LoginingUserName", edit_user.getText().toString());
		}
		DialogHelper.showUserDialog("DIALOG_MOBILE_SMS_LOGINS", messageMap);
	}

	/**
	 * dismiss() fires the dismiss listener, which clears the showing flag; nulling the field makes
	 * later calls do nothing until a new dialog is built.
	 */
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
