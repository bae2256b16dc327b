/*
 * Sends a friend request to receviceid and reports the outcome. addFriend builds a post map from
 * the target id, the game app id held in GlobalData and up to four optional caller fields, then
 * passes it to Requests with this object as the callback; onCompleted turns the result code into a
 * success flag for the listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请加好友操作类
 */
public class ActionAddFriend implements MCallBack {
    private OnActionListener listener;

    public ActionAddFriend(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 申请加好友接口
     *
     * @param receviceid 接收申请方的id
     * @param data       申请时的资料
     */
    public void addFriend(int receviceid, Map<String, Object> data) {
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("receviceid", (Object) receviceid);
        // GlobalData must already hold the user's basic info, because the app id comes from there
        // and not from the caller.
        postData.put("FromAppId", (Object) GlobalData.getInstance().getUserBasicInfo().getGameAppID());
        // A null data map is allowed and sends only the two required fields; keys other than the
        // four copied below are dropped.
        if (data != null) {
            if (data.containsKey("inviteinfo"))
                postData.put("inviteinfo", data.get("inviteinfo"));

            if (data.containsKey("Source"))
                postData.put("Source", data.get("Source"));

            if (data.containsKey("Remark"))
                postData.put("Remark", data.get("Remark"));

            if (data.containsKey("ThroughData"))
                postData.put("ThroughData", data.get("ThroughData"));
        }
        Requests.addFriend(postData, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        // Only result code 0 counts as success; any other code reports failure with the server
        // message.
        if (result == 0)
            issucceed = true;

        if (listener != null)
            listener.onActionCompleted(issucceed, msg);
    }
}
