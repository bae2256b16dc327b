package com.ct108.sdk.identity.common;

public class MemberInfo {
	private String name;
	private String password;

	public MemberInfo() {
	}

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
}
