/*
 * Fetches the full friend list. On result code 0 it marks the list loaded in GlobalData, saves the
 * reply's timespan per user, replaces the cached list and fires a broadcast; failures are ignored
 * with no listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取所有好友的操作类
 */
public class ActionGetFriendsList implements MCallBack {
    /**
     * Suffix added to the user id to make a per-user preference key, e.g. user 1001 gives
     * "1001_friendslist_timespan".
     */
    private static final String FRIENDSLIST_TIMESPAN = "_friendslist_timespan";

    public ActionGetFriendsList() {
    }

    /**
     * 获取所有好友的操作接口
     */
    public void getAllFriends() {
        Requests.getAllFriends(this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        if (result == 0) {
            LogTcy.LogD("getAllFriends succeed");

            GlobalData.getInstance().isgotfriendlist = true;

            // The timespan may arrive as any object; its string form is parsed, so a non-numeric
            // value throws NumberFormatException.
            long timespan = Long.valueOf(data.get("timespan").toString()).longValue();
            TcySharedPreferences.setLongValue(GlobalData.getInstance().getUserBasicInfo().getUserID() + FRIENDSLIST_TIMESPAN, timespan);

            ArrayList<FriendData> list = (ArrayList<FriendData>) data.get("list");
            // A missing list leaves the current cache in place while the list is still marked as
            // loaded.
            if (list != null)
                GlobalDataOperator.restoreFriendsList(list);

            TcysdkListenerWrapper.getInstance().onCallback(11, null, null);
        }
    }
}
