package com.ct108.sdk.payment.common;

/**
 * 卡支付表单数据
 */
public class PayCardInfo {
    public String cardNumber;
    public String cardPwd;
    public String verifyCode;
    public String verifyCodeKey;
}
