package com.ct108.sdk.payment.common;

/**
 * 一种支付方式（配置 payways 的一项）
 */
public class PayWayInfo {
    private int id;
    private String name;
    private String payMethod;
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 支付方式实现类的类名
     */
    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
