// Stand-in for the Tencent YSDK (not served by any registry): the billing result listener.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
