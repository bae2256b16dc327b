package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * 渠道登录的结果
 */
public interface LoginCallback {
	void OnActionResult(int loginResult, String msg, Hashtable<String, String> data);
}
