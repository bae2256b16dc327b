/*
 * Public-field record of one user's portrait: URL, key, source app, update timestamp and status.
 * status takes the STATUS_ codes 0, 1 and 2, and the PEDINGAUDIT values 1 and 0 select whether a
 * portrait still under review is shown.
 */
package com.ct108.tcysdk.data.struct;

public class PortraitData {
    public static int PEDINGAUDITSHOW = 1;//需要显示审核中的头像
    public static int PEDINGAUDITHIDE = 0;//不需要显示审核中的头像

    public static int STATUS_AUDING = 0;  //审核中
    public static int STATUS_AUDINGSUCCEED = 1; //审核通过
    public static int STATUS_AUDINGFAILED = 2; //审核不通过

    public int userid;
    public String portraiturl;
    public int status;
    public long updatetimestamp;
    public String portraitkey;
    public int fromappid;
}
