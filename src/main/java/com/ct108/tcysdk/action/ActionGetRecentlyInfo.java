/*
 * Requests a friend's recent games, pushes the returned list to GlobalData's recentlyInfoOperator
 * when one is registered, and then gives the listener the whole reply.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取好友的最近游戏情况操作类
 */
public class ActionGetRecentlyInfo implements MCallBack {
    private OnActionGetListener listener;
    /**
     * Number of recent games asked for in each request, passed as the count argument.
     */
    private int GAME_COUNT = 3;

    public ActionGetRecentlyInfo(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 获取好友的最近游戏情况操作接口
     *
     * @param friendid 好友的id
     */
    public void getRecentlyInfo(int friendid) {
        Requests.getRecentlyGameInfo(friendid, GAME_COUNT, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        // Only result code 0 together with a RecentlyGameInfo key updates the operator; the
        // listener is called in every case.
        if (issucceed && data.containsKey("RecentlyGameInfo")) {
            ArrayList<RecentlyGameData> list = (ArrayList<RecentlyGameData>) data.get("RecentlyGameInfo");
            // The operator may be unset, and then the list reaches the caller only through data.
            if (GlobalData.getInstance().recentlyInfoOperator != null)
                GlobalData.getInstance().recentlyInfoOperator.setRecentlyInfo(list);
        }

        if (listener != null)
            listener.onActionGetCompleted(issucceed, msg, data);
    }
}
