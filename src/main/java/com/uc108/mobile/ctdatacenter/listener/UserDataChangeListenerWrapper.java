/*
 * Keeps a static, process-wide list of user-data listeners and passes each event to all of them in
 * registration order.
 */
package com.uc108.mobile.ctdatacenter.listener;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDataChangeListenerWrapper {

    private static ArrayList<UserDataChangeListener> listenerList = new ArrayList<UserDataChangeListener>();

    public UserDataChangeListenerWrapper() {

    }
    /**
     * 增加回调接口
     */
    public synchronized static void addUserDataChangeListener(UserDataChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per event.
        if (listener != null&&!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * 删除回调接口
     */
    public synchronized static void removeUserDataChangeListener(UserDataChangeListener listener){
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    public static void onEvent(int eventID, String eventInfo, HashMap<String,Object> extraMap){
        for (int i = 0; i <listenerList.size(); i++) {
            // The eventInfo argument is not forwarded; every listener gets an empty string
            // instead.
            listenerList.get(i).onUserDataChangeListener(eventID, "", extraMap);
        }
    }
}
