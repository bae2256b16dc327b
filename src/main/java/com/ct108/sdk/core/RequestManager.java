/*
 * Builds HTTP requests as keyed maps and runs each one on a background AsyncTask with Apache
 * HttpClient, then reports the JSON reply to a RequestListener on the UI thread. configure picks
 * one of three URL sets, which callers read through the getters and pass to the token* builders.
 * Each builder returns a map whose keys tell AsyncHttpProcessor whether to send a JSON object, a
 * JSON array, a form-encoded POST or a GET. sendManagedRequest queues that map and starts a task
 * for the head of the queue. The singleton also keeps a shared cookie store: cookies from the
 * login/authorizeandcurrentuser reply are attached to later requests.
 */
package com.ct108.sdk.core;

import android.os.AsyncTask;
import android.os.Build;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.util.StreamUtil;
import com.ct108.sdk.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {    
	/**
	 * Modes accepted by configure. Any other value leaves every URL field unchanged, and the
	 * fields stay null if configure was never called with one of these modes.
	 */
	public static final int REALASE_URL = 0;
	public static final int DEBUG_URL = 1;
	public static final int ADVANCE_URL = 2;

	
    // Tokens for Map.
	private static final String REQ_MGR_HTTP_BASEURL_KEY = "rm.http.baseurl.key";
	private static final String REQ_MGR_HTTP_ENDPOINT_KEY = "rm.http.endpoint.key";
	private static final String REQ_MGR_USER_REQUEST_KEY = "rm.user.request.key";
	private static final String REQ_MGR_PLAIN_USER_REQUEST_KEY = "rm.plain.user.request.key";
	private static final String REQ_MGR_LISTENER_KEY = "rm.listener.key";
	/**
	 * The method and JSON-body entries work by presence, since doInBackground only checks them for
	 * null. The one exception is the JSON-body value, which is compared by reference with
	 * REQ_MGR_JSON_ARRAY_BODY_KEY to choose an array body.
	 */
	private static final String REQ_MGR_HTTP_POST_METHOD_KEY = "rm.http.post.method.key";
	private static final String REQ_MGR_JSON_BODY_KEY = "rm.json.body.key";
	private static final String REQ_MGR_JSON_ARRAY_BODY_KEY = "rm.json.array.body.key";
	
    // Request Queue.
    private LinkedBlockingQueue requestQueue;
    
    /**
     * Private, so the static instance below is the only one. The cached pool creates threads on
     * demand for the tasks started on API 11 and later.
     */
    private RequestManager() {
    	threadingPool = Executors.newCachedThreadPool();
        requestQueue = new LinkedBlockingQueue();
    }
    
    // Globally unique instance.
    private static RequestManager only = new RequestManager();
    /**
     * Returns the eagerly created singleton. Its URL fields stay null until configure is called.
     */
    public static RequestManager getInstance() {
    	return only;
    }
    /**
     * Set once in the constructor and used only by sendManagedRequest on API 11 and later.
     */
    private Executor threadingPool;
    
    
    /**
     * Each service below has a dev, a prod and an advance value. configure copies one value from
     * each trio into the matching mutable field that the getter returns.
     */
    private final String SDK_BASE_URL_DEV = "http://sdk.vendor-dev.example:1505/";
    private final String SDK_BASE_URL_PROD = "https://sdk.vendor-sdk.example/";
    private final String ADVANCE_BASE_URL_PROD = "http://sdk1.vendor-sdk.example:2505/";
    private String sdkBaseUrl;
    public String getSdkBaseUrl() {
        return this.sdkBaseUrl;
    }

    private final String DEBUG_REALNAME_CONFIG_URL = "http://rnrconfigapi.vendor-svc-dev.example:1505/";
    private final String REALASE_REALNAME_CONFIG_URL = "https://rnrconfigapi.vendor-svc.example/";
    private final String ADVANCE_REALNAME_CONFIG_URL = "http://rnrconfigapi.vendor-svc.example/";
    private String realNameConfigUrl;
    public String getRealNameConfigUrl(){
    	return this.realNameConfigUrl;
    }
    

    private final String OAUTH_HOST_URL_DEV = "http://oauthlogin.vendor-dev.example:1806/";
    private final String OAUTH_HOST_URL_PROD = "https://oauthlogin.vendor.example/";
    private final String ADVANCE_OAUTH_HOST_URL = "http://oauthlogin.vendor.example/";
    private String oauthHost;
    public String getOauthHostUrl() {
        return this.oauthHost;
    }

    /**
     * Unlike the other trios, these values are full page paths rather than bases ending in a
     * slash.
     */
    private final String BIND_HARD_INFO_URL_DEV = "http://user.vendor-dev.example:1906/mobile/UserBindAuthMobile.aspx";
    private final String BIND_HARD_INFO_URL_PROD = "https://user.vendor.example/mobile/UserBindAuthMobile.aspx";
    private final String ADVANCE_BIND_HARD_INFO_URL = "http://user.vendor.example/mobile/UserBindAuthMobile.aspx";
    private String bindHardInfoUrl;
    public String getBindHardInfoUrl() {
        return this.bindHardInfoUrl;
    }

    private final String PAYMENT_BASE_URL_DEV ="http://payproxy.vendor-svc-dev.example:3091/"; 
    private final String PAYMENT_BASE_URL_PROD = "https://payproxy.vendor-svc.example/";
    private final String ADVANCE_PAYMENT_BASE_URL = "http://payproxy.vendor-svc.example:2505/";
    private String paymentBaseUrl;
    public String getPaymentBaseUrl() {
    	return this.paymentBaseUrl;
    }

    /**
     * These values equal the payment trio but are read through their own getter.
     */
    private final String VERIFY_IMAGE_URL_DEV ="http://payproxy.vendor-svc-dev.example:3091/"; 
    private final String VERIFY_IMAGE_URL_PROD = "https://payproxy.vendor-svc.example/";
    private final String ADVANCE_VERIFY_IMAGE_URL = "http://payproxy.vendor-svc.example:2505/";
    private String verifyImageBaseUrl;
    public String getVerifyImageBaseUrl() {
    	return this.verifyImageBaseUrl;
    }
    
    private final String DEV_MOBILE_MOLL_URL = "http://gameshopproxy.vendor-svc-dev.example:1505/";
    private final String PROD_MOBILE_MOLL_URL =  "https://gameshopproxy.vendor-svc.example/";
    private final String ADVANCE_MOBILE_MOLL_URL =  "http://gameshopproxy.vendor-svc.example:2505/";
    private String mobileMollUrl;
    public String getMobileMollUrl() {
    	return this.mobileMollUrl;
    }

    private final String DEV_MOBILE_PAY_URL = "http://mobilepayproxy.vendor-svc-dev.example:1505/";
    private final String PROD_MOBILE_PAY_URL =  "https://mobilepayproxy.vendor-svc.example/";
    private final String ADVANCE_MOBILE_PAY_URL =  "http://mobilepayproxy.vendor-svc.example:2505/";
    private String mobilePayUrl;
    public String getMobilePayUrl()
    {
    	return mobilePayUrl;
    }
    
    /**
     * Session cookies shared across requests. They are written only by setCookieStore after a
     * login/authorizeandcurrentuser call and read by every request through getCookieStore, and
     * both methods hold the instance lock.
     */
    private CookieStore cookieStore;
    
    /**
     * DEBUG_URL selects the dev values, REALASE_URL the prod values and ADVANCE_URL the advance
     * values. The three ifs never overlap because the constants differ, and any other int keeps
     * the previous set.
     */
    public void configure(int isDebug) {
        if (isDebug == DEBUG_URL) {
        	this.realNameConfigUrl = this.DEBUG_REALNAME_CONFIG_URL;
            this.sdkBaseUrl = this.SDK_BASE_URL_DEV;
            this.paymentBaseUrl = this.PAYMENT_BASE_URL_DEV;
            this.bindHardInfoUrl = this.BIND_HARD_INFO_URL_DEV;
            this.oauthHost = this.OAUTH_HOST_URL_DEV;
            this.verifyImageBaseUrl = VERIFY_IMAGE_URL_DEV;
            this.mobileMollUrl = DEV_MOBILE_MOLL_URL;
            this.mobilePayUrl = DEV_MOBILE_PAY_URL;
        }
        if(isDebug == REALASE_URL){
        	this.realNameConfigUrl = this.REALASE_REALNAME_CONFIG_URL;
            this.sdkBaseUrl = this.SDK_BASE_URL_PROD;
            this.paymentBaseUrl = this.PAYMENT_BASE_URL_PROD;
            this.bindHardInfoUrl = this.BIND_HARD_INFO_URL_PROD;
            this.oauthHost = this.OAUTH_HOST_URL_PROD;
            this.verifyImageBaseUrl = VERIFY_IMAGE_URL_PROD;
            this.mobileMollUrl = PROD_MOBILE_MOLL_URL;
            this.mobilePayUrl = PROD_MOBILE_PAY_URL;
        }
        
        if(isDebug == ADVANCE_URL){
        	this.realNameConfigUrl = this.ADVANCE_REALNAME_CONFIG_URL;
            this.sdkBaseUrl = this.ADVANCE_BASE_URL_PROD;
            this.paymentBaseUrl = this.ADVANCE_PAYMENT_BASE_URL;
            this.bindHardInfoUrl = this.ADVANCE_BIND_HARD_INFO_URL;
            this.oauthHost = this.ADVANCE_OAUTH_HOST_URL;
            this.verifyImageBaseUrl = ADVANCE_VERIFY_IMAGE_URL;
            this.mobileMollUrl = ADVANCE_MOBILE_MOLL_URL;
            this.mobilePayUrl = ADVANCE_MOBILE_PAY_URL;
        }
    }
    
    /**
     * Only builds the descriptor map; nothing is sent until it is passed to sendManagedRequest.
     * Both marker keys are stored, so doInBackground posts the request map as a JSON object. A
     * null request or listener is left out of the map, and without a listener onPostExecute logs
     * and calls no callback.
     */
    public Map<String, Object> tokenPostJsonRequest(
            String baseUrl,
            String endPoint,
            Map<String, Object> request,
            RequestListener listener) {
        Map<String, Object> managedRequest = new HashMap<String, Object>();
        
        managedRequest.put(REQ_MGR_HTTP_BASEURL_KEY, baseUrl);
        managedRequest.put(REQ_MGR_HTTP_ENDPOINT_KEY, endPoint);
        if (request != null) {
            managedRequest.put(REQ_MGR_USER_REQUEST_KEY, request);
        }
        if (listener != null) {
            managedRequest.put(REQ_MGR_LISTENER_KEY, listener);
        }
        managedRequest.put(REQ_MGR_HTTP_POST_METHOD_KEY, REQ_MGR_HTTP_POST_METHOD_KEY);
        managedRequest.put(REQ_MGR_JSON_BODY_KEY, REQ_MGR_JSON_BODY_KEY);
        
        return managedRequest;
    }
    
    /**
     * Same as tokenPostJsonRequest, but the body is marked as an array. doInBackground then sends
     * only the JSON array found under the request's ThirdList key, so a request whose ThirdList
     * holds two items is posted as a two-element array.
     */
    public Map<String, Object> tokenPostJsonArrayRequest(
            String baseUrl,
            String endPoint,
            Map<String, Object> request,
            RequestListener listener) {
        Map<String, Object> managedRequest = new HashMap<String, Object>();
        
        managedRequest.put(REQ_MGR_HTTP_BASEURL_KEY, baseUrl);
        managedRequest.put(REQ_MGR_HTTP_ENDPOINT_KEY, endPoint);
        if (request != null) {
            managedRequest.put(REQ_MGR_USER_REQUEST_KEY, request);
        }
        if (listener != null) {
            managedRequest.put(REQ_MGR_LISTENER_KEY, listener);
        }
        managedRequest.put(REQ_MGR_HTTP_POST_METHOD_KEY, REQ_MGR_HTTP_POST_METHOD_KEY);
        managedRequest.put(REQ_MGR_JSON_BODY_KEY, REQ_MGR_JSON_ARRAY_BODY_KEY);
        
        return managedRequest;
    }
    
    /**
     * Omits the JSON-body key, so doInBackground form-encodes data as key=value pairs and calls
     * keySet on it. plainUserData is never sent; it is only handed back to the listener callbacks
     * alongside the response.
     */
    public Map<String, Object> tokenPostUrlEncodedRequest(
            String baseUrl,
            String endPoint,
            Map<String, Object> data,
            RequestListener listener, Map<String, Object> plainUserData) {
        Map<String, Object> managedRequest = new HashMap<String, Object>();
        
        managedRequest.put(REQ_MGR_HTTP_BASEURL_KEY, baseUrl);
        managedRequest.put(REQ_MGR_HTTP_ENDPOINT_KEY, endPoint);
        if (data != null) {
            managedRequest.put(REQ_MGR_USER_REQUEST_KEY, data);
        }
        if (listener != null) {
            managedRequest.put(REQ_MGR_LISTENER_KEY, listener);
        }
        if (plainUserData != null) {
            managedRequest.put(REQ_MGR_PLAIN_USER_REQUEST_KEY, plainUserData);
        }
        managedRequest.put(REQ_MGR_HTTP_POST_METHOD_KEY, REQ_MGR_HTTP_POST_METHOD_KEY);
        
        return managedRequest;
    }
    
    /**
     * Leaves out the method key, so doInBackground builds a GET with data appended as a query
     * string. Because size() is called on data there, callers pass a map, or an empty one for no
     * query.
     */
    public Map<String, Object> tokenGetRequest(
            String baseUrl,
            String endPoint,
            Map<String, Object> data,
            RequestListener listener) {
        Map<String, Object> managedRequest = new HashMap<String, Object>();
        
        managedRequest.put(REQ_MGR_HTTP_BASEURL_KEY, baseUrl);
        managedRequest.put(REQ_MGR_HTTP_ENDPOINT_KEY, endPoint);
        if (data != null) {
            managedRequest.put(REQ_MGR_USER_REQUEST_KEY, data);
        }
        if (listener != null) {
            managedRequest.put(REQ_MGR_LISTENER_KEY, listener);
        }
        
        return managedRequest;
    }
    
    /**
     * Public entry point, which always queues the descriptor before dispatching.
     */
    public void sendManagedRequest(Map<String, Object> managedReq){
    	sendManagedRequest(managedReq,true);
    }
    
    /**
     * Synchronized so that adds and polls from different threads do not interleave. Each call adds
     * the given map, removes the head and starts one AsyncHttpProcessor for it. With needEnqueue
     * false, it only dispatches whatever is already waiting. The task is not awaited, so on API 11
     * and later several requests may run at once on the cached pool.
     */
    protected synchronized void sendManagedRequest(Map<String, Object> managedReq, boolean needEnqueue) {
        // Enqueue.
        if (needEnqueue) {
            requestQueue.add(managedReq);
        }
        
        // Execute the first task in the Queue.
        Map<String, Object> nextReq = null;
        // With the queue empty, nextReq stays null and no task is started.
        if (requestQueue.size() > 0) {
            nextReq = (Map<String, Object>) requestQueue.poll();
        }
        if (nextReq != null) {
            AsyncHttpProcessor reqProcessor = new AsyncHttpProcessor();
            // executeOnExecutor exists only from HONEYCOMB, hence the version branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                reqProcessor.executeOnExecutor(threadingPool, nextReq);
            } else {
                reqProcessor.execute(nextReq);
            }
        }
    }

    /**
     * Hands out the shared store only when it holds at least one cookie and returns null
     * otherwise. In that case the request keeps the fresh default store of its own client.
     */
    private synchronized CookieStore getCookieStore(){
    	CookieStore cookieStore = null;
    	if(this.cookieStore != null) {
    		List<Cookie> cookieList = this.cookieStore.getCookies();
    		if (cookieList != null && cookieList.size() > 0) {
    			cookieStore = this.cookieStore;
    		} 
    	}
    	return cookieStore;
    }
    
    /**
     * Keeps the previous store when the new one is null or empty, so a login reply without cookies
     * does not wipe an existing session.
     */
    private synchronized void setCookieStore(CookieStore cookieStore){
    	if(cookieStore != null){
    		List<Cookie> cookieList = cookieStore.getCookies();
			if (cookieList != null && cookieList.size() > 0) {
				this.cookieStore = cookieStore;
			}
    	}
    }
    
    //为localhost增加cookie
    private BasicCookieStore procLocalhostCookieStore(CookieStore cs,String oriDomain){
    	// Builds a new store rather than editing the shared one. Every cookie whose domain differs
    	// from oriDomain is copied with its domain rewritten to oriDomain, and cookies already on
    	// oriDomain are not copied. If nothing needed rewriting, only the last cookie seen on
    	// oriDomain is added. The only caller passes a store from getCookieStore, which is never
    	// empty, so oriCookie then holds a cookie.
    	BasicCookieStore bcs = new BasicCookieStore();
    	Cookie oriCookie = null;
    	boolean hasLocalhostCookie = false;
    	
    	for(Cookie c:cs.getCookies()){
    		if(!c.getDomain().equals(oriDomain))
    		{
    			// Copies every field except the domain, which is replaced so that HttpClient's
    			// domain matching sends the cookie to the request host.
    			BasicClientCookie bcc = new BasicClientCookie(c.getName(), c.getValue());
        		bcc.setComment(c.getComment());
        		bcc.setDomain(oriDomain);
        		bcc.setExpiryDate(c.getExpiryDate());
        		bcc.setPath(c.getPath());
        		bcc.setSecure(c.isSecure());
        		bcc.setVersion(c.getVersion());
        		bcs.addCookie(bcc);
        		
        		hasLocalhostCookie = true;
    		}
    		else
    		{
    			oriCookie = c;
    		}
    	}
    	
    	if(!hasLocalhostCookie){
    		bcs.addCookie(oriCookie);
    	}
    	
    	return bcs;
    }
    
    /**
     * One instance serves one request. doInBackground runs on a worker thread and stores the
     * endpoint, request maps and listener in fields. onPostExecute then runs on the UI thread and
     * passes those fields to the listener.
     */
    private class AsyncHttpProcessor extends AsyncTask<Map<String, Object>, Void, JSONObject> {
        private String endpoint;
        private Map<String, Object> userRequest;
        private Map<String, Object> plainUserRequest;
        private RequestListener listener;
        
        @Override
        protected JSONObject doInBackground(Map<String, Object> ...rest) {
        	// Every request gets a new client with its own connection manager, which is shut down
        	// in the finally block; between requests only the cookie store is shared.
        	SSLSocketFactory sf = null;
			try {
				// This key store only satisfies the superclass constructor and is loaded empty
				// afterwards. SSLSocketFactoryEx creates its sockets from its own TLS context
				// instead.
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				sf = new SSLSocketFactoryEx(trustStore);
				trustStore.load(null, null);
			} catch (KeyStoreException e2) {
				e2.printStackTrace();
			} catch (CertificateException e2) {
				e2.printStackTrace();
			} catch (NoSuchAlgorithmException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			} catch (KeyManagementException e2) {
				e2.printStackTrace();
			} catch (UnrecoverableKeyException e2) {
				e2.printStackTrace();
			}    
			
            // Host names are checked with the browser-compatible rule, under which a wildcard
            // certificate also matches deeper subdomains.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			// HTTP/1.1 and the UTF-8 content charset apply to both schemes. http on port 80 uses
			// plain sockets, and https on port 443 uses the factory above.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
            
            // Configurate the Request.
        	Map<String, Object> nextReq = rest[0];
        	// Unchecked casts: each value must have the type the token* builders stored, and a
        	// missing key yields null.
        	String baseUrl = (String)nextReq.get(REQ_MGR_HTTP_BASEURL_KEY);
            endpoint = (String)nextReq.get(REQ_MGR_HTTP_ENDPOINT_KEY);
            userRequest = (Map<String, Object>)nextReq.get(REQ_MGR_USER_REQUEST_KEY);
            plainUserRequest = (Map<String, Object>) nextReq.get(REQ_MGR_PLAIN_USER_REQUEST_KEY);
            listener = (RequestListener)nextReq.get(REQ_MGR_LISTENER_KEY);

            HttpRequestBase httpReq;
            // Any non-null method marker selects POST. tokenGetRequest leaves the marker out,
            // which falls through to GET.
            if (nextReq.get(REQ_MGR_HTTP_POST_METHOD_KEY) != null) {
                httpReq = new HttpPost(baseUrl + endpoint);
                if (nextReq.get(REQ_MGR_JSON_BODY_KEY) != null) {
                    try {
                        // The reference comparison works because tokenPostJsonArrayRequest stores
                        // this same constant as the value.
                        if (REQ_MGR_JSON_ARRAY_BODY_KEY == nextReq.get(REQ_MGR_JSON_BODY_KEY)) {
                            // Serialises the whole request map, then takes only its ThirdList
                            // array as the body. If ThirdList is missing or is not an array, a
                            // JSONException is printed and the POST goes out with no entity.
                            JSONObject jsonStr = new JSONObject(userRequest);
                            JSONArray jsonArray = jsonStr.getJSONArray("ThirdList");
                            StringEntity strEntity = new StringEntity(jsonArray.toString(), "UTF-8");
                            strEntity.setContentEncoding("UTF-8");
                            strEntity.setContentType("application/json");
                            ((HttpPost) httpReq).setEntity(strEntity);
                        }
                        else {
                            JSONObject jsonStr = new JSONObject(userRequest);
                            StringEntity strEntity = new StringEntity(jsonStr.toString(), "UTF-8");
                            strEntity.setContentEncoding("UTF-8");
                            strEntity.setContentType("application/json");
                            ((HttpPost) httpReq).setEntity(strEntity);
                        }
                    } catch (UnsupportedEncodingException e) {
                        SDKLogger.error("invalid json request");
                        return null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Joins the pairs as k1=v1&k2=v2 in the map's iteration order. Only values
                        // are URL-encoded and keys are used as given, so {q: "a b"} becomes q=a+b.
                        StringBuilder reqStrBuilder = new StringBuilder();
                        Iterator<String> iterator = userRequest.keySet().iterator();
                        while (iterator.hasNext()) {
                            String fieldKey = iterator.next();
                            String fieldValue = URLEncoder.encode(userRequest.get(fieldKey).toString(), "UTF-8");
                            reqStrBuilder.append(fieldKey+"="+fieldValue);
                            if (iterator.hasNext()) {
                                reqStrBuilder.append("&");
                            }
                        }
                        StringEntity encBody = new StringEntity(reqStrBuilder.toString());
                        ((HttpPost) httpReq).setEntity(encBody);
                        // setEntity kept a reference to this same object, so setting the encoding
                        // and type after it still takes effect.
                        encBody.setContentEncoding("UTF-8");
                        encBody.setContentType("application/x-www-form-urlencoded");
                    } catch (UnsupportedEncodingException e) {
                        SDKLogger.error("invalid request");
                        return null;
                    }
                }

            } else {
                // Login/Plugin, matched in any case, is requested at the bare base URL; every
                // other endpoint is appended to the base.
                String url = baseUrl;
                if(!endpoint.equalsIgnoreCase("Login/Plugin")){
                	url  = baseUrl + endpoint;
                }
                
                // Builds the query in keySet order, adding & between pairs but never after the
                // last. For example, {id: 5, q: "a b"} gives ?id=5&q=a+b, in whatever order the
                // map yields the keys.
                if (userRequest.size() > 0) {
                    url += "?";
                    Set<String> keySet = userRequest.keySet();
                    String[] keyArray = keySet.toArray(new String[keySet.size()]);
                    for (int i = 0; i < keyArray.length; i++) {
                        String key = keyArray[i];
                        try {
                            url += key + "=" + URLEncoder.encode(userRequest.get(key).toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            SDKLogger.error("invalid request");
                            return null;
                        }
                        if (i != keyArray.length-1) {
                            url += "&";
                        }
                    }
                }
                httpReq = new HttpGet(url);
            }
            JSONObject responseJSON = null;
            try {
            	// Reuses the stored login cookies when there are any. With environment 0 they are
            	// first copied onto the request's host, so HttpClient sends them even though they
            	// were set for another domain.
            	CookieStore cookieStore = getCookieStore();
    			if (cookieStore != null) {
    				if (CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 0) {
    					//将 cookie 的 domain 设置为请求的 host
    					String host = httpReq.getURI().getHost();
    					cookieStore = procLocalhostCookieStore(cookieStore, host);
    				}

    				httpClient.setCookieStore(cookieStore);
    			}
    			// With environment 0, these six endpoints also carry an explicit Host header, so
    			// the server receives that host name whatever address the base URL points to.
    			if (CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 0) {
    				if (endpoint.equalsIgnoreCase("login/authorizeandcurrentuser")
    						|| endpoint.equalsIgnoreCase("user/QueryThirdAccountBindInfo")
    						|| endpoint.equalsIgnoreCase("user/AddThirdAccount")
    						|| endpoint.equalsIgnoreCase("login/GetThirdAccessToken")
    						|| endpoint.equalsIgnoreCase("User/GetThirdUserInfo")
    						|| endpoint.equalsIgnoreCase("ThirdAccount/UpdateThirdUserInfo")) {
    					//设置请求的 Host 头
    					httpReq.addHeader("Host","sdk.vendor-sdk.example");
    				}
    			}
    			// Plugin login goes out without the client headers. Every other request carries
    			// the server and client versions, the OS name and version, the URL-encoded device
    			// model and the app's package name.
    			if(!endpoint.equalsIgnoreCase("Login/Plugin")){
					httpReq.addHeader("ServerVersion", "2.5.0");
					httpReq.addHeader("ClientCode", "YOUR_CLIENT_CODE");
					httpReq.addHeader("ClientVersion", "3.4.5");
					httpReq.addHeader("SystemType", CT108SDKManager.getInstance().getAppInfo().getOsName() + "");
					httpReq.addHeader("SystemVersion", Build.VERSION.RELEASE);
					httpReq.addHeader("DeviceModel", StringUtil.UrlEncode(Build.MODEL));
					httpReq.addHeader("PackageName", CT108SDKManager.getInstance().getApplicationContext().getPackageName());
                }
    			// Both timeouts are 10000 ms and apply only to this request's client.
    			httpClient.getParams().setParameter("http.connection.timeout", 10000);//设置连接超时和 Socket 超时
    			httpClient.getParams().setParameter("http.socket.timeout", 10000);
                
                HttpResponse response = httpClient.execute(httpReq);
                // The body must be a JSON object. An array or non-JSON text raises JSONException,
                // the task returns null, and onPostExecute reports that as a network failure.
                responseJSON = new JSONObject(StreamUtil.inputStream2String(response.getEntity().getContent()));
                
    			// Only the authorizeandcurrentuser reply refreshes the shared cookies. This match
    			// is case-sensitive, unlike the equalsIgnoreCase checks above.
    			if (endpoint.contentEquals("login/authorizeandcurrentuser")) 
    			{
    				setCookieStore(httpClient.getCookieStore());
    			}
            } catch (IOException e) {
                SDKLogger.error("network I/O error");
                return null;
            } catch (JSONException e) {
                SDKLogger.error("unrecognized response, i.e. not in JSON format");
                return null;
            } catch (SecurityException e) {
                SDKLogger.error("request without permission");
                return null;
            } catch (Exception e) {
                SDKLogger.error("unrecognized exception");
                return null;
            } 
            finally{
            	// Runs on both success and failure, closing this request's connections.
            	httpClient.getConnectionManager().shutdown();
            }
            
            return responseJSON;
        }

        /**
         * Runs on the UI thread. A null result calls onNetworkFailure, and a reply without
         * StatusCode calls onFailure. StatusCode 0 calls onSuccess and any other value calls
         * onFailure. optInt also coerces numeric strings, so "0" counts as success, while a
         * non-numeric value falls back to -1 and fails.
         */
        protected void onPostExecute(JSONObject response) {
            if (listener == null) {
                SDKLogger.error("internal error - listener not set");
                return;
            }
            if (response == null) {
                // Network Failure. Fail.
                listener.onNetworkFailure(endpoint, userRequest, plainUserRequest);
            } else if (!response.has("StatusCode")){
            	listener.onFailure(endpoint, userRequest, response, plainUserRequest);
            }else if (response.optInt("StatusCode", -1) == 0) {
                // Success
                listener.onSuccess(endpoint, userRequest, response, plainUserRequest);
            } else {
                // Status Fail
                listener.onFailure(endpoint, userRequest, response, plainUserRequest);
            }
        }

		/**
		 * Only delegates to AsyncTask. A cancelled task skips onPostExecute, so no listener method
		 * is called.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
        
    }
    
    /**
     * Adapts HttpClient's SSLSocketFactory to hand out sockets from a separate TLS SSLContext.
     * Both createSocket overrides delegate to that context's factory, so the key store given to
     * the constructor is used only by the superclass.
     */
    public static class SSLSocketFactoryEx extends SSLSocketFactory {
        /**
         * Initialised after super(truststore) returns and before init runs. A
         * NoSuchAlgorithmException from getInstance propagates through the constructor's throws
         * clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
        		KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Uses the platform's default trust managers.
            sslContext.init(null, null, null);
        }        
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
        
        @Override
        public Socket createSocket() throws IOException {
            return  sslContext.getSocketFactory().createSocket();
        }
    }
}
