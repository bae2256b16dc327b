package com.ct108.tcysdk.listener;

public interface OnActionListener {
    void onActionCompleted(boolean result, String msg);
}
