package com.ct108.sdk.identity.listener;

public interface OnUserDownListListener {
	public void OnInitDownList();

	public void OnSelectedItem(String name, String password);
}
