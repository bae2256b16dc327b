package com.ct108.plugin.common;

/**
 * 当前登录用户的基本信息
 */
public class TcyUserInfo {
	private int userId;
	private String userName;
	private String token;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
