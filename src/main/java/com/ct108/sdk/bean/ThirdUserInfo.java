package com.ct108.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号（QQ、微信）的用户信息
 */
public class ThirdUserInfo {
    private String nickName;

    public ThirdUserInfo() {
    }

    public ThirdUserInfo(JSONObject json) throws JSONException {
        this.nickName = json.getString("NickName");
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
