/*
 * Sends HTTP GET or POST requests off the main thread and returns a parsed JSON object through
 * callbacks. CustomHttpRequest.request packs its arguments into HttpArgs and starts an
 * AsyncHttpRequest. That task builds a client with http and https schemes on a background thread,
 * turns HttpArgs into an HttpGet or HttpPost, executes it and parses the body into an HttpResult.
 * On the UI thread the result becomes an HttpRequestCompleted call, which CustomHttpRequest routes
 * to Response or ErrorResponse. A body that is not a JSON object counts as a failure.
 */
package com.uc108.mobile.httpbase;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	
	/**
	 * A same-named header already on the request is replaced; a null map leaves the request
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	private static  void setHeader(HttpRequestBase hq, HashMap<String,String> headerMap){
		if(headerMap != null){
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {    		
	    		hq.setHeader(entry.getKey(),entry.getValue());
	    	}
		}
	}

	public interface HttpRequestCompleted {
		public void OnCompleted(boolean success, String msg, JSONObject result);
	}

	 /**
	  * doInBackground runs on a worker thread while onPostExecute and onCancelled run on the UI
	  * thread; as with any AsyncTask, an instance can be executed only once.
	  */
	 public static class AsyncHttpRequest extends AsyncTask<HttpArgs, Void, HttpResult> {

	        private HttpRequestCompleted completed;
	        public AsyncHttpRequest(HttpRequestCompleted completed) {
	            super();
	            this.completed = completed;
	        }

	        private void onCompleted(boolean success, String msg, JSONObject result) {
	            if (completed != null)
	                completed.OnCompleted(success, msg, result);
	        }

	        /**
	         * A cancelled task reports failure with a fixed message, and AsyncTask then skips
	         * onPostExecute.
	         */
	        @Override
	        protected void onCancelled() {
	            onCompleted(false, "请求被取消", null);
	            super.onCancelled();
	        }

	        @Override
	        protected void onPostExecute(HttpResult data) {
	            if (data == null) {
	                onCompleted(false, "操作失败", null);
	            } else {
	                try {
	                    if (data.isSucceed()) {
	                        // doInBackground only ever stores a JSONObject and marks success after
	                        // that, so a succeeded result always carries one; any exception here
	                        // turns into a failure callback.
	                        onCompleted(true, "", (JSONObject) data.getResult());
	                    } else {
	                        onCompleted(false, data.getMsg(), null);
	                    }
	                } catch (Exception e) {
	                    String msg = e.getMessage();
	                    // A missing or empty exception message is replaced by a generic retry
	                    // text.
	                    if (msg == null || TextUtils.isEmpty(msg)) {
	                        msg = "请求发送异常，请重试";
	                    }
	                    onCompleted(false, msg, null);
	                }
	            }
	        }
	        /**
	         * readLine drops line breaks and lines are joined without separators, so
	         * "{\n\"a\":1\n}" becomes {"a":1}; bytes are decoded with the platform default
	         * charset, and an IOException returns what was read so far.
	         */
	        private String streamToString(InputStream is) {  
	            String  line = "";  
	            StringBuilder  total = new StringBuilder();  
	            // Wrap a BufferedReader around the InputStream  
	            BufferedReader rd = new BufferedReader(new InputStreamReader(is));  
	            // Read response until the end  
	            try {
								while ((line = rd.readLine()) != null) {
					            total.append(line);  
					        }  
					} catch (IOException e) {
								e.printStackTrace();
					}
	  
	            // Return full string  
	            return total.toString();  
	        } 
	        @Override
	        protected HttpResult doInBackground(HttpArgs... params) {
	            HttpResult result = new HttpResult();
	            // Without arguments no connection is attempted, and the result carries only a
	            // message.
	            if (params == null || params.length == 0) {
	                result.setMsg("请求参数无效");
	                return result;
	            }
	            DefaultHttpClient httpClient = null;
	            try{
	            	// load(null, null) makes an empty but initialized store, which a KeyStore
	            	// needs before it can be passed on.
	            	KeyStore trustStore = KeyStore.getInstance(KeyStore
							.getDefaultType());
					trustStore.load(null, null);
					SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore);
					sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					SchemeRegistry schemeRegistry = new SchemeRegistry();  
					schemeRegistry.register(new Scheme("http", PlainSocketFactory  
							.getSocketFactory(), 80));  
					schemeRegistry.register(new Scheme("https", sf, 443));
	            	 HttpArgs param = params[0];
	            	 // Each getHttpClient call builds a new request; the first two supply only
	            	 // their HttpParams, and only hb gets the headers and is executed.
	            	 ClientConnectionManager ccm = new ThreadSafeClientConnManager(param.getHttpClient().getParams(),schemeRegistry);             
	     	        	httpClient = new DefaultHttpClient(ccm,param.getHttpClient().getParams());
	     	        	HttpRequestBase   hb = param.getHttpClient();
	     	        	HttpRequest.setHeader(hb, param.headerMap);
	     	        	// 10000 ms bounds only connection setup.
	     	        	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
	     	        	HttpResponse response = httpClient.execute(hb);
	     	        	// The status code is not checked, so any body, such as an error page, goes
	     	        	// to JSON parsing.
	     	        	InputStream is = response.getEntity().getContent();  
	     	        	String json = streamToString(is);
	     	        	// setSucceed follows the parse, so a JSONException leaves succeed false.
	     	        	result.setResult(new JSONObject(json));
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
	        		//请求异常，解析异常等特殊异常
	        	} finally {
	        		// Each task makes its own connection manager, so shutting it down releases
	        		// only this request's connections.
	        		if (httpClient != null) {
	        			httpClient.getConnectionManager().shutdown();
	        		}
	        	}
	            // The general catch leaves msg null, so such failures reach the callback with a
	            // null message.
	            return result;
	        }
	    }
	 
	 
	 	/**
	 	 * succeed defaults to false, so a result counts as a failure unless set explicitly.
	 	 */
	 	public static class HttpResult{
	 		 private String msg;  //失败消息
		     private Object result;  
		     private boolean succeed;  //是否成功
		     
			public String getMsg() {
				return msg;
			}
			public void setMsg(String msg) {
				this.msg = msg;
			}
			public Object getResult() {
				return result;
			}
			public void setResult(Object result) {
				this.result = result;
			}
			public boolean isSucceed() {
				return succeed;
			}
			public void setSucceed(boolean succeed) {
				this.succeed = succeed;
			}
	 		
	 	}
	 	/*网络请求参数*/
	 	public static class HttpArgs {
	 		private String url;  //请求目标url
	 		/**
	 		 * Any value other than 0 is sent as POST by getHttpClient.
	 		 */
	 		private int method;   //请求方式 0 get 1 post
	 		private Object param; //请求参数 key=value&kay=value字符串或json对象
	 		private byte[]  bytes; //上传字节流
	 		private HashMap<String,String> headerMap; //请求头
	 		
	 		
			public byte[] getBytes() {
				return bytes;
			}


			public void setBytes(byte[] bytes) {
				this.bytes = bytes;
			}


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
			 * A String is returned as is and a JSONObject as its JSON text; a Map becomes
			 * unencoded keys with URL-encoded values, each followed by '&', e.g. {a:"x y"} gives
			 * "a=x+y&". Any other type, or null, gives null.
			 */
			public String getParam() {
				String strParams = null;
	        	if ( this.param instanceof String) {
	            	strParams = (String)param;
	            } else if (param instanceof JSONObject ) {
	            	strParams = param.toString();
	            } else if (param instanceof Map) {
	            	@SuppressWarnings("unchecked")
					Map<String, String> map = (Map<String, String>)this.param;
	            	strParams = "";
	        		for (Map.Entry<String, String> entry : map.entrySet()) {
	            		try {
							strParams += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(),"utf-8") + "&";
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
	            	}
	            }
	        	return strParams;
			}
			
				@SuppressLint("NewApi")
				private String parseQueryString(String paramStr) {
					String realUrl = null;
					if(paramStr != null && !paramStr.isEmpty()){
						if (url.contains("?")) {
							realUrl = url + "&" + paramStr;
						} else {
							realUrl = url + "?" + paramStr;
						}
					}else{
						realUrl = url;
					}
					return realUrl;
				}
	
			public void setParam(Object param) {
				this.param = param;
			}
			
			/**
			 * GET puts the parameters in the query string; POST sends a Map as a form body, any
			 * other non-null param as a JSON-typed body, and the byte array when param is null.
			 */
			public HttpRequestBase getHttpClient() {
	        	HttpRequestBase hc = null;
	        	if (this.method == 0) {
	        		hc = new HttpGet(parseQueryString(getParam()));
	        	} else {
	        		hc = new HttpPost(url);
            	if (param != null) {
	            	if (param instanceof Map ) {
	    	            try {
	    	            	StringEntity form = new StringEntity(getParam(), "utf-8");
	    	            	form.setContentType("application/x-www-form-urlencoded");
	    	            	((HttpPost)hc).setEntity(form);
	    	            } catch (UnsupportedEncodingException e) {
	    	            	e.printStackTrace();
	    	            }
	            	} else {
	            		// Strings are sent with the JSON content type too, so a String param
	            		// should already hold JSON text for a JSON server.
	            		StringEntity e = parseParams();
	            		if (e != null)
	            			((HttpPost)hc).setEntity(e);
	            	}
            	}else{
            		 // parseParamsByte catches every exception and returns null, in which case the
            		 // POST goes out with no body.
            		 ByteArrayEntity e = parseParamsByte(bytes);
 	            		if (e != null)
 	            			((HttpPost)hc).setEntity(e);
            	}
	        	}
	        	return hc;
			}
	        
			private StringEntity parseParams() {
	        	StringEntity e = null;
	        	try {
	        		e = new StringEntity(getParam(), "utf-8");
	        		e.setContentEncoding("UTF-8");    
	        		e.setContentType("application/json");
	        	} catch (UnsupportedEncodingException ex) {
	        		
	        		ex.printStackTrace();
	        	}
	        	return e;
	        }
			private ByteArrayEntity parseParamsByte(byte[] byt) {
	        	ByteArrayEntity e = null;
	        	try {
				    e = new ByteArrayEntity(byt);
				    e.setContentEncoding("UTF-8");    
	        		e.setContentType("application/json");
			
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        	return e;
	        }
	 	}
	 	/**
	 	 * A TLS context initialized with null arguments uses the platform default key and trust
	 	 * managers, and both createSocket overrides take their sockets from it rather than from
	 	 * the superclass.
	 	 */
	 	public static class SSLSocketFactoryImp extends SSLSocketFactory{
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			public SSLSocketFactoryImp(KeyStore truststore)
					throws NoSuchAlgorithmException, KeyManagementException,
					KeyStoreException, UnrecoverableKeyException {
				super(truststore);
				// Uses the platform's default trust managers for certificate validation
				sslContext.init(null, null, null);
			}
			@Override
			public Socket createSocket(Socket socket, String host, int port,
					boolean autoClose) throws IOException, UnknownHostException {
				return sslContext.getSocketFactory().createSocket(socket, host,
						port, autoClose);
			}
			@Override
			public Socket createSocket() throws IOException {
				return sslContext.getSocketFactory().createSocket();
			}
		}
	 	
	 	
	 	/**
	 	 * The header map is kept per instance and attached to every request this instance sends.
	 	 */
	 	public static class CustomHttpRequest extends IHttpRequest{ 
	 		private HashMap<String,String> headerMap;
	 		 public CustomHttpRequest(HashMap<String,String> headerParam){ 
	 			 headerMap = headerParam;
		 		
		 	 }
	 
	 		@Override 
	 		public <T> void request(int method, String url, T params, final Response onResponse, final ErrorResponse onErrorResponse) throws Exception{ 
	 			HttpArgs arg = new HttpArgs();     			
	 			arg.setMethod(method);  			
	 			arg.setUrl(url);
	 			arg.headerMap = headerMap;
	 			// A byte array leaves param null, which makes getHttpClient post the bytes; with
	 			// method 0 the bytes are not sent at all.
	 			if(params instanceof byte[]){
	 				arg.setBytes((byte[])params);
	 			}else{
	 				arg.setParam((Object)params);
	 			}
	 			
	 			// Success passes the JSON object to onResponse; failure or cancellation passes the
	 			// message to onErrorResponse, and a null listener is skipped.
	 			final AsyncHttpRequest req = new AsyncHttpRequest(new HttpRequestCompleted (){
	 				@Override
	 				public void OnCompleted(boolean success, String msg,
	 						JSONObject result) {
	 					if(success){
	 						if(onResponse != null){   
	 							onResponse.OnListener(result);
	 						}
	 					}else{
	 						if(onErrorResponse != null){   
	 							onErrorResponse.OnListener(msg);
	 						}
	 					}
	 				}
	 			});
	 			// Returns at once; AsyncTask.execute must be called on the main thread, and the
	 			// listeners fire there later.
	 			req.execute(arg);
	 		} 
	 	}
    
}
