package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

/**
 * 好友列表界面Presenter
 */
public interface FriendsListPresenter {
	/**
	 * 从本地加载好友列表
	 */
	public void loadFriendListFromMemory();
	
	/**
	 * 根据好友id找到FriendData
	 */
	public FriendData getFriendDataByFriendID(String friendID);
	
	/**
	 * 根据后台注册user信息更新friend信息
	 */
	public void updateFriendList(ArrayList<SearchUserData> arrayfriend);
}
