package com.ct108.sdk;

/**
 * 支付参数的一个键值对（交给 JniHelper.GetPayUrl）
 */
public class PayParamsInfo {
    private String key;
    private String value;

    public PayParamsInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
