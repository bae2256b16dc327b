/*
 * Runs HTTP requests on the shared CachedThreadPool and reports each outcome through one
 * JsonCallBack, so callers get results asynchronously rather than as return values. Both methods
 * build a fresh IHttpRequest from HttpRequestFactory inside the pooled task. They turn the
 * request's success listener into result code 0 with the JSON body. They turn the error listener,
 * or any exception thrown by the request call, into code -3 with a fixed message and a null body.
 */
package com.ct108.tcysdk.http.base;

import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.CachedThreadPool;

import org.json.JSONObject;

/**
 * 网络请求方法
 * 
 */
public class HttpUtils {

    /**
     * 用POST请求结果
     * 
     * @param urlAddress
     * @param data
     * @param callback
     */
    public static void postJsonResult(final String urlAddress, final JSONObject data, final JsonCallBack callback) {

        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Logs the URL and, when present, the body before sending; a null data object is
                // still passed on to the request as is.
                LogTcy.LogD(urlAddress);
                if(data != null){
                    LogTcy.LogD(data.toString());
                }
                IHttpRequest request;
                request = HttpRequestFactory.Create();
                try {
                    // Only the Response listener yields code 0, and the error string it receives
                    // is discarded, so callers see the same -3 result whether the server failed or
                    // the call threw.
                    request.request(IHttpRequest.HTTP_POST, urlAddress, data, new IHttpRequest.Response() {
                        public void OnListener(JSONObject jsonObject) {
                            callback.onFinish(0, null, jsonObject);
                        }
                    }, new IHttpRequest.ErrorResponse() {
                        public void OnListener(String s) {
                            callback.onFinish(-3, "网络服务异常", null);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while issuing the request end up here and map to the same
                    // code and message as the error listener.
                    callback.onFinish(-3, "网络服务异常", null);
                }
            }
        });

    }

    /**
     * 用GET请求结果
     * 
     * @param urlAddress
     * @param callback
     */
    public static void getResult(final String urlAddress, final JsonCallBack callback) {

        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogTcy.LogD(urlAddress);
                IHttpRequest request;
                request = HttpRequestFactory.Create();
                try {
                    // GET sends no body, and its failure message differs from the POST path's,
                    // which is the only way a caller can tell which method failed.
                    request.request(IHttpRequest.HTTP_GET, urlAddress, null, new IHttpRequest.Response() {
                        public void OnListener(JSONObject jsonObject) {
                            callback.onFinish(0, null, jsonObject);
                        }
                    }, new IHttpRequest.ErrorResponse() {
                        public void OnListener(String s) {
                            callback.onFinish(-3, "网络请求出错", null);
                        }
                    });
                } catch (Exception e) {
                    callback.onFinish(-3, "网络请求出错", null);
                }
            }
        });

    }

}
