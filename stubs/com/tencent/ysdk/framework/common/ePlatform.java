// Stand-in for the Tencent YSDK (not served by any registry): the sign-in platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2), Guest(3);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
