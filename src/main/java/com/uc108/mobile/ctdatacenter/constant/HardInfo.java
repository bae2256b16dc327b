package com.uc108.mobile.ctdatacenter.constant;

/**
 * 设备硬件信息
 */
public class HardInfo {
    private String imei;
    private String imsi;
    private String wifiID;
    private String systemId;
    private String simSerialNumber;
    private String hardID;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getWifiID() {
        return wifiID;
    }

    public void setWifiID(String wifiID) {
        this.wifiID = wifiID;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setHardID(String hardID) {
        this.hardID = hardID;
    }
}
