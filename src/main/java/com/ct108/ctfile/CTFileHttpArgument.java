package com.ct108.ctfile;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 一次HTTP请求的描述：地址、请求和结果回调
 */
public abstract class CTFileHttpArgument {
	private String url;
	private CTFileHttpCompleted httpCompleted;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CTFileHttpCompleted getHttpCompleted() {
		return httpCompleted;
	}

	public void setHttpCompleted(CTFileHttpCompleted httpCompleted) {
		this.httpCompleted = httpCompleted;
	}

	public abstract HttpRequestBase getRequest();
}
