/*
 * Fetches a friend's recently played games through ActionGetRecentlyInfo or reads them from
 * GlobalData's recentlyInfoOperator. The server path passes null to the nested listener both on
 * failure and when "RecentlyGameInfo" is missing, so callers cannot tell the two apart. The local
 * path returns null when no operator is set.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetRecentlyInfo;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentlyGameInfoModelImpl implements RecentlyGameInfoModel{

    @Override
    public void loadRecentlyGameInfoFromServer(int friendId, final getRecentlyGameInfoListener listener) {

        ActionGetRecentlyInfo getRecentlyInfoAction = new ActionGetRecentlyInfo(new OnActionGetListener() {

            @Override
            public void onActionGetCompleted(boolean success, String errMsg, HashMap<String, Object> result) {
                ArrayList<RecentlyGameData> recentlyGameList;
                // Checking the key as well as the flag makes a successful call without data count
                // as a failure and get logged.
                if (!success || result.get("RecentlyGameInfo") == null) {
                    LogTcy.LogD("UserDetail get failed" + errMsg);
                    listener.getRecentlyGameInfoCompletely(null);
                } else {
                    // Unchecked cast: a value of another type under this key would throw a
                    // ClassCastException here.
                    recentlyGameList = ((ArrayList<RecentlyGameData>) result.get("RecentlyGameInfo"));
                    listener.getRecentlyGameInfoCompletely(recentlyGameList);
                }
            }
        });
        getRecentlyInfoAction.getRecentlyInfo(friendId);
    }

    @Override
    public ArrayList<RecentlyGameData> loadRecentlyGameInfoFromLocal(int friendId) {
        ArrayList<RecentlyGameData> recentlyGameList;
        // Without an operator there is no local store to read, so null is returned.
        if (GlobalData.getInstance().recentlyInfoOperator != null) {
            recentlyGameList = GlobalData.getInstance().recentlyInfoOperator.getRecentlyGameData(friendId);
        } else {
            recentlyGameList = null;
        }
        return recentlyGameList;
    }

    /**
     * The list is null on any server failure or missing result.
     */
    public static interface getRecentlyGameInfoListener {
        void getRecentlyGameInfoCompletely(ArrayList<RecentlyGameData> recentlyGameList);
    }
}
