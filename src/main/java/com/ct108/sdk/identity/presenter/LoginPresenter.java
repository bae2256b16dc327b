package com.ct108.sdk.identity.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.View.ILoginDialog;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;

import java.util.HashMap;

/**
 * 登录对话框的业务：通过 UserLoginHelper 登录，把结果交给登录对话框。
 */
public class LoginPresenter implements OnLoginCompletedListener {
	private Context context;
	private ILoginDialog loginDialog;
	private UserLoginHelper userLoginHelper;

	public LoginPresenter(Context context, ILoginDialog loginDialog) {
		this.context = context;
		this.loginDialog = loginDialog;
	}

	private UserLoginHelper startLogin() {
		loginDialog.showLoginLoading();
		userLoginHelper = new UserLoginHelper(context);
		userLoginHelper.setLoginCompleted(this);
		return userLoginHelper;
	}

	public void login(String userName, String password) {
		startLogin().login(userName, password);
	}

	public void login(String userName, String password, String verifyCode, String codeId) {
		startLogin().login(userName, password, verifyCode, codeId);
	}

	/**
	 * 第三方登录（1：QQ，11：微信）
	 */
	public void login(int thirdLoginID) {
		startLogin().login(thirdLoginID);
	}

	@Override
	public void onLoginCompleted(int result, String msg, HashMap<String, Object> data) {
		loginDialog.hideLoginLoading();
		if (result == 0) {
			loginDialog.close();
			loginDialog.showRealNameApprove();
			return;
		}

		if (ChannelConfigHelper.getInstance().getLoginFailedCloseDialog()) {
			if (msg != null) {
				Ct108Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
			loginDialog.close();
			return;
		}

		// 无界面登录（自动登录、账号密码登录）失败时，展示登录框
		if (!loginDialog.isShowDialog()) {
			loginDialog.showLoginAlertDialog();
			if (!loginDialog.isShowDialog()) {
				return; // 已有另一个登录框在显示
			}
		}
		if (userLoginHelper.isNeedVerifyCode()) {
			loginDialog.showVerifyCodeLayout();
		}
		loginDialog.showErrorText(msg);
	}
}
