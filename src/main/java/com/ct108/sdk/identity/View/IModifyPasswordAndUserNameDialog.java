package com.ct108.sdk.identity.View;

/** What ModifyPasswordAndUserNamePresenter drives on the name-and-password dialog. */
public interface IModifyPasswordAndUserNameDialog {
	public void showDialog(String dialogString);

	public void showErrorMsg(String msg);

	public void close();

	public void hideLoading();
}
