/*
 * Queues JSON POST requests to a backend chosen by environment and runs them on background handler
 * threads, reporting each result to an HttpRequestListener. configure picks the base URLs and must
 * run before addIdentityRequest, because the request URL is built from sdkBaseUrl when the request
 * is queued. addIdentityRequest packs the endpoint, params, listener and a prepared HttpPost into
 * a map and posts it to sdkHandler. BackgroundThread.handleMessage then passes that map to
 * processIdentityResponse on the handler's thread. Cookies from one response are kept in
 * cookieStore and sent with the next request.
 */
package com.ct108.sdk.core;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.util.StreamUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {

    /**
     * Created eagerly when the class loads, so the constructor's three handler threads start at
     * that moment.
     */
    private static HttpRequestManager only = new HttpRequestManager();
    public static HttpRequestManager getInstance() {
        return only;
    }

    // Endpoint definition
    private String sdkBaseUrl;
    private String oauthBaseUrl;
    private String bindHardwareInfoBaseUrl;
    private String paymentBaseUrl;

    // HttpManager definition
    private CookieStore cookieStore;

    /**
     * Keys of the map that travels in Message.obj from addIdentityRequest to
     * processIdentityResponse; both sides must use the same keys.
     */
    private static final String REQ_MGR_USER_REQUEST_KEY = "rm.user.request.key";
    private static final String REQ_MGR_HTTP_REQUEST_KEY = "rm.http.request.key";
    private static final String REQ_MGR_HTTP_ENDPOINT_KEY = "rm.http.endpoint.key";
    private static final String REQ_MGR_LISTENER_KEY = "rm.listener.key";

    /**
     * Each handler is bound to its own HandlerThread, so messages posted to one are processed one
     * at a time, in order, on that thread.
     */
    private BackgroundThread sdkHandler;
    private BackgroundThread userHandler;
    private BackgroundThread paymentHandler;

    /**
     * true selects the development hosts and false the production hosts; the choice applies to
     * requests queued after the call.
     */
    public void configure(boolean dev) {
        if (dev) {
            sdkBaseUrl = SDK_BASE_URL_DEV;
            oauthBaseUrl = OAUTH_HOST_URL_DEV;
            bindHardwareInfoBaseUrl = BIND_HARD_INFO_URL_DEV;
            paymentBaseUrl = PAYMENT_BASE_URL_DEV;
        } else {
            sdkBaseUrl = SDK_BASE_URL_PROD;
            oauthBaseUrl = OAUTH_HOST_URL_PROD;
            bindHardwareInfoBaseUrl = BIND_HARD_INFO_URL_PROD;
            paymentBaseUrl = PAYMENT_BASE_URL_PROD;
        }
    }

    public void addIdentityRequest(final String endpoint,
                                   Map<String, Object> paramMap,
                                   final HttpRequestListener listener) {
        if (listener == null) {
            SDKLogger.error("internal error - listener not set");
            return;
        }

        final Map<String, Object> data = new HashMap<String, Object>();
        data.put(REQ_MGR_HTTP_ENDPOINT_KEY, endpoint);
        // A null paramMap leaves the user-request key out of the map, so processIdentityResponse
        // passes null params to the listener callbacks.
        if (paramMap != null) {
            data.put(REQ_MGR_USER_REQUEST_KEY, paramMap);
        }

        data.put(REQ_MGR_LISTENER_KEY, listener);
        // The URL is plain concatenation; with a base ending in '/', an endpoint that starts with
        // '/' yields a double slash.
        HttpPost request = new HttpPost(sdkBaseUrl + endpoint);
        // add header
        request.addHeader("ServerVersion",
                          "2.2.0");
        request.addHeader("ClientCode",
                          "ct108sdk");
        request.addHeader("ClientVersion",
                          PackageUtils.getVersionCode() + "");
        request.addHeader("SystemType",
                          CT108SDKManager.getInstance().getAppInfo().getOsName() + "");
        request.addHeader("SystemVersion",
                          Build.MODEL);
        request.addHeader("DeviceModel",
                          Build.VERSION.SDK);

        // add user request
        try {
            // The params map becomes the UTF-8 JSON body; StringEntity's constructor is what can
            // throw UnsupportedEncodingException, and on that path the listener is not called.
            JSONObject jsonBody = new JSONObject(paramMap);
            StringEntity s = new StringEntity(jsonBody.toString(), HTTP.UTF_8);
            s.setContentEncoding(HTTP.UTF_8);
            s.setContentType("application/json");
            request.setEntity(s);
        } catch (UnsupportedEncodingException e) {
            SDKLogger.error("invalid json request, operation aborts");
            return;
        }

        data.put(REQ_MGR_HTTP_REQUEST_KEY, request);

        Message message = sdkHandler.obtainMessage();
        message.what = MESSAGE_SOURCE_SDK;
        message.obj = data;
        sdkHandler.sendMessage(message);
    }

    /**
     * Executes the queued request synchronously on the SDK handler thread and maps the outcome
     * onto a listener callback.
     */
    protected void processIdentityResponse(Map<String, Object> data) {

        HttpRequestListener listener = (HttpRequestListener) data.get(REQ_MGR_LISTENER_KEY);
        String endpoint = (String) data.get(REQ_MGR_HTTP_ENDPOINT_KEY);
        Map<String, Object> params = (Map<String, Object>) data.get(REQ_MGR_USER_REQUEST_KEY);
        HttpRequestBase request = (HttpRequestBase) data.get(REQ_MGR_HTTP_REQUEST_KEY);

        request.setHeader("User-Agent", "CT108SDK.Android");

        // A fresh HTTP/1.1 client with a UTF-8 content charset is built for each request, and its
        // connection manager is shut down in the finally block, so no connections are pooled
        // between calls.
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // A missing or empty store is not installed, so the new client keeps its own default
        // store; otherwise cookies from the previous response are sent again.
        if (cookieStore != null && cookieStore.getCookies().size() != 0) {
            // Set Credentials
            httpClient.setCookieStore(cookieStore);
        }
        try {
            // After execution the client's cookie store, now holding any cookies the response set,
            // replaces cookieStore for the next request. The HTTP status code is not inspected;
            // only the JSON body decides the outcome.
            HttpResponse response = httpClient.execute(request);
            // Set credentials
            cookieStore = httpClient.getCookieStore();
            // do not check http status code
            JSONObject json = new JSONObject(
                StreamUtil.inputStream2String(response.getEntity().getContent()));

            // switch listener callback
            if (!json.has("StatusCode")) {
                listener.onFailure(endpoint, params, json);
            } else {
                // optInt falls back to -1 when StatusCode is not numeric, so only a value of 0
                // reaches onSuccess. For example, {"StatusCode":0} succeeds, while
                // {"StatusCode":32501} goes to onFailure with the parsed JSON.
                if (json.optInt("StatusCode", -1) == 0) {
                    listener.onSuccess(endpoint, params, json);
                } else {
                    listener.onFailure(endpoint, params, json);
                }
            }
        } catch (IOException e) {
            // Connection and read errors arrive as IOException and get the network-failure
            // callback, which carries no JSON.
            listener.onNetworkFailure(endpoint, params);
        } catch (JSONException e) {
            // A body that is not valid JSON reaches onFailure with a null result, so listeners
            // must allow null there.
            listener.onFailure(endpoint, params, null);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Three background-priority looper threads are started up front; the constructor is private,
     * so only the static instance creates them.
     */
    private HttpRequestManager() {
        HandlerThread thread1 = new HandlerThread("SDK-Networking-SDK",
                                                  Process.THREAD_PRIORITY_BACKGROUND);
        thread1.start();
        sdkHandler = new BackgroundThread(thread1.getLooper());

        HandlerThread thread2 = new HandlerThread("SDK-Networking-User",
                                                  Process.THREAD_PRIORITY_BACKGROUND);
        thread2.start();
        userHandler = new BackgroundThread(thread2.getLooper());

        HandlerThread thread3 = new HandlerThread("SDK-Networking-Payment",
                                                  Process.THREAD_PRIORITY_BACKGROUND);
        thread3.start();
        paymentHandler = new BackgroundThread(thread3.getLooper());
    }

    private final String SDK_BASE_URL_DEV = "http://sdk.devhost.example:1910/";
    private final String SDK_BASE_URL_PROD = "http://sdk.prodhost.example/";
    private final int MESSAGE_SOURCE_SDK = 1;
    public void addIdentityOAuthRequest(final String key,
                                        final HttpRequestListener listener) {
        if (listener == null) {
            SDKLogger.error("internal error - listener not set");
        }
    }

    public void addIdentityUserRequest() {

    }

    private final String OAUTH_HOST_URL_DEV = "http://oauthlogin.devhost.example:1806/";
    private final String OAUTH_HOST_URL_PROD = "http://oauthlogin.portal.example/";
    private final String BIND_HARD_INFO_URL_DEV = "http://user.devhost.example:1906/mobile/UserBindAuthMobile.aspx";
    private final String BIND_HARD_INFO_URL_PROD = "http://user.portal.example/mobile/UserBindAuthMobile.aspx";
    private final String PAYMENT_BASE_URL_DEV = "http://payproxy.paydev.example:3091/";
    private final String PAYMENT_BASE_URL_PROD = "http://payproxy.payhost.example/";
    private final int MESSAGE_SOURCE_PAYMENT = 2;
    public void addPaymentRequest(final String endpoint,
                                  Map<String, Object> paramMap,
                                  final HttpRequestListener listener) {
    }

    /**
     * Handler bound to one of the background loopers; it dispatches on Message.what and expects
     * obj to be the data map built by addIdentityRequest.
     */
    private final class BackgroundThread extends Handler {

        public BackgroundThread(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            Map<String, Object> data= (Map<String, Object>) msg.obj;

            switch (msg.what) {
                case MESSAGE_SOURCE_SDK:
                    processIdentityResponse(data);
                    break;

                case MESSAGE_SOURCE_PAYMENT:
                    break;

                default:
                    SDKLogger.error("unrecognized message source, operation ignored");
                    return;

            }
        }
    }
}
