package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.identity.View.IModifyPasswordAndUserNameDialog;
import com.ct108.sdk.identity.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.sdk.identity.logic.ModifyPasswordAndUserName;

import java.util.HashMap;

/**
 * 修改登录名和密码对话框的业务。
 */
public class ModifyPasswordAndUserNamePresenter implements OnModifyPasswordAndUserNameListener {
	private Context context;
	private IModifyPasswordAndUserNameDialog dialog;

	public ModifyPasswordAndUserNamePresenter(Context context, IModifyPasswordAndUserNameDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public void update(String userName, String password) {
		new ModifyPasswordAndUserName(context, this).update(userName, password);
	}

	@Override
	public void OnModifyPasswordAndUserNameCompleted(boolean isSucceed, String msg, HashMap<String, Object> data) {
		dialog.hideLoading();
		if (isSucceed) {
			dialog.close();
		} else {
			dialog.showErrorMsg(msg);
		}
	}
}
