/*
 * Looks up a user's info by name. The constructor registers a notification listener on the shared
 * receiver, keeps the caller's listener and sends the request at once. The reply is parsed by
 * IntentUtil and forwarded once, with result 0 mapped to success.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;

public class GetUserInfoByUserName{

	private OnGetUserInfoListener listener;

	public GetUserInfoByUserName(String username, OnGetUserInfoListener listener){
		// Registered before doGet so the reply has a listener when it arrives.
		CT108SDKReceiver.getInstance().setGetUserInfoByUserNameNotificationListener(new OnGetUserInfoCallback());
		this.listener = listener;
		doGet(username);
	}
	
	private void doGet(String username) {
		IdentityManager.getInstance().checkUserinfoByUsername(username);
	}

	private final class OnGetUserInfoCallback implements InterNotificationListener{
		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getcheckUserinfoResult(intent, new MCallBack(){
				@Override
				public void onCompleted(int result, String msg,
						HashMap<String, Object> data) {
					boolean issucceed = false;
					if(result == 0){
						issucceed = true;
					}
					
					if(listener!=null){
						listener.OnGetUserInfoCompleted(issucceed, msg, data);
					}
					
				}
				
			});
			
		}
		
	}
}
