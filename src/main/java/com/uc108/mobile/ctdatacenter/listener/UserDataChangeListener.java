package com.uc108.mobile.ctdatacenter.listener;

import java.util.HashMap;

/**
 * 用户数据变化（登录、注册...）的监听
 */
public interface UserDataChangeListener {
    void onUserDataChangeListener(int eventID, String eventInfo, HashMap<String, Object> extraMap);
}
