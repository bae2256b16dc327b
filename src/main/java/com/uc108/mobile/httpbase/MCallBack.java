/*
 * Completion callback that delivers a state code, a message and keyed result data.
 */
package com.uc108.mobile.httpbase;

import java.util.HashMap;

public interface MCallBack
{
	void onCompleted(int state, String errorMsg, HashMap<String, Object> data);
}
