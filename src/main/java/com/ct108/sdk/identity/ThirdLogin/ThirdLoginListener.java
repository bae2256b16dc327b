package com.ct108.sdk.identity.ThirdLogin;

import java.util.HashMap;

public interface ThirdLoginListener {
	public void onSucceed(HashMap<String, Object> oAuthInfo);

	public void onFailed(String message);

	public void onCancel();
}
