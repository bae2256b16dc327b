/*
 * Runs HTTP requests through Apache HttpClient inside an AsyncTask. CustomHttpRequest packs the
 * method, URL and parameters into HttpArgs, starts an AsyncHttpRequest on the cached thread pool,
 * and routes the outcome to the Response or ErrorResponse listener. In the background, HttpArgs
 * builds a GET or POST, setHeader adds identity headers, and the body is read and parsed as a
 * JSONObject. The client's cookie store is then saved in the static CookieHelper, which attaches
 * those cookies to later requests. onPostExecute delivers the result on the UI thread.
 */
package com.ct108.tcysdk.http.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.model.UserModel;
import com.ct108.tcysdk.model.UserModelImpl;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.CachedThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    @SuppressLint("NewApi")
    private static void setHeader(HttpRequestBase httpRequest) {
        // A new model is created for every request, so each call sends the authorization value
        // current at that moment.
        UserModel model = new UserModelImpl();
        String head = model.getAuthorization();
        httpRequest.setHeader("Authorization", head);
        httpRequest.setHeader("ClientVersion", "3.0.0");
        // SystemType "6" matches the "os" value that the request bodies carry.
        httpRequest.setHeader("SystemType", "6");
    }

    /**
     * method 0 means GET; any other value builds a POST.
     */
    public static class HttpArgs {
        private int method;
        private String url;
        private Object param;

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Converts the parameter to text. A String is returned as is and a JSONObject as its JSON
         * text. A Map becomes key=value pairs, each followed by "&", with only the values UTF-8
         * encoded, e.g. {a:"x y"} gives "a=x+y&". Any other type, or null, gives null.
         */
        public String getParam() {
            String strParams = null;
            if (param instanceof String) {
                strParams = (String) param;
            } else if (param instanceof JSONObject) {
                strParams = param.toString();
            } else if (param instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, String> params = (Map<String, String>) param;
                strParams = "";
                Iterator<Entry<String, String>> iter = params.entrySet()
                        .iterator();
                while (iter.hasNext()) {
                    Entry<String, String> entry = iter.next();
                    try {
                        strParams += (entry.getKey() + "="
                                + URLEncoder.encode(entry.getValue(), "utf-8") + "&");
                    } catch (UnsupportedEncodingException e) {
                        // A pair whose value fails to encode is skipped, and the remaining pairs
                        // are still built.
                        e.printStackTrace();
                    }
                }
            }
            return strParams;
        }

        @SuppressLint("NewApi")
		private String parseQueryString(String queryString) {
            // A null or empty query leaves the URL unchanged. Otherwise the query is joined with
            // "&" if the URL already has "?", e.g. ".../search?key=a" plus "b=1&" gives
            // ".../search?key=a&b=1&".
            if (queryString != null && !queryString.isEmpty()) {
                if (this.url.contains("?")) {
                    return this.url + "&" + queryString;
                } else {
                    return this.url + "?" + queryString;
                }
            } else {
                return this.url;
            }
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public HttpRequestBase getHttpClient() {
            HttpRequestBase result;
            if (this.method == 0) {
                // For GET, every parameter kind ends up in the query string, including JSON text.
                HttpGet getRequest = new HttpGet(this.parseQueryString(this.getParam()));
                result = getRequest;
            } else {
                HttpPost postRequest = new HttpPost(this.url);
                // A POST with null param is sent without a body.
                if (this.param != null) {
                    if (this.param instanceof Map) {
                        try {
                            // A Map is sent as a URL-encoded form; String and JSONObject params go
                            // to parseParams and are labelled as JSON.
                            StringEntity form = new StringEntity(this.getParam(), "utf-8");
                            form.setContentType("application/x-www-form-urlencoded");
                            postRequest.setEntity(form);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        StringEntity result1 = this.parseParams();
                        // If parseParams fails it returns null, and the POST is sent without a
                        // body.
                        if (result1 != null) {
                            postRequest.setEntity(result1);
                        }
                    }
                }
                result = postRequest;
            }

            return result;
        }

        private StringEntity parseParams() {
            StringEntity result = null;
            try {
                result = new StringEntity(this.getParam(), "utf-8");
                result.setContentEncoding("UTF-8");
                result.setContentType("application/json");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * succeed starts false, so every path in doInBackground that does not reach setSucceed(true)
     * reports failure with its message.
     */
    public static class HttpResult {
        private String msg;
        private Object result;
        private boolean succeed;

        public String getMsg() {
            return this.msg;
        }

        public void setMsg(String mMsg) {
            this.msg = mMsg;
        }

        public Object getResult() {
            return this.result;
        }

        public void setResult(Object mResult) {
            this.result = mResult;
        }

        public boolean isSucceed() {
            return this.succeed;
        }

        public void setSucceed(boolean mSucceed) {
            this.succeed = mSucceed;
        }
    }

    /**
     * A process-wide cookie store shared by every request. The synchronized static methods
     * serialize access from worker threads, and the cookie domain is fixed at class load from the
     * debug flag.
     */
    public static class CookieHelper {
        private static final String cookieDomain = Tcysdk.getInstance()
                .getDebug() ? ".cookie-test.example" : ".cookie.example";
        static CookieManager localCm = null;
        private static CookieStore cookieStore;

        public synchronized static CookieStore GetCookieStore() {
            return cookieStore;
        }

        /**
         * A null store is ignored, so an existing store is never replaced by nothing.
         */
        public synchronized static void SetCookieStore(CookieStore store) {
            if (store != null) {
                cookieStore = store;
            }
        }

        @SuppressLint("NewApi")
		public synchronized static void setCookie(String key, String value) {
            // A missing or empty store is replaced by a fresh BasicCookieStore, so the first
            // cookie set creates it.
            if (isEmptyCookie()) {
                cookieStore = new BasicCookieStore();
                localCm = new CookieManager();
                localCm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            }
            BasicClientCookie c = new BasicClientCookie(key, value);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // The expiry is one calendar day ahead; Calendar is lenient by default, so month ends
            // roll over into the next month.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            c.setExpiryDate(cal.getTime());
            c.setDomain(cookieDomain);
            c.setPath("/");
            cookieStore.addCookie(c);
        }

        public synchronized static String getCookie(String key) {
            String result = null;
            if (cookieStore != null) {
                List<Cookie> cookies = cookieStore.getCookies();
                if (cookies != null && !cookies.isEmpty()) {
                    Iterator<Cookie> iter = cookies.iterator();

                    while (iter.hasNext()) {
                        Cookie item = iter.next();
                        // Names match case-insensitively and the first match wins; null is
                        // returned when no cookie matches or no store exists.
                        if (item.getName().equalsIgnoreCase(key)) {
                            result = item.getValue();
                            break;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Used both to create the store lazily and to decide whether doInBackground attaches it to
         * the client.
         */
        public synchronized static boolean isEmptyCookie() {
            return cookieStore == null
                    || cookieStore.getCookies().size() == 0;
        }

        public synchronized static void clearCookie() {
            if (cookieStore != null) {
                cookieStore.clear();
            }
        }
    }

    public interface HttpRequestCompleted {
        /**
         * type is true on success, with obj holding the parsed response; on failure msg holds the
         * reason and obj is null.
         */
        void OnCompleted(boolean type, String msg, JSONObject obj);
    }

    /**
     * A single-use task: it takes HttpArgs, produces an HttpResult in the background and reports
     * on the UI thread.
     */
    public static class AsyncHttpRequest extends
            AsyncTask<HttpArgs, Void, HttpResult> {
        private HttpRequestCompleted completed;

        public AsyncHttpRequest(HttpRequestCompleted completed) {
            this.completed = completed;
        }

        private void onCompleted(boolean type, String msg, JSONObject obj) {
            if (completed != null) {
                completed.OnCompleted(type, msg, obj);
            }
        }

        @Override
        protected void onCancelled() {
            // AsyncTask does not call onPostExecute for a cancelled task, so this is the
            // listener's only notification in that case.
            this.onCompleted(false, "请求被取消", null);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            if (result == null) {
                this.onCompleted(false, "操作失败", null);
            } else {
                try {
                    if (result.succeed) {
                        this.onCompleted(true, "",
                                (JSONObject) result.getResult());
                    } else {
                        this.onCompleted(false, result.getMsg(), null);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    // Falls back to a fixed retry message when the exception carries no text.
                    if (msg == null || TextUtils.isEmpty(msg)) {
                        msg = "请求发送异常，请重试";
                    }
                    this.onCompleted(false, msg, null);
                }
            }
        }

        /**
         * 流转字符串
         */
        private String streamToString(InputStream is) {
            // Lines are joined without separators, which keeps JSON intact. The platform default
            // charset is used, and on an IOException the partial text read so far is returned.
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return total.toString();
        }

        @Override
        protected HttpResult doInBackground(HttpArgs... params) {
            HttpResult result = new HttpResult();
            // Only params[0] is used; an empty or null array skips the network and reports invalid
            // parameters.
            if (params != null && params.length != 0) {
                DefaultHttpClient client = new DefaultHttpClient();
                // The shared store is attached only if it holds cookies; otherwise the client
                // keeps its own new store, which is saved below.
                if (!CookieHelper.isEmptyCookie()) {
                    client.setCookieStore(CookieHelper.GetCookieStore());
                }

                HttpArgs arg = params[0];
                try {
                    HttpRequestBase httpRequest = arg.getHttpClient();
                    HttpRequest.setHeader(httpRequest);
                    // Connect and read timeouts are both 10000 ms, i.e. 10 seconds each.
                    client.getParams().setParameter("http.connection.timeout", 10000);
                    client.getParams().setParameter("http.socket.timeout", 10000);
                    HttpResponse httpResponse = client.execute(httpRequest);
                    InputStream is = httpResponse.getEntity().getContent();
                    // Cookies are saved before the body is parsed, so cookies from a response that
                    // later fails to parse are kept.
                    CookieHelper.SetCookieStore(client.getCookieStore());
                    String responseText = streamToString(is);
                    // The body must be a JSON object; an array or plain text throws JSONException
                    // and is reported as a parse failure.
                    JSONObject json = new JSONObject(responseText);
                    result.setResult(json);
                    result.setSucceed(true);
                } catch (ClientProtocolException e) {
                    result.setMsg("网络请求异常");
                    e.printStackTrace();
                } catch (IOException e) {
                    result.setMsg("网络请求异常");
                    e.printStackTrace();
                } catch (JSONException e) {
                    result.setMsg("请求结果解析异常");
                    e.printStackTrace();
                } catch (Exception e) {
                    result.setMsg("未知错误");
                    e.printStackTrace();
                } finally {
                    LogTcy.LogD("not closed");
                    // A new client is built per request, so shutting down its connection manager
                    // here releases that request's connections.
                    client.getConnectionManager().shutdown();
                }
            } else {
                result.setMsg("请求参数无效");
            }
            return result;
        }
    }

    /**
     * 基于HttpClient的异步请求接口实现类
     *
     */
    public static class CustomHttpRequest extends IHttpRequest {
        @Override
        public <T> void request(int method, String url, T params,
                                final Response onResponse, final ErrorResponse onErrorResponse)
                throws Exception {
            // params is stored as Object; getParam converts only a String, JSONObject or Map.
            HttpArgs arg = new HttpArgs();
            arg.setMethod(method);
            arg.setUrl(url);
            arg.setParam(params);
            AsyncHttpRequest req = new AsyncHttpRequest(
                    new HttpRequestCompleted() {
                        @Override
                        public void OnCompleted(boolean type, String msg,
                                                JSONObject obj) {
                            // Success goes to onResponse with the JSON and failure goes to
                            // onErrorResponse with the message; a null listener is simply skipped.
                            if (type) {
                                if (onResponse != null) {
                                    onResponse.OnListener(obj);
                                }
                            } else {
                                if (onErrorResponse != null) {
                                    onErrorResponse.OnListener(msg);
                                }
                            }
                        }
                    });
            // From Honeycomb on, plain execute() runs tasks one at a time, so the cached pool is
            // used to let requests run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                req.executeOnExecutor(CachedThreadPool.getInstance(), arg);
            } else {
                req.execute(arg);
            }
        }
    }
}
