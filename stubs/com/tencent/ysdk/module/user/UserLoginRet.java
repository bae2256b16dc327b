// Stand-in for the Tencent YSDK (not served by any registry): a sign-in result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret = 1;
    public int flag = 3100;
    public int platform;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    String accessToken = "";
    String refreshToken = "";
    String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getPayToken() {
        return payToken;
    }

    /** Stand-in only: the tokens YSDK hands out on a sign-in. */
    public void setTokens(String accessToken, String refreshToken, String payToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.payToken = payToken;
    }

    /** Stand-in only: copies this record into the caller's object, as getLoginRecord does. */
    public void copyTo(UserLoginRet to) {
        to.ret = ret;
        to.flag = flag;
        to.platform = platform;
        to.msg = msg;
        to.open_id = open_id;
        to.pf = pf;
        to.pf_key = pf_key;
        to.accessToken = accessToken;
        to.refreshToken = refreshToken;
        to.payToken = payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", msg=" + msg
                + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
