// Stand-in for the Tencent YSDK (not served by any registry): a friends/relation query result.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public int ret;
    public int flag;
    public String msg = "";
}
