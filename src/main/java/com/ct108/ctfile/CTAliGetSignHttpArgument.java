package com.ct108.ctfile;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class CTAliGetSignHttpArgument extends CTFileHttpArgument {
	String authorization;
	public CTAliGetSignHttpArgument(String authorization)
	{
		this.authorization=authorization;
	}
	@Override
	public HttpRequestBase getRequest() {
		HttpGet get=new HttpGet(getUrl());
		get.addHeader("Authorization",authorization);
		return get;
	}

}
