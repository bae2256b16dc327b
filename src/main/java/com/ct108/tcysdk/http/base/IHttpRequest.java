/*
 * Abstract HTTP request with integer mode constants and two result listeners; subclasses implement
 * the five-argument request, while the three-argument overload sends without listeners and prints
 * any exception instead of throwing it.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

public abstract class IHttpRequest {
    public interface Response {
        void OnListener(JSONObject jsonObject);
    }

    public interface ErrorResponse {
        void OnListener(String s);
    }

    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;
    
    public <T>void request(int requestMode, String url, T t) {
        try {
            request(requestMode, url, t, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implementations must accept null listeners, since the convenience overload passes null for
     * both.
     */
    public abstract <T> void request(int requestMode, String url, T t, Response response, ErrorResponse error)
            throws Exception;
}
