package com.beldaro.easemobchat;

import com.ct108.sdk.profile.ProfileManager;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.CtNativeImManager;
import com.beldaro.chat.callback.ChatCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 当前IM用户：用IM token登录IM模块
 */
public class EaseMobUser extends BeldaRoUser {

    private String currentUserId;

    /**
     * @param callback 登录结果
     * @param imtoken  IM token
     */
    @Override
    public void login(final ChatCallBack callback, String imtoken) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", getCurrentUserId());
        map.put("token", imtoken);
        map.put("os", 6);
        CtNativeImManager.getInstance().loginIMNet(new JSONObject(map).toString(), new ChatCallBack() {
            @Override
            public void onSuccess() {
                // 登录成功后把数据库中的会话读到内存
                BeldaRoManager.getInstance().loadAllConversations();
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    @Override
    public String setCurrentUserId(String val) {
        currentUserId = val;
        return currentUserId;
    }

    @Override
    public String getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public String getCurrentTcyUserId() {
        return "" + ProfileManager.getInstance().getUserProfile().getUserId();
    }
}
