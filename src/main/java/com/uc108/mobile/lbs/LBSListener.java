package com.uc108.mobile.lbs;

import java.util.HashMap;

/**
 * LBS操作结果回调
 */
public interface LBSListener {
	void onActionCompleted(boolean issucceed, String msg, HashMap<String, Object> data);
}
