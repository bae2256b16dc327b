/*
 * Fetches friend requests by time and merges them into the local invite data. The per-user
 * timespan is read from preferences before the request and overwritten from the reply, so each
 * call sends the value saved by the last successful reply. New pending entries (state "0") become
 * unread and show the floating window's red dot; then the unread list is rebuilt and a broadcast
 * fires.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取邀请列表操作类
 */
public class ActionGetInviteList implements MCallBack {
    private static final String INVITELIST_TIMESPAN = "_invitelist_timespan";

    public ActionGetInviteList() {
    }

    /**
     * 获取邀请列表操作接口
     */
    public void getInviteList() {
        // The key combines the user id and the suffix, so each account keeps its own timestamp.
        long timespan = TcySharedPreferences.getLongValue(GlobalData.getInstance().getUserBasicInfo().getUserID() + INVITELIST_TIMESPAN);
        Requests.getInviteListByTime(timespan, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        if (result == 0) {
            LogTcy.LogD("getInviteList succeed");
            GlobalData.getInstance().isgotinvitelist = true;

            long timespan = Long.valueOf(data.get("timespan").toString()).longValue();
            TcySharedPreferences.setLongValue(GlobalData.getInstance().getUserBasicInfo().getUserID() + INVITELIST_TIMESPAN, timespan);

            ArrayList<InviteFriendData> list = (ArrayList<InviteFriendData>) data.get("list");
            if (list != null) {
                // Walks the list from last to first; each entry starts out marked as read.
                for (int i = list.size() - 1; i >= 0; i--) {
                    list.get(i).isRead = 1;
                    // A state "0" request from a sender not yet in the invite list is recorded as
                    // unread and shows the red dot at once.
                    if (!GlobalDataOperator.isInInviteList(list.get(i).FriendId) && list.get(i).State.equals("0")) {
                        GlobalDataOperator.addUnreadInviteFriendData(list.get(i));
                        list.get(i).isRead = 0;
                        FloatingWindow.showRedCircle();
                    }
                    // An entry with the same FriendId and TimeSpan is already stored and is
                    // skipped, so repeated fetches do not duplicate it.
                    if (GlobalDataOperator.isInviteListData(list.get(i).FriendId, list.get(i).TimeSpan)) {
                        LogTcy.LogW(list.get(i).FriendId + "申请信息已经存在");
                        continue;
                    }
                    // A newly stored pending entry stays unread; entries in other states are
                    // stored as read.
                    if (list.get(i).State.equals("0"))
                        list.get(i).isRead = 0;
                    GlobalDataOperator.addInviteData(list.get(i));
                }
            }
            // The unread list is rebuilt from the stored invites, and the red dot is shown again
            // if anything remains unread.
            GlobalDataOperator.initUnreadInviteList();
            if (GlobalData.getInstance().unReadInviteList.size() > 0) {
                FloatingWindow.showRedCircle();
            }
            TcysdkListenerWrapper.getInstance().onCallback(12, null, null);
        }
    }
}
