/*
 * Resolves host names to IP addresses through the Alibaba Cloud HttpDNS SDK, held in one static
 * service that init creates. A null host yields null, except in transformURLCT, which hands a null
 * URL back unchanged. Otherwise the lookups return the host itself when a system proxy is set,
 * when init has not run, when the SDK throws, or when the SDK gives no answer. The CT variants ask
 * the SDK once. getIpsByHost and getIpByHost also add the host to pre-resolution and poll the SDK
 * again for about 500 ms. Each step reports an event key through the onEvent overloads.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.ct108.sdk.CT108SDKManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 *  阿里云DNS，简单封装一层
 */

public class AliHttpDNSUtils {
    /**
     * Account id handed to HttpDns.getService in init.
     */
    private static final String ALUYUN_ID = "YOUR_ALIYUN_ACCOUNT_ID";

    /**
     * Null until init runs. Every lookup checks it and returns the host unresolved while it is
     * null.
     */
    private static HttpDnsService httpdns;

    /**************************   事件********************************************/
    private static final String PREFIX = "call_";  // 前缀

    private static final String POSTFIX_CALL = ""; // 调用次数

    private static final String KEY_SPEND_TIME = "spend_time";
    private static final String POSTFIX_SPEND_TIME = "_spendtime"; // 耗時

    private static final String POSTFIX_HOST_IS_NULL = "_host_is_null"; // 入参是null
    private static final String POSTFIX_RETURN_NULL = "_return_null"; // 返回是null

    private static final String POSTFIX_IS_USE_PROXY = "_useproxy"; // 是否使用代理

    private static final String POSTFIX_EXCEPTION = "_exception"; // 异常

    /**
     * Event postfix recorded when a polling loop gives up because MAX_TIME has passed.
     */
    private static final String POSTFIX_TIME_MORE_THAN_500MS = "_500"; // 耗时超过500ms

    /**
     * Event keys are PREFIX + method name + postfix. For example, "call_getIpByHost_spendtime" is
     * the key for the time spent in getIpByHost.
     */
    private static final String METHOD_NAME_GET_IPS_BY_HOST = "getIpsByHost";
    private static final String METHOD_NAME_GET_IPS_BY_HOST_CT = "getIpsByHostCT";

    private static final String METHOD_NAME_GET_IP_BY_HOST = "getIpByHost";
    private static final String METHOD_NAME_GET_IP_BY_HOST_CT = "getIpByHostCT";

    private static final String METHOD_NAME_TRAMSFORM_URL_CT = "transformURLCT";

    /**************************   事件********************************************/

    public static void init(Context context) {
        // Creates the service only once. Later calls, even with another context, keep the first
        // one.
        if (httpdns == null) {
            httpdns = HttpDns.getService(context, ALUYUN_ID);
            // Asks the SDK to resolve its pre-resolve hosts again after a network change.
            httpdns.setPreResolveAfterNetworkChanged(true);
        }
    }

    /**
     * 设置预解析 域名
     * @param hosts 设置需要预解析的域名列表
     */
    public static void addPreResolveHosts(ArrayList<String> hosts) {
        // Does nothing before init or for a null list.
        if (httpdns != null && hosts != null) {
            httpdns.setPreResolveHosts(hosts);
        }
    }

    /**
     * 功能: 通过DNS获取此域名的所有Ip(异步)
     *
     * @param host 域名
     * @return Ip数组
     */
    public static String[] getIpsByHostCT(String host) {
        long startTime = System.currentTimeMillis();

        // 调用次数
        onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_CALL);

        String[] ipsByHost = null;
        // A null host returns null. Every other fallback returns the host as a one-element array.
        if (host == null) {
            onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_HOST_IS_NULL);
            onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
        } else {
            // With a system proxy configured, the SDK is not consulted and the host itself is
            // returned as the only entry.
            if (AliHttpDNSUtils.isUseProxy()) {
                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_IS_USE_PROXY);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_RETURN_NULL);
                ipsByHost = new String[]{host};
            } else if (httpdns == null) {
                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_RETURN_NULL);
                ipsByHost = new String[]{host};
            } else {
                // 正常调用
                try {
                    // A single SDK lookup, with none of the polling that getIpsByHost adds.
                    ipsByHost = httpdns.getIpsByHostAsync(host);
                } catch (Exception e) {
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_RETURN_NULL);
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_EXCEPTION);
                    return new String[]{host};
                }

                onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                // Only null is replaced by the host, so an empty array from the SDK is returned as
                // it is.
                if (ipsByHost == null) {
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST_CT, POSTFIX_RETURN_NULL);
                    ipsByHost = new String[]{host};
                }

            }
        }
        return ipsByHost;

    }

    /**
     * 功能: 通过DNS获取此域名的一个Ip(异步)
     *
     * @param host 域名
     * @return 此域名的一个Ip【如果无法拿到Ip时返回Host的原始地址】
     */
    public static String getIpByHostCT(String host) {
        // 调用次数
        onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_CALL);
        long startTime = System.currentTimeMillis();

        String ip = null;

        // A null host returns null. Every later path replaces a null SDK answer with the host.
        if (host == null) {
            ip = null;
            onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_HOST_IS_NULL);
            onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
        } else {
            if (AliHttpDNSUtils.isUseProxy()) {
                ip = host;

                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_IS_USE_PROXY);
                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_RETURN_NULL);

            } else if (httpdns == null) {
                ip = host;

                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_RETURN_NULL);
            } else {

                // 正常调用
                try {
                    ip = httpdns.getIpByHostAsync(host);
                } catch (Exception e) {
                    // An SDK exception returns the host straight from the catch, after recording
                    // the time, null-result and exception events.
                    ip = host;
                    onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                    onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_RETURN_NULL);
                    onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_EXCEPTION);

                    return ip;
                }

                onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_SPEND_TIME, startTime);
                if (ip == null) {
                    ip = host;
                    onEvent(METHOD_NAME_GET_IP_BY_HOST_CT, POSTFIX_RETURN_NULL);
                }
            }
        }

        return ip;
    }

    /**
     * 类似getIpByHost，通过调用httpdns服务器，转化url，获得最终用于网络请求的url串。
     * @param url 原始url串，含有URL的网络请求，可以直接将url传递进来
     * @return 转化的url，将url中的host替换为对应的ip后的url。如果无法获取ip则返回原始url
     */
    public static URL transformURLCT(URL url) throws MalformedURLException {
        // 调用次数
        onEvent(METHOD_NAME_TRAMSFORM_URL_CT, POSTFIX_CALL);

        // 获取Host，通过Host获取IP后拼装。host是不带端口号的
        String host = null;
        // A null URL is returned as null after its event is recorded.
        if (url == null) {
            url = null;

            onEvent(METHOD_NAME_TRAMSFORM_URL_CT, POSTFIX_HOST_IS_NULL);
        } else {
            host = url.getHost();
            if (host == null) {
                onEvent(METHOD_NAME_TRAMSFORM_URL_CT, POSTFIX_HOST_IS_NULL);
            } else {
                // 通过Httpdns获取IP
                String ip = getIpByHostCT(host);
                // For a non-null host, getIpByHostCT returns the host itself on every fallback,
                // and the URL is then rebuilt unchanged.
                if (ip != null) {
                    // Only the first occurrence of the host text is replaced by the IP, so the
                    // scheme, port, path and query stay as they were.
                    String newUrl = url.toString().replaceFirst(host, ip); // 将获取的host换成IP
                    // new URL throws MalformedURLException if the substituted string is not a
                    // valid URL, and the exception goes to the caller.
                    url = new URL(newUrl);
                }
            }

        }

        return url;
    }
    //预解析
    private static void resolveHost(String host) {
        // Wraps one host in a list for addPreResolveHosts, which does nothing before init.
        ArrayList<String> domainList = new ArrayList<>();
        domainList.add(host);
        AliHttpDNSUtils.addPreResolveHosts(domainList);
    }

    /**
     * 功能: 通过DNS获取此域名的所有Ip(异步)
     *
     * @param host 域名
     * @return Ip数组
     */
    public static String[] getIpsByHost(String host) {
        onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_CALL);

		// Taken after the call-count event. Spend-time events measure from here and cover all
		// polling.
		long startTime = System.currentTimeMillis();

        String[] ipsByHost = null;
        if (host == null) {
            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_HOST_IS_NULL);
            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
        } else {
            if(AliHttpDNSUtils.isUseProxy()){
                onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_IS_USE_PROXY);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                ipsByHost = new String[]{host};
            }else if (httpdns==null){
                onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                ipsByHost = new String[]{host};
            } else {
                // 正常调用
                try {
                	// Times the SDK call alone under its own key, apart from the total for the
                	// method.
                	long callAliStartTime = System.currentTimeMillis();
                    ipsByHost = httpdns.getIpsByHostAsync(host);
                    onEvent("AliGetIpsByHostAsync", POSTFIX_SPEND_TIME, callAliStartTime);
                } catch (Exception e) {
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_EXCEPTION);
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                    ipsByHost = new String[]{host};
                    return ipsByHost;
                }

                // Unlike getIpsByHostCT, both a null and an empty answer lead to pre-resolution
                // and polling.
                if(ipsByHost == null || ipsByHost.length==0) {
                    resolveHost(host);
                    // Up to RETRY_TIMES polls run, 50 ms apart, and before each sleep the elapsed
                    // time since the method began is checked against MAX_TIME. Example: if the
                    // first lookup took 10 ms and the polls are fast, the checks fall at about 10,
                    // 60, … 460 ms and all pass. All ten polls then run, and the calling thread
                    // blocks a little over 500 ms before the host is returned.
                    for(int i = 0; i < RETRY_TIMES; i++) {
                        //重试耗时超限
                        long retryTime = System.currentTimeMillis();
                        // Once more than 500 ms have passed, the host is returned without another
                        // poll.
                        if (retryTime - startTime > MAX_TIME) {
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_TIME_MORE_THAN_500MS);
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                            ipsByHost = new String[]{host};
                            return ipsByHost;
                        }

                        waitForRetry();
                        //重试
                        try {
                        	long callAliStartTime = System.currentTimeMillis();
                            ipsByHost = httpdns.getIpsByHostAsync(host);
                            onEvent("AliGetIpsByHostAsync", POSTFIX_SPEND_TIME, callAliStartTime);
                        } catch (Exception e) {
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_EXCEPTION);
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                            ipsByHost = new String[]{host};
                            return ipsByHost;
                        }
                        // A non-empty answer ends polling at once.
                        if (ipsByHost != null && ipsByHost.length > 0) {
                            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                            return ipsByHost;
                        }
                    }
                    //超过重试次数返回原始host
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                    // If every poll came back empty, the host is returned as the only entry.
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_RETURN_NULL);
                    ipsByHost = new String[]{host};
                    return ipsByHost;
                }
                else {
                    onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                }
            }
        }

		return ipsByHost;
	}

	/**
	 * 功能: 通过DNS获取此域名的一个Ip(异步)
	 * @param host 域名
	 * @return 此域名的一个Ip【如果无法拿到Ip时返回Host的原始地址】
	 */
	public static String getIpByHost(String host) {
        onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_CALL);
        long startTime = System.currentTimeMillis();

        // The checks run in this order: null host, proxy, missing service. Each one returns before
        // the SDK is called.
        if (host == null) {
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_HOST_IS_NULL);
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
            return null;
        }
        if(AliHttpDNSUtils.isUseProxy()){
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_IS_USE_PROXY);
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
            return host;
        }
        if (httpdns == null) {
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
            return host;
        }

        // 正常调用
        String ip;
        try {
        	long callAliStartTime = System.currentTimeMillis();
            ip = httpdns.getIpByHostAsync(host);
            onEvent("AliGetIpByHostAsync", POSTFIX_SPEND_TIME, callAliStartTime);
        } catch (Exception e) {
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
            onEvent(METHOD_NAME_GET_IPS_BY_HOST, POSTFIX_EXCEPTION);
			return host;
		}
		// A null answer starts the same pre-resolve and polling loop as getIpsByHost. An empty
		// string is not treated as missing.
		if (ip == null) {

            resolveHost(host);
			for(int i = 0; i < RETRY_TIMES; i++){
                long retryTime = System.currentTimeMillis();
                // Same time budget as getIpsByHost: at most ten polls, 50 ms apart, until 500 ms
                // have passed since the method began.
                if (retryTime - startTime > MAX_TIME) {
                    onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_TIME_MORE_THAN_500MS);
                    onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
                    onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
                    return host;
                }

				waitForRetry();
				try {
					// 再次去缓存里面取一次，取到即返回
					long callAliStartTime = System.currentTimeMillis();
					ip = httpdns.getIpByHostAsync(host);
					onEvent("AliGetIpByHostAsync", POSTFIX_SPEND_TIME, callAliStartTime);
				} catch (Exception e) {
                    onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
					onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
					return host;
				}
				if(ip!=null){
                    onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
					return ip;
				}
			}
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
			onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_RETURN_NULL);
			//超过重试次数返回原始host
			return host;
        }else{
            onEvent(METHOD_NAME_GET_IP_BY_HOST, POSTFIX_SPEND_TIME, startTime);
            return ip;
        }
	}

	/**
	 * Upper bound on the polls made after the first missing answer in getIpsByHost and
	 * getIpByHost.
	 */
	private static final int RETRY_TIMES = 10;
	/**
	 * Milliseconds from method start after which polling stops. It matches the "_500" event
	 * postfix.
	 */
	private static final int MAX_TIME = 500;

	/**
	 * Fixed 50 ms pause between polls on the calling thread. An interrupt ends the pause early and
	 * the poll still goes ahead.
	 */
	private static void waitForRetry(){
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * Events without a duration pass -1 as the time, which selects the (String, long) overload.
     */
    private static void onEvent(String method, String postfix){
	    String key = PREFIX+method+postfix;
	    onEvent(key, -1);
    }

    /**
     * Passes the method's start time, not an elapsed duration.
     */
    private static void onEvent(String method, String postfix, long startTime){
        String key = PREFIX+method+postfix;
        onEvent(key, startTime);
    }

	private static void onEvent(String key, long time){
	}

	/**
	 * Reads the host app's versionName through the SDK manager's application context. Any
	 * exception, including a null context, yields null.
	 */
	private static String getVersionName() {
        String version = null;
        try {
            PackageManager packageManager = CT108SDKManager.getInstance().getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(CT108SDKManager.getInstance().getApplicationContext().getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Treats the device as proxied when the system default proxy host is set or when the default
     * port is anything other than -1. Either one alone is enough.
     */
    private static boolean isUseProxy() {
        String proHost = Proxy.getDefaultHost();
        int proPort = Proxy.getDefaultPort();
        if (proHost != null || proPort != -1) {
            return true;
        } else {
            return false;
        }
    }
}
