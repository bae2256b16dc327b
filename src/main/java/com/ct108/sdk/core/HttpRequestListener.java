package com.ct108.sdk.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * Interface of handling HTTP response
 * 
 */
public interface HttpRequestListener
{
	/**
	 * Call on response success
	 * 
	 * @param requestUrl
	 * @param parameters
	 * @param response
	 */
	public void onSuccess(String requestUrl,Map<String,Object> parameters,JSONObject response);
	
	/**
	 * Call on response failed
	 * 
	 * @param requestUrl
	 * @param parameters
	 * @param response
	 */
	public void onFailure(String requestUrl,Map<String,Object> parameters,JSONObject response);
	
	/**
	 * Call on network problem, such like network error, request canceled or request timeout
	 * 
	 * @param requestUrl
	 * @param parameters
	 */
	public void onNetworkFailure(String requestUrl,Map<String,Object> parameters);
}
