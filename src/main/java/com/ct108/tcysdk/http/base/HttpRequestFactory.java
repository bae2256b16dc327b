/*
 * Returns a new CustomHttpRequest, or null if constructing it throws.
 */
package com.ct108.tcysdk.http.base;

public class HttpRequestFactory {
	public static IHttpRequest Create() {
		IHttpRequest httpRequest = null;
		try {
			httpRequest = new HttpRequest.CustomHttpRequest();
		} catch (Exception ex) {
			httpRequest = null;
		}
		return httpRequest;
	}
}
