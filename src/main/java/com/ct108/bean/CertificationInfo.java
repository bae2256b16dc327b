package com.ct108.bean;

public class CertificationInfo {
	boolean isShowRealNameDialogBeforePay=false;
	/**登录后弹出实名框，强制实名*/
	boolean isShowRealNameDialogAfterLogin=false;
	/**登录后允许关闭实名框逃脱强制实名*/
	boolean isAllowCloseAfterLogin=false;
	/**支付时允许关闭实名框逃脱强制实名*/
	boolean IsAllowCloseBeforePay=false;
	/**显示默认实名框的按钮*/
	boolean isAllowDefaultAfterLogin=false;
	boolean isAllowDefaultBeforePay=false;
	
	public boolean isAllowDefaultAfterLogin() {
		return isAllowDefaultAfterLogin;
	}
	public void setAllowDefaultAfterLogin(boolean isAllowDefaultAfterLogin) {
		this.isAllowDefaultAfterLogin = isAllowDefaultAfterLogin;
	}
	public boolean isAllowDefaultBeforePay() {
		return isAllowDefaultBeforePay;
	}
	public void setAllowDefaultBeforePay(boolean isAllowDefaultBeforePay) {
		this.isAllowDefaultBeforePay = isAllowDefaultBeforePay;
	}
	public boolean isAllowCloseAfterLogin() {
		return isAllowCloseAfterLogin;
	}
	public void setAllowCloseAfterLogin(boolean isAllowCloseAfterLogin) {
		this.isAllowCloseAfterLogin = isAllowCloseAfterLogin;
	}
	public boolean isAllowCloseBeforePay() {
		return IsAllowCloseBeforePay;
	}
	public void setAllowCloseBeforePay(boolean isAllowCloseBeforePay) {
		IsAllowCloseBeforePay = isAllowCloseBeforePay;
	}
	public boolean isShowRealNameDialogBeforePay() {
		return isShowRealNameDialogBeforePay;
	}
	public void setShowRealNameDialogBeforePay(boolean isShowRealNameDialogBeforePay) {
		this.isShowRealNameDialogBeforePay = isShowRealNameDialogBeforePay;
	}
	public boolean isShowRealNameDialogAfterLogin() {
		return isShowRealNameDialogAfterLogin;
	}
	public void setShowRealNameDialogAfterLogin(boolean isShowRealNameDialogAfterLogin) {
		this.isShowRealNameDialogAfterLogin = isShowRealNameDialogAfterLogin;
	}
}
