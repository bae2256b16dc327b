package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.View.IRegisterDialog;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserLoginHelper;

import java.util.HashMap;

/**
 * 注册页的业务：注册，注册成功后用新账号登录，再进入设置昵称或实名认证。
 */
public class RegisterPersenter implements RegisterCompleted, OnLoginCompletedListener {
	private Context context;
	private IRegisterDialog registerDialog;

	public RegisterPersenter(Context context, IRegisterDialog registerDialog) {
		this.context = context;
		this.registerDialog = registerDialog;
	}

	/**
	 * 手机注册
	 */
	public void register(String phone, String password, String smsCode) {
		registerDialog.showLoading();
		new Register(context, phone, password).handlerMobileReg(smsCode, this);
	}

	/**
	 * 用户名注册
	 */
	public void register(String userName, String password) {
		registerDialog.showLoading();
		Register register = new Register(context, userName, password);
		register.setRegisterCompleted(this);
		register.chooseRegister();
	}

	@Override
	public void onRegisterSucceed(String username, String password) {
		UserLoginHelper userLoginHelper = new UserLoginHelper(context);
		userLoginHelper.setLoginCompleted(this);
		userLoginHelper.login(username, password);
	}

	@Override
	public void onRegisterFailed(int code, String msg) {
		registerDialog.hideLoading();
		registerDialog.setTextError(msg);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onLoginCompleted(int result, String msg, HashMap<String, Object> data) {
		registerDialog.hideLoading();
		if (result != 0) {
			registerDialog.setTextError(msg);
			return;
		}
		registerDialog.close();
		if (ChannelConfigHelper.getInstance().isShowSetNickNameDialog()) {
			registerDialog.showNickNameDialog();
		} else {
			registerDialog.showRealNameDialog();
		}
	}
}
