/*
 * Shows a user's recent games from the local cache when it is fresh, and otherwise asks the
 * server. The server result arrives in getRecentlyGameInfoCompletely, because the presenter
 * registers itself as the model's listener.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.model.RecentlyGameInfoModel;
import com.ct108.tcysdk.model.RecentlyGameInfoModelImpl;
import com.ct108.tcysdk.view.RecentlyGameInfoView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 获取，最近游戏信息列表
 */
public class RecentlyGameInfoPresenterImpl implements RecentlyGameInfoPresenter, RecentlyGameInfoModelImpl.getRecentlyGameInfoListener {
	
	private RecentlyGameInfoModel recentlyGameInfoModel;
	private RecentlyGameInfoView recentlyGameInfoView;
	
	public RecentlyGameInfoPresenterImpl(RecentlyGameInfoView view) {
		recentlyGameInfoView = view;
		recentlyGameInfoModel = new RecentlyGameInfoModelImpl();
	}

	/**
	 * 加载最近游戏信息列表。有缓存就从缓存加载，没有就从服务器加载。排序顺序从后台
	 * @param userID 戏友个人资料界面的人的ID
	 */
	@Override
	public void loadRecentlyGameInfo(int userID) {
		ArrayList<RecentlyGameData> data = recentlyGameInfoModel.loadRecentlyGameInfoFromLocal(userID);
		long nowtime = new Date().getTime();
		// 1000*3600*24 = 86,400,000, which still fits in an int before widening to long.
		long onedaytime = 1000*3600*24;//一天的毫秒数
		// Freshness is judged only by the first entry's timespan. A null or empty cache, or one
		// whose first entry is at least a day old, goes to the server.
		if (data == null || data.size() <= 0 || nowtime - data.get(0).timespan >= onedaytime) {//从服务器加载
			recentlyGameInfoModel.loadRecentlyGameInfoFromServer(userID, this);
		} else {//从本地加载
			recentlyGameInfoView.showRecentlyGameInfoView(data);
		}
	}

	@Override
	public void getRecentlyGameInfoCompletely(ArrayList<RecentlyGameData> change) {
		// A null server result leaves the view unchanged.
		if (change != null) {
			if(recentlyGameInfoView != null) {
				recentlyGameInfoView.showRecentlyGameInfoView(change);
			}
		}
	}

}
