/*
 * Asks the LBS component for the current position and relays its success flag, message and data
 * unchanged to the listener; nothing is stored locally.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;

import java.util.HashMap;

/**
 * 获取当前坐标的操作类
 */
public class ActionGetPosition implements LBSListener {
    private OnActionGetListener listener;

    public ActionGetPosition(OnActionGetListener listener) {
        this.listener = listener;
    }

    /**
     * 获取当前坐标的操作接口
     */
    public void getPosition() {
        LBS.getInstance().getLBSInfo(this);
    }

    @Override
    public void onActionCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
        if (listener != null)
            listener.onActionGetCompleted(succeed, msg, data);
    }
}
