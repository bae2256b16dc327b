/*
 * Builds a CustomHttpRequest holding the given header map, returning null if construction throws.
 */
package com.uc108.mobile.httpbase;

import java.util.HashMap;

public class HttpRequestFactory {
	
	public static IHttpRequest Create(HashMap<String,String> headerParam) {    
		IHttpRequest httpRequest = null; 
		try {         
			httpRequest = new HttpRequest.CustomHttpRequest(headerParam);     
		} catch(Exception e) {         
			
		}          
		return httpRequest; 
	}
}
