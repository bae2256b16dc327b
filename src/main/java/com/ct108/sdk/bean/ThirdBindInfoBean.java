package com.ct108.sdk.bean;

/**
 * 账号绑定某类第三方账号的情况
 */
public class ThirdBindInfoBean {
    private int userType;
    private boolean bindThirdAccount;
    private boolean bindThisAppGroupThirdAccount;
    private String partnerAppID;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isBindThirdAccount() {
        return bindThirdAccount;
    }

    public void setBindThirdAccount(boolean bindThirdAccount) {
        this.bindThirdAccount = bindThirdAccount;
    }

    public boolean isBindThisAppGroupThirdAccount() {
        return bindThisAppGroupThirdAccount;
    }

    public void setBindThisAppGroupThirdAccount(boolean bindThisAppGroupThirdAccount) {
        this.bindThisAppGroupThirdAccount = bindThisAppGroupThirdAccount;
    }

    public void setPartnerAppID(String partnerAppID) {
        this.partnerAppID = partnerAppID;
    }
}
