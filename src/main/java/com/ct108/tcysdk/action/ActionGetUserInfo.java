/*
 * Looks up a user by id or nickname through the same server search as friend search, but passes
 * the key untrimmed; the listener receives success for result code 0 plus the message and the raw
 * reply unchanged.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;

/**
 * 获取用户信息操作类
 */
public class ActionGetUserInfo implements MCallBack {
    private OnActionGetListener listener;

    public ActionGetUserInfo(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 获取用户信息操作接口
     *
     * @param key userid或者nickname
     */
    public void getUserInfo(String key) {
        Requests.searchFriend(key, this);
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
