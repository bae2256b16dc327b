package com.ct108.tcysdk.listener;

import java.util.HashMap;

public interface OnActionGetListener {
    void onActionGetCompleted(boolean result, String msg, HashMap<String, Object> data);
}
