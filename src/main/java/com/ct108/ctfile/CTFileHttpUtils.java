package com.ct108.ctfile;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class CTFileHttpUtils<T> extends AsyncTask<T, Void, Void> {

	private CTFileHttpArgument argument;

	public CTFileHttpUtils(CTFileHttpArgument argument) {
		this.argument = argument;
	}

	@Override
	protected Void doInBackground(T... params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpRequestBase request = argument.getRequest();
		if (request == null) {
			if (argument != null && argument.getHttpCompleted() != null) {
				argument.getHttpCompleted().onFailed("请求失败");
			}
			return null;
		}
		try {
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(request);
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode < 200 || statusCode >= 300) {
					if (argument != null && argument.getHttpCompleted() != null) {
						argument.getHttpCompleted().onFailed("请求失败");
					}
					return null;
				}
				InputStream is = response.getEntity().getContent();
				String strResult = streamToString(is);

				if (argument != null && argument.getHttpCompleted() != null) {
					argument.getHttpCompleted().onSuccessed(strResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (argument != null && argument.getHttpCompleted() != null) {
				argument.getHttpCompleted().onFailed(e.getLocalizedMessage());
			}
		}
		return null;
	}

	private String streamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
