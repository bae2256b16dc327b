package com.ct108.sdk.identity.View;

/** What LoginPresenter drives on the login dialog. */
public interface ILoginDialog {
	public void showLoginAlertDialog();

	public boolean isShowDialog();

	public void showLoginLoading();

	public void hideLoginLoading();

	public void showErrorText(String message);

	public void showVerifyCodeLayout();

	public void showRealNameApprove();

	public void close();
}
