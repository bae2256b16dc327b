/*
 * Deletes a friend on the server. On success it removes the friend from the local cache and
 * broadcasts the removal through TcysdkListenerWrapper, then tells the listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 删除好友操作类
 */
public class ActionDeleteFriend implements MCallBack {
    private OnActionListener listener;
    private int friendid;

    public ActionDeleteFriend(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 删除好友接口
     *
     * @param friendid 删除好友的id
     */
    public void deleteFriend(int friendid) {
        // Stored so onCompleted knows which friend to remove; starting a second delete on the same
        // instance before the first reply overwrites it.
        this.friendid = friendid;
        Requests.deleteFriend(friendid, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        if (issucceed) {
            // The cache uses string ids, so the int is converted by concatenation, e.g. 1234
            // becomes "1234".
            GlobalDataOperator.deleteFriend("" + friendid);

            Hashtable<String, Object> ht = new Hashtable<>();
            ht.put("friendid", friendid);
            TcysdkListenerWrapper.getInstance().onCallback(19, null, ht);
        }

        if (listener != null)
            listener.onActionCompleted(issucceed, msg);
    }
}
