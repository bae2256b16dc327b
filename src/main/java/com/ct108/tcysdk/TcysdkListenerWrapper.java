package com.ct108.tcysdk;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 把 tcysdk 的状态回调分发给所有注册的监听者
 */
public class TcysdkListenerWrapper {

    private static TcysdkListenerWrapper instance;
    private final ArrayList<TcysdkListener> listeners = new ArrayList<TcysdkListener>();

    public static synchronized TcysdkListenerWrapper getInstance() {
        if (instance == null) {
            instance = new TcysdkListenerWrapper();
        }
        return instance;
    }

    public synchronized void addListener(TcysdkListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(TcysdkListener listener) {
        listeners.remove(listener);
    }

    public void onCallback(int status, String msg, Hashtable<String, Object> data) {
        ArrayList<TcysdkListener> copy;
        synchronized (this) {
            copy = new ArrayList<TcysdkListener>(listeners);
        }
        for (TcysdkListener listener : copy) {
            listener.onCallback(status, msg, data);
        }
    }
}
