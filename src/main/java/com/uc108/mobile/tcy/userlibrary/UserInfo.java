package com.uc108.mobile.tcy.userlibrary;

/**
 * 本机保存的一个账号
 */
public class UserInfo {
	private String name = "";
	private String password = "";
	private int userId;
	private boolean remember;
	private String phoneNum = "";
	private boolean tcyAccount = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean getRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum == null ? "" : phoneNum;
	}

	public boolean isTcyAccount() {
		return tcyAccount;
	}

	public void setTcyAccount(boolean tcyAccount) {
		this.tcyAccount = tcyAccount;
	}
}
