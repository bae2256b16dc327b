/*
 * Plain holder of payment user fields: user, client, version, channel and exchange identifiers, an
 * IP string and an integer price.
 */
package com.ct108.sdk.payment.common;

public class PayUserInfo
{
    //用户ID
    public int userId;
    public String clientId;
    public String version;
    public String channelId;
    public int exchangeId;
    public String ip;
    public int price;
}
