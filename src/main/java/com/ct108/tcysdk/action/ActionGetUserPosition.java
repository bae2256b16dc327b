/*
 * Asks the LBS component for the position of one user id and passes its success flag, message and
 * data unchanged to the listener; nothing is cached.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;

import java.util.HashMap;

/**
 * 获取指定好友的当前坐标的操作类
 */
public class ActionGetUserPosition implements LBSListener {
    private OnActionGetListener listener;

    public ActionGetUserPosition(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 获取指定好友的当前坐标的操作接口
     *
     * @param userid 好友的userid
     */
    public void getUserPosition(int userid) {
        LBS.getInstance().getLBSInfoByUserID(userid, this);
    }

    @Override
    public void onActionCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
        // With a null listener the result is dropped.
        if (listener != null)
            listener.onActionGetCompleted(succeed, msg, data);
    }
}
