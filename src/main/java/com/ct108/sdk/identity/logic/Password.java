/*
 * Base for password-change flows that holds the user name, new password, an optional user ID and a
 * listener. Save validates the fields, tells the listener saving has started, then calls the
 * subclass Update, which sends the request. Subclasses report results through doCallback.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.util.StringUtil;

public abstract class Password {
	protected OnSetPasswordListener onSetPasswordListener;
	protected String username;
	protected String newPassword;
    protected Context context;
    /**
     * Optional; when null or empty, subclasses fall back to the profile's user ID.
     */
    protected String userID;
	
	public void setOnSetPasswordListener(OnSetPasswordListener onSetPasswordListener) {
		this.onSetPasswordListener = onSetPasswordListener;
	}
	
	protected void doCallback(boolean isSucceed, String msg){
		if (onSetPasswordListener != null) {
			onSetPasswordListener.onSavePwdCompleted(isSucceed, msg);
		}
	}
	
	/**
	 * Reports success only when result is 0.
	 */
	protected void doCallback(int result, String msg){
		if (onSetPasswordListener != null) {
			onSetPasswordListener.onSavePwdCompleted(result == 0, msg);
		}
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNewPassword(String newpwd) {
		this.newPassword = newpwd;
	}
	
	  public Password(Context context, String userName, String newPassword)
	    {
	        this.context = context;
	        this.username = userName;
	        this.newPassword = newPassword;
	    }

	  public void setUserID(String userID)
	  {
		  this.userID = userID;
	  }

	public void Save(){
		if (isVaildInfo()) {
			if (onSetPasswordListener != null) {
				onSetPasswordListener.onRequestStartSavePwd();
			}
			Update();
		}
	}
	
	/**
	 * Checks in order a non-blank name, a valid name format and a valid new password; the first
	 * failure goes to the listener and stops Save.
	 */
	protected boolean isVaildInfo(){
		if(username == null || username.trim().length() == 0){
			doCallback(false, "登录名不能为空");
			return false;
		}else if(!StringUtil.isVaildName(username)){
			doCallback(false, "登录名不符合规范");
			return false;
		}else if(!StringUtil.isVaildPassword(newPassword)){
			doCallback(false, "新密码不符合规范");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Hook run after a successful change; empty by default.
	 */
	protected void AfterSuccessed(){
	}
	
	public abstract int getOperateCode();
	
	protected abstract void Update();
	
}
