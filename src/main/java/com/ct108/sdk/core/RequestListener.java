package com.ct108.sdk.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求监听器。
 */
@Deprecated
public interface RequestListener {
    
    /**
     * 请求成功
     */
    public void onSuccess(String requestIdentifier, Map<String, Object> clientParam,
            JSONObject result, Map<String, Object> responseParams);

    /**
     * 请求因网络原因失败
     */
    public void onNetworkFailure(String requestIdentifier, Map<String, Object> clientParam,
            Map<String, Object> responseParams);

    /**
     * 请求失败
     */
    public void onFailure(String requestIdentifier, Map<String, Object> clientParam,
            JSONObject result, Map<String, Object> responseParams);
}
