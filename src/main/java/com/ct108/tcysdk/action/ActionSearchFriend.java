/*
 * Searches for a user by id or nickname after trimming surrounding whitespace, and reports success
 * for result code 0 to the listener along with the raw reply data.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;

/**
 * 搜索好友的操作类
 */
public class ActionSearchFriend implements MCallBack {
    protected OnActionGetListener listener;

    public ActionSearchFriend(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 搜索好友的操作接口
     *
     * @param key 好友的userid或者nickname
     */
    public void searchFriend(String key) {
        // Because of the trim, " bob " and "bob" send the same key; a null key throws
        // NullPointerException.
        Requests.searchFriend(key.trim(), this);
    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        boolean issucceed = false;
        if (result == 0)
            issucceed = true;

        if (result != -1)
            msg = "\u5bf9\u4e0d\u8d77\uff0c\u641c\u7d22\u4e0d\u5230\u4f60\u7684\u597d\u53cb";

        if (listener != null)
            listener.onActionGetCompleted(issucceed, msg, data);
    }
}
