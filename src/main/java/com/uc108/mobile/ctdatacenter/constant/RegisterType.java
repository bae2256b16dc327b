package com.uc108.mobile.ctdatacenter.constant;

/**
 * Passed as registerType in the payload of event 13 from UserDataCenter.
 */
public enum RegisterType {
    AUTO,         //自动注册
    MOBILE,       //手机号注册
    USERNAME,     //用户名注册
    QQ,           //qq注册
    WECHAT        //微信注册
}
