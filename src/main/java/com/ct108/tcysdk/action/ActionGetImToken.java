/*
 * Requests an IM token and passes the success flag (result code 0), the message and the raw reply
 * map straight to the listener; the token is not stored here, so callers read it from the map.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;

/**
 * 获取IM token的操作类
 */
public class ActionGetImToken implements MCallBack {
    private OnActionGetListener listener;

    public ActionGetImToken(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 获取IM token的操作接口
     */
    public void getImToken() {
        Requests.getImToken(this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        if (listener != null)
            listener.onActionGetCompleted(issucceed, msg, data);
    }
}
