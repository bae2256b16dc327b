/*
 * Deletes a friend-request entry on the server and, only when the result code is 0, drops it from
 * the local invite data before notifying the listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

/**
 * 删除邀请信息操作类
 */
public class ActionDeleteInvite implements MCallBack {
    private OnActionListener listener;
    private String friendid;

    public ActionDeleteInvite(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 删除邀请信息接口
     *
     * @param friendid 加好友申请者的id
     */
    public void deleteInvite(String friendid) {
        // Kept for onCompleted, which runs after the reply; the same id is used for both the
        // request and the local delete.
        this.friendid = friendid;
        Requests.deleteInvite(friendid, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        if (issucceed)
            GlobalDataOperator.deleteInviteData(friendid);

        if (listener != null)
            listener.onActionCompleted(issucceed, msg);
    }
}
