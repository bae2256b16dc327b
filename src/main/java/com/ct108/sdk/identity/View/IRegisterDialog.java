package com.ct108.sdk.identity.View;

/** What RegisterPersenter drives on a register page. */
public interface IRegisterDialog {
	public void setTextError(String error);

	public void close();

	public void showRealNameDialog();

	public void showNickNameDialog();

	public void showLoading();

	public void hideLoading();
}
