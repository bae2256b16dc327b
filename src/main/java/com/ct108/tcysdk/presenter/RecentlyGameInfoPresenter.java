package com.ct108.tcysdk.presenter;

/**
 * 获取，最近游戏信息列表
 */
public interface RecentlyGameInfoPresenter {
	/**
	 * 加载最近游戏信息列表。有缓存就从缓存加载，没有就从服务器加载。排序顺序从后台
	 * @param userID 戏友个人资料界面的人的ID
	 */
	public void loadRecentlyGameInfo(int userID);
}
