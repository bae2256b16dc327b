package com.ct108.sdk.profile;

import android.text.TextUtils;

import com.ct108.sdk.usercenter.UserArea;

/**
 * 当前登录用户的资料，由登录和资料修改的结果填写
 */
public class UserProfile {
    private int userId;
    private String username = "";
    private String account = "";
    private String nickName = "";
    private int gender;
    private String mobile = "";
    private String birthday = "";
    private UserArea userArea;
    private String realName = "";
    private String cardID = "";
    private String token = "";
    private String thirdUserToken = "";
    private String smsToken = "";
    private int userType;
    private boolean oldPasswordNull;
    private String dcUniqueCode = "";
    private String expiredTimestamp = "";

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public UserArea getUserArea() {
        return userArea;
    }

    public void setUserArea(UserArea userArea) {
        this.userArea = userArea;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    /**
     * 填写过真实姓名即视为已实名认证
     */
    public boolean isRealNameAuthention() {
        return !TextUtils.isEmpty(realName);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getThirdUserToken() {
        return thirdUserToken;
    }

    public void setThirdUserToken(String thirdUserToken) {
        this.thirdUserToken = thirdUserToken;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isOldPasswordNull() {
        return oldPasswordNull;
    }

    public void setOldPasswordNull(boolean oldPasswordNull) {
        this.oldPasswordNull = oldPasswordNull;
    }

    public String getDcUniqueCode() {
        return dcUniqueCode;
    }

    public void setDcUniqueCode(String dcUniqueCode) {
        this.dcUniqueCode = dcUniqueCode;
    }

    public String getExpiredTimestamp() {
        return expiredTimestamp;
    }

    public void setExpiredTimestamp(String expiredTimestamp) {
        this.expiredTimestamp = expiredTimestamp;
    }
}
