/*
 * Changes the login name and password in one request. update stores the new values, registers a
 * receiver listener, then sends the request. The reply falls into three cases: both changed, only
 * the name changed, or neither. For each changed value it updates the saved account found by the
 * profile's user ID and the profile, and sends result codes through TcyListenerWrapper; the
 * caller's listener then gets one completion call.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public class ModifyPasswordAndUserName {
	private OnModifyPasswordAndUserNameListener listener;
	private Context context;
	private String newusername;
	private String newpassword;
	
	public ModifyPasswordAndUserName(Context context,OnModifyPasswordAndUserNameListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	public void update(String newusername, String newpassword) {
		// Kept in fields because the reply callback reads them later to update local records; a
		// second update before the reply arrives replaces them.
		this.newusername = newusername;
		this.newpassword = newpassword;
		CT108SDKReceiver.getInstance().setModifyUserNameAndPassWordNotificationListener(new OnPasswordCallback());
		IdentityManager.getInstance().updateUsernameAndPassword(newusername, newpassword); 
	}

	
	private final class OnPasswordCallback implements InterNotificationListener{

		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getModifyNameAndPasswordResult(intent,new MCallBack(){
				@Override
				public void onCompleted(int result, String msg, HashMap<String, Object> data) {
					boolean issucceed = false;
					
					// Full success: the saved account gets both new values, the profile token
					// becomes the new password and the identity is marked as password-modified.
					if (result == 0) {
						issucceed = true;
						int userID = ProfileManager.getInstance().getUserProfile().getUserId();
						UserInfo userInfo = UserContext.getUserByUserID(userID);
						if(userInfo != null){
							userInfo.setName(newusername);
							userInfo.setPassword(newpassword);
							Ct108UserUtils.setUserNameAndPassword(userInfo);
						}
						TcyListenerWrapper.getInstance().onCallback(18, "修改登录名成功",null);
						TcyListenerWrapper.getInstance().onCallback(22, "修改密码成功", null);
						ProfileManager.getInstance().getUserProfile()
						.setToken(newpassword);
						//修改用户名后需要更新本地的UserInfo信息
						ProfileManager.getInstance().getUserProfile().setUsername(newusername);
						IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
					}
					//当userName已经更新成功，但是密码更新失败
					else if(data != null && data.containsKey("IsUpdateUserNameSuccessed") && ((Boolean)data.get("IsUpdateUserNameSuccessed")).booleanValue()==true){
						int userid = ProfileManager.getInstance().getUserProfile().getUserId();
						UserInfo userInfo = UserContext.getUserByUserID(userid);
						if(userInfo != null){
							userInfo.setName(newusername);
							Ct108UserUtils.setUserNameAndPassword(userInfo);
						}
						TcyListenerWrapper.getInstance().onCallback(18, "修改登录名成功",null);
						TcyListenerWrapper.getInstance().onCallback(23, "修改密码失败", null);
						ProfileManager.getInstance().getUserProfile().setUsername(newusername);
						
					}
					else {
						TcyListenerWrapper.getInstance().onCallback(19, "修改登录名失败",null);
						TcyListenerWrapper.getInstance().onCallback(23, "修改密码失败", null);
					}
					
					// Runs in all three cases, after the local updates.
					if (listener != null) {
						listener.OnModifyPasswordAndUserNameCompleted(issucceed, msg, data);
					}
					
				}
				
			});
	}
	
	
}
}
