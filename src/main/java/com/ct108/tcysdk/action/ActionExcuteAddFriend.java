/*
 * Answers a received friend request with a state value, always asking for a chat message and
 * carrying an optional remark. On success the local invite entry takes the new state. Only state
 * "1" also adds the returned friend to the cache and broadcasts it. Each path ends with one
 * listener call that carries the raw reply data.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 处理加好友操作类
 */
public class ActionExcuteAddFriend implements MCallBack {
    private OnActionGetListener listener;
    private int receviceid;
    private String state;

    public ActionExcuteAddFriend(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 处理加好友接口
     *
     * @param receviceid 接收申请方的id
     * @param state      邀请信息的操作状态值
     */
    public void excuteAddFriend(int receviceid, String state) {
        // Same as the three-argument form with no remark, so no Remark key is posted.
        excuteAddFriend(receviceid, state, null);
    }

    /**
     * @param receviceid 接收申请方的id
     * @param state      邀请信息的操作状态值
     * @param remark     备注信息数据
     */
    public void excuteAddFriend(int receviceid, String state, String remark) {
        // Both are saved because onCompleted needs them after the reply arrives.
        this.receviceid = receviceid;
        this.state = state;

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("receviceid", (Object) receviceid);
        postData.put("State", (Object) state);
        postData.put("isSendChatMessage", (Object) true);
        if (remark != null) {
            postData.put("Remark", (Object) remark);
        }
        Requests.excuteInvite(postData, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        if (issucceed) {
            GlobalDataOperator.updateInviteData("" + receviceid, state);
            // State must be non-null; any value other than "1" ends here after the invite update.
            if (!state.equals("1")) {
                if (listener != null)
                    listener.onActionGetCompleted(issucceed, msg, data);
                return;
            }
            // For state "1" the reply is expected to hold a FriendData under this key, which is
            // cached and then passed in the broadcast.
            FriendData fd = (FriendData) data.get("FriendData");
            GlobalDataOperator.addFriendData(fd);

            Hashtable<String, Object> ht = new Hashtable<>();
            ht.put("FriendData", fd);
            TcysdkListenerWrapper.getInstance().onCallback(8, "添加好友成功", ht);
        }

        if (listener != null)
            listener.onActionGetCompleted(issucceed, msg, data);
    }
}
