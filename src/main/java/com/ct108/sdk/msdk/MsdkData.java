/*
 * Lazily created, process-wide holder for the current YSDK login's open id, pf, pf key and tokens.
 * MsdkCallback fills it, and MsdkPlugin reads it to build the login and pay extras. Getters turn
 * null into an empty string, except getaccesstokenexpire, which can return null. clear drops the
 * instance, so the next gettheOnly starts with all fields null.
 */
package com.ct108.sdk.msdk;

import java.util.HashMap;

public class MsdkData {

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Creates the instance on first use, so reads made before any login get empty strings instead
     * of failing.
     */
    public static MsdkData gettheOnly() {
        if (theOnly == null) {
            theOnly = new MsdkData();
        }
        return theOnly;
    }

    public static void clear() {
        if (theOnly != null) {
            theOnly = null;
        }
    }

    public void setbasicinfo(String openid, String pf, String pfkey) {
        this.openId = openid;
        this.pf = pf;
        this.pf_key = pfkey;
    }

    /**
     * MsdkCallback passes the refresh token as the second argument.
     */
    public void setlogininfo(String accesstoken, String accesstokenexpire) {
        this.accesstoken = accesstoken;
        this.accesstokenexpire = accesstokenexpire;
    }

    /**
     * Only the token is kept; the expiry argument is discarded here and in setrefreshinfo.
     */
    public void setpayinfo(String paytoken, long paytokenexpire) {
        this.paytoken = paytoken;
    }

    public void setrefreshinfo(String wxrefreshtoken, long wxrefreshtokenexpire) {
        this.wxrefreshtoken = wxrefreshtoken;
    }

    public String getopenid() {
        return openId == null ? "" : openId;
    }

    public String getpf() {
        return pf == null ? "" : pf;
    }

    public String getpf_key() {
        return pf_key == null ? "" : pf_key;
    }

    public String getaccesstoken() {
        return accesstoken == null ? "" : accesstoken;
    }

    public String getpaytoken() {
        return paytoken == null ? "" : paytoken;
    }

    public String getaccesstokenexpire() {
        return accesstokenexpire;
    }

    public String getwxrefreshtoken() {
        return wxrefreshtoken == null ? "" : wxrefreshtoken;
    }

    /**
     * Builds a new map on each call, so MsdkPlugin.getPayExtraUrl can add keys without touching
     * stored state; before a login every value is an empty string.
     */
    public HashMap<String, String> getpayextraurl() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("third_access_token", getaccesstoken());
        map.put("third_pay_token", getpaytoken());
        map.put("third_pf", getpf());
        map.put("third_pf_key", getpf_key());
        map.put("third_open_id", getopenid());
        return map;
    }

    private static MsdkData theOnly = null;
    private String openId;
    private String accesstokenexpire;
    private String paytoken;
    private String pf_key;
    private String pf;
    private String accesstoken;
    private String wxrefreshtoken;

    private String offerId;

}
