/*
 * Runs an account search through FindFriendModelImpl and handles the answer in a listener
 * callback. On success, the found users are merged into stored friend data by a view-less
 * FriendsListPresenterImpl. Then the view, if any, gets the result text and the list, which is
 * empty on failure.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.model.FindFriendModel;
import com.ct108.tcysdk.model.FindFriendModelImpl;
import com.ct108.tcysdk.view.FindFriendView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 根据昵称查找好友的Presenter
 */
public class FindFriendPresenterImpl implements FindFriendPresenter {

	private FindFriendModel findFriendModel;
	private FindFriendView findFriendView;
	private FriendsListPresenter friendsListPresenter;


	public FindFriendPresenterImpl(FindFriendView myInviteListView) {
		findFriendView = myInviteListView;
		// listener is already set here because field initializers run before the constructor body,
		// even though it is declared further down.
		findFriendModel = new FindFriendModelImpl(listener);
		friendsListPresenter = new FriendsListPresenterImpl();
	}
	
	public FindFriendPresenterImpl() {
		this(null);
	}
	
	/**
	 * 从服务器根据账号找到好友
	 * @param account 昵称
	 */
	@Override
	public void searchFriend(String account) {
		findFriendModel.getSerachFriendFromNet(account);
	}
	
	private OnActionGetListener listener = new OnActionGetListener() {
		
		@Override
		public void onActionGetCompleted(boolean result, String content, HashMap<String, Object> additionalData) {
			ArrayList<SearchUserData> arrayfriend;
			if (result) {
				// A missing entry under this key becomes an empty list, so neither the merge nor
				// the view receives null.
				arrayfriend = (ArrayList<SearchUserData>)additionalData.get("UserDataBySearch");
				if (arrayfriend == null) {
					arrayfriend = new ArrayList<SearchUserData>();
				}
				friendsListPresenter.updateFriendList(arrayfriend);
			}
			else {
				arrayfriend = new ArrayList<SearchUserData>();
			}
			if (findFriendView != null) {
				findFriendView.onFriendFinded(content, arrayfriend);
			}
		}
	};
}
