// Stand-in for the Tencent YSDK (not served by any registry): a wake-up (launch from QQ/WeChat) result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int ret;
    public int flag;
    public int platform;
    public String msg = "";
    public String open_id = "";
}
