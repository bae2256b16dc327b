// Stand-in for Aliyun HTTPDNS (not served by any registry): hands out the one resolver service.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
