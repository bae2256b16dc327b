/*
 * Callback that receives the success flag, message and result data of a user-info lookup.
 */
package com.ct108.sdk.identity.listener;

import java.util.HashMap;

public interface OnGetUserInfoListener {
	//onGetUserInfoCompleted(bool,string msg,data)
	//bool:true、成功，false、失败
	//msg：成功消息或者失败消息
	public void OnGetUserInfoCompleted(boolean isSucceed, String msg,
			HashMap<String, Object> data);
}
