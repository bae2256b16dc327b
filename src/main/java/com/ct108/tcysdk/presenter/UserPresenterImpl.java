/*
 * Forwards each user query unchanged to a UserModelImpl that either constructor creates, and
 * returns the model's value as is.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.UserModel;
import com.ct108.tcysdk.model.UserModelImpl;
import com.ct108.tcysdk.view.UserView;

/**
 * 玩家信息Presenter
 */
public class UserPresenterImpl implements UserPresenter {

	private UserModel userModel;
	private UserView userView;
	
	public UserPresenterImpl(UserView myUserView) {
		userView = myUserView;
		userModel = new UserModelImpl();
	}
	
	/**
	 * Creates only the model, so this form needs no view and leaves userView null.
	 */
	public UserPresenterImpl() {
		userModel = new UserModelImpl();
	}
	

	@Override
	public int getAppID() {
		return userModel.getAppID();
	}


	@Override
	public int getUserID() {
		return userModel.getUserID();
	}


	@Override
	public String getUserName() {
		return userModel.getUserName();
	}


	@Override
	public int getSex() {
		return userModel.getSex();
	}


	@Override
	public String getAccessToken() {
		return userModel.getAccessToken();
	}


	@Override
	public String getAuthorization() {
		return userModel.getAuthorization();
	}
}
