package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * 退出确认的结果
 */
public interface LogoutCallback {
	void onConfirm();

	void onCancel();

	void onOtherEvent(boolean isLogoutWanted, String message, Hashtable<String, String> ext);
}
