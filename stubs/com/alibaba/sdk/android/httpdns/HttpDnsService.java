// Stand-in for Aliyun HTTPDNS (not served by any registry): the resolver service. It resolves nothing,
// so the callers fall back to the system resolver (and through it to the JVM hosts file).
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    private boolean preResolveAfterNetworkChanged;
    private final ArrayList<String> preResolveHosts = new ArrayList<String>();

    HttpDnsService() {
    }

    public void setPreResolveAfterNetworkChanged(boolean enable) {
        preResolveAfterNetworkChanged = enable;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts.addAll(hosts);
    }

    /** No address cached: the caller uses the system resolver. */
    public String getIpByHostAsync(String host) {
        return null;
    }

    /** No address cached: the caller uses the system resolver. */
    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }
}
