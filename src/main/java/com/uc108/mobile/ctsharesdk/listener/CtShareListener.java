package com.uc108.mobile.ctsharesdk.listener;

import java.util.HashMap;

/**
 * 分享结果回调
 */
public interface CtShareListener {
	void onComplete(int action, HashMap<String, Object> args);

	void onCancel();

	void onError(int action, String msg);
}
