/*
 * Holds one process-wide record of the tokens and identity returned by a third-party login.
 * getInstance creates it lazily, and it is filled either field by field or all at once from a
 * result map by setThirdLoginData. Other code reads it back later, for example the access token
 * and open ID used to query the provider for profile data.
 */
package com.ct108.sdk.identity.ThirdLogin;

import java.util.HashMap;

public class ThirdLoginData {

    private static ThirdLoginData mInstance;

    public static ThirdLoginData getInstance(){
        if (null == mInstance) {
            mInstance = new ThirdLoginData();
        }
        return mInstance;
    }

    private int userType;
    private String openID;
    private String accessToken;
    private String refreshToken;
    private String tokenExpires;
    private String partnerAppID;


    private String unionID;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenExpires() {
        return tokenExpires;
    }

    public void setTokenExpires(String tokenExpires) {
        this.tokenExpires = tokenExpires;
    }

    public String getPartnerAppID() {
        return partnerAppID;
    }

    public void setPartnerAppID(String partnerAppID) {
        this.partnerAppID = partnerAppID;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }


    /**
     * Copies the login result map into the fields. Each of the five string keys must be present,
     * because a missing key makes toString throw NullPointerException, and UserType must hold an
     * Integer. UnionID is optional; when it is absent, the previous value is kept rather than
     * cleared.
     */
    public void setThirdLoginData(HashMap<String, Object> data) {

        accessToken = data.get("AccessToken").toString();
        refreshToken = data.get("RefreshToken").toString();
        openID = data.get("OpenID").toString();
        tokenExpires = data.get("TokenExpires").toString();
        partnerAppID = data.get("PartnerAppID").toString();

        if (data.containsKey("UnionID")){
            unionID = data.get("UnionID").toString();

        }

        userType = (Integer) data.get("UserType");
    }
}
