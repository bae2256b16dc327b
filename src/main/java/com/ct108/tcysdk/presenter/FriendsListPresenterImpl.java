/*
 * Reads the in-memory friend list from FriendsListModelImpl to sort it for a view, to look up one
 * friend by id, or to merge search results into stored friends. In updateFriendList, each search
 * result is matched by id through getFriendDataByFriendID. Each match is rebuilt by
 * searchUsertoFriendData and passed to GlobalDataOperator.addFriendData.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.model.FriendsListModel;
import com.ct108.tcysdk.model.FriendsListModelImpl;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendsListView;

import java.util.ArrayList;

/**
 * 管理好友列表界面Presenter
 */
public class FriendsListPresenterImpl implements FriendsListPresenter {

	private FriendsListModel friendsListModel;
	private FriendsListView friendsListView;

	public FriendsListPresenterImpl(FriendsListView myFriendsListView) {
		friendsListView = myFriendsListView;
		friendsListModel = new FriendsListModelImpl();
	}
	
	public FriendsListPresenterImpl() {
		this(null);
	}
	
	/**
	 * 从本地加载好友列表
	 */
	@Override
	public void loadFriendListFromMemory() {
		
		// Without a view nothing is loaded, so after the no-argument constructor this does
		// nothing.
		if (friendsListView != null) {
			ArrayList<FriendData> result = friendsListModel.loadFriendListFromMemory();
			Tools.sortFriendList(result);
			friendsListView.onFriendListLoaded(result);
		}
		
	}
	
	/**
	 * 根据好友id找到FriendData
	 */
	@Override
	public FriendData getFriendDataByFriendID(String friendID) {
		// Reloads from the model on every call and scans in order, returning the first entry whose
		// FriendId equals friendID. It returns null when the list is null or nothing matches.
		// Stored entries need a non-null FriendId.
		ArrayList<FriendData> result = friendsListModel.loadFriendListFromMemory();
		if (result != null) {
			for(int i=0; i<result.size(); ++i) {
				if (result.get(i).FriendId.equals(friendID)) {
					return result.get(i);
				}
			}
			return null;
		}else {
			return null;
		}
	}
	
	/**
	 * 根据后台注册user信息更新friend信息
	 */
	@Override
	public void updateFriendList(ArrayList<SearchUserData> arrayfriend) {
		FriendData temp;
		// Search results with no stored friend of the same id are skipped, so only ids already in
		// the friend list are passed on.
		for (int i = 0; i < arrayfriend.size(); i++) {
			temp = getFriendDataByFriendID(arrayfriend.get(i).FriendId);
			if (temp != null) {
				GlobalDataOperator.addFriendData(searchUsertoFriendData(arrayfriend.get(i), temp));
			}
		}
	}
	/**
	 * 把SearchUserData转为FriendData格式
	 */
	private FriendData searchUsertoFriendData(SearchUserData data,FriendData friendData) {
		FriendData temp = null;
		// Profile fields come from the search result, while AddState, isDeleted, GameCode and the
		// source fields are kept from the stored entry. A FriendId mismatch yields null, which
		// updateFriendList never hits because it always passes a matching entry.
		if (data.FriendId.equals(friendData.FriendId))//如果数据一致
		{
			temp = new FriendData();
			temp.FriendId = data.FriendId;//好友账号的数字ID
			temp.PortraitUrl = data.PortraitUrl;// 头像
			temp.Remark = data.Remark;//好友备注名
			temp.FriendName = data.FriendName;//好友昵称
			temp.State = data.State;//好友状态
			temp.setOnAppName(data.getOnAppName());//当前在玩App的名字
			temp.PortraitStatus = data.PortraitStatus;//用户是否设置头像了
			temp.Sex = data.Sex;//性别
			
			temp.AddState = friendData.AddState;
			temp.isDeleted = friendData.isDeleted;//好友是否被删除
			temp.GameCode = friendData.GameCode;//最后一次进入的游戏
			
			temp.Source = friendData.Source;
			temp.SourceName = friendData.SourceName;
			temp.FromAppId = friendData.FromAppId;
			temp.FromAppName = friendData.FromAppName;
		}
		
		return temp;
	}
}
