/*
 * Changes a friend's remark on the server and updates the local friend cache on success. Success
 * needs both result code 0 and a true Data field in the reply's JSON.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改好友备注数据的操作类
 */
public class ActionModifyRemark implements MCallBack {
    private OnActionListener listener;
    private int friendid;
    private String remark;

    public ActionModifyRemark(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 修改好友备注数据的操作接口
     *
     * @param friendid 好友id
     * @param remark   备注字符串
     */
    public void modifyRemark(int friendid, String remark) {
        // Kept for onCompleted, which applies this remark to this friend after the reply.
        this.friendid = friendid;
        this.remark = remark;

        HashMap<String, Object> postData = new HashMap<String, Object>();
        postData.put("FriendId", friendid);
        postData.put("Remark", (Object) remark);
        Requests.excuteRemark(postData, this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        // Starts true, so if the reply has no jsonobject the exception below is swallowed and only
        // the result code decides.
        boolean isSuss = true;
        try {
            JSONObject jsonObject = (JSONObject) data.get("jsonobject");
            // optBoolean gives false when Data is absent, and optString gives an empty string when
            // Message is absent, which then replaces the original message.
            isSuss = jsonObject.optBoolean("Data");
            msg = jsonObject.optString("Message");
        } catch (Exception e) {

        }

        if (result == 0 && isSuss == true)
            issucceed = true;

        if (issucceed)
            GlobalDataOperator.updateFriendRemark(friendid, remark);

        if (listener != null)
            listener.onActionCompleted(issucceed, msg);
    }
}
