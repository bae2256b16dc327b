/*
 * Receives a state code, an error message and JSON; HttpUtils sends 0 or -3.
 */
package com.uc108.mobile.httpbase;

import org.json.JSONObject;

/** 用于传递网络请求返回的Json **/
public interface JsonCallBack
{
	public void onFinish(final int stateCode, final String errorMessage,
			JSONObject jsonObject);
}
