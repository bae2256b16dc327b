/*
 * Loads the current user's portrait info. On result code 0 it stores that info and the
 * PendingAuditShow flag in GlobalData and broadcasts, then forwards the reply to the caller's
 * callback in every case. A lookup by user ids goes straight to the caller's callback without
 * touching GlobalData.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;

import java.util.HashMap;

/**
 * 获取用户的头像信息操作类
 */
public class ActionGetPortraitInfo implements MCallBack {
    private MCallBack callBack;

    public ActionGetPortraitInfo() {
    }

    /**
     * 获取用户的头像信息操作接口
     */
    public void getPortraitInfo(MCallBack callback) {
        // Kept in a field for onCompleted; a second call before the reply replaces it.
        callBack = callback;
        Requests.getPortraitInfo(this);
    }

    public void getPortraitInfoByUserID(int[] userids, MCallBack callback) {
        Requests.getPortraitInfoByUserID(userids, callback);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        if (result == 0) {
            GlobalData.getInstance().PendingAuditShow = (Integer) data.get("PendingAuditShow");
            GlobalData.getInstance().setMyPortraitData((PortraitData) data.get("UserPortraitInfo"));
            GlobalData.getInstance().isgotpotraitinfo = true;

            TcysdkListenerWrapper.getInstance().onCallback(13, null, null);
        }
        // Forwarded even on failure, so callers must check result themselves.
        if (callBack != null)
            callBack.onCompleted(result, msg, data);
    }
}
