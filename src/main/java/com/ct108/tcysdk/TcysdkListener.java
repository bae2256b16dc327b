package com.ct108.tcysdk;

import java.util.Hashtable;

/**
 * tcysdk 状态回调
 */
public interface TcysdkListener {
    void onCallback(int status, String msg, Hashtable<String, Object> data);
}
