/*
 * Callback that hands the add-friend page a list of recent game friends to show.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

/**
 * 添加好友页查找近期游戏好友
 *
 */
public interface RecentlyGameInfoView {

    void showRecentlyGameInfoView(ArrayList<RecentlyGameData> recentlyGameList);
}
