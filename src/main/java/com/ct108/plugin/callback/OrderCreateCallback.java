package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * 创建支付订单的结果
 */
public interface OrderCreateCallback {
	void OnCreateResult(int statusCode, String message, Hashtable<String, String> ext);
}
