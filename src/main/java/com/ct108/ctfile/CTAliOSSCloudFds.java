package com.ct108.ctfile;

import android.annotation.SuppressLint;

import it.sauronsoftware.base64.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class CTAliOSSCloudFds extends CTCloudFds {
	private String getCTServerUrl(String folder, String suffix) {
		String userid = "" + getUserId();
		String url;

		if (isDebug()) {
			url = String.format(
					"http://fdsapi.debug.example:1505/api/CloudFds/GenerateUploadInfo?folder=%s&suffix=%s&userid=%s",
					folder,suffix,userid);
		} else {
			url = String
					.format("https://fdsapi.release.example/api/CloudFds/GenerateUploadInfo?folder=%s&suffix=%s&userid=%s",
							folder, suffix,userid);
		}
		return url;
	}
	private <T> void upload(T obj,String signUrl,final String fileKey,final CTUploadProcess process)
	{
		CTFileAliUploadHttpArgument<T> putArgument=new CTFileAliUploadHttpArgument<T>(obj);
		
		putArgument.setUrl(signUrl);
		putArgument.setHttpCompleted(new CTFileHttpCompleted() {
			@Override
			public void onSuccessed(String resultData) {
				if (process != null)
				{
					process.onSuccessed(fileKey);
				}
			}
			@Override
			public void onFailed(String errorMessage) {
				if (process != null)
				{
					process.onFailed(null, errorMessage);
				}
			}
		});
		
		CTFileHttpUtils<T> httpPutUtils=new CTFileHttpUtils<T>(putArgument);
		httpPutUtils.execute(obj);
	}
	
	private interface OnSignUrlAndFileKeyListener
	{
		public void onCompleted(String signUrl,String fileKey);
	}
	
	@SuppressLint("NewApi")
	private void getSignUrlAndFileKey(String folder,String suffix,final OnSignUrlAndFileKeyListener listener,final CTUploadProcess process)
	{
		if (folder==null || folder.isEmpty())
		{
			if (process != null) {
				process.onFailed(null, "folder must be set value");
			}
			return;
		}
		
		if (!folder.endsWith("/")) {
			folder += "/";
		}
		
		String url = getCTServerUrl(folder,suffix);
		String authorization=getAuthSign();
		CTAliGetSignHttpArgument httpArgument=new CTAliGetSignHttpArgument(authorization);
		httpArgument.setUrl(url);
		httpArgument.setHttpCompleted(new CTFileHttpCompleted() {

			@Override
			public void onSuccessed(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					int state=jsonObject.getInt("StateCode");
					String message=jsonObject.getString("Message");
					if (state != 0) {
						if (process != null)
							process.onFailed(null, message);
					} else {					 
						JSONObject jsonData=jsonObject.getJSONObject("Data");
						String signUrl=jsonData.getString("SignUrl");
						String fileKey=jsonData.getString("Key");
						if (listener != null) {	
							listener.onCompleted(signUrl, fileKey);							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (process != null)
						process.onFailed(null, e.getLocalizedMessage());
				}
			}

			@Override
			public void onFailed(String errorMessage) {
				if (process != null)
				{
					process.onFailed(null, errorMessage);
				}
			}
		});
		CTFileHttpUtils<Void> httpUtils=new CTFileHttpUtils<Void>(httpArgument);
		httpUtils.execute();
	}
	
	@Override
	public void asyncUpload(final String filePath, String folder, final CTUploadProcess process) {
		
		String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
		
		getSignUrlAndFileKey(folder, suffix, new OnSignUrlAndFileKeyListener() {
			
			@Override
			public void onCompleted(String signUrl, String fileKey) {
				upload(filePath, signUrl, fileKey, process);
			}
		}, process);
	}
	@Override
	public void asyncUploadBytes(final byte[] fileBytes, String suffix, String folder, final CTUploadProcess process) {		
		getSignUrlAndFileKey(folder, suffix, new OnSignUrlAndFileKeyListener() {
			
			@Override
			public void onCompleted(String signUrl, String fileKey) {
				upload(fileBytes, signUrl, fileKey, process);
			}
		}, process);
	}

	private String getAuthSign()
	{
		String authSign="";
		if (getUserId()==0) {
			
		}else {
			String signString=String.format("userId=%d&appId=%s&userToken=%s",getUserId(),getAppId(),getUserToken());
			signString=Base64.encode(signString);
			authSign=String.format("CtUserAuth %s",signString);
		}
		return authSign;
	}
	
	@Override
	@SuppressLint("NewApi")
	public String getRemoteFileUrl(String fileKey, int width, int height) {
		String urlOrErrorMessage;
		if (null == fileKey || fileKey.isEmpty()) {
			urlOrErrorMessage = "error:fileKey must be set value";
			return urlOrErrorMessage;
		}
		
		String server = null;
		if (isDebug()) {
			server = "http://fdsimgtest.release.example/";
		} else {
			server = "http://fdsimg.release.example/";
		}
		
		if (width > 0 && height > 0) {
			urlOrErrorMessage = String.format("%s%s@!%d-%d", server, fileKey,width,height);
		} else {
			urlOrErrorMessage = String.format("%s%s", server, fileKey);
		}

		return urlOrErrorMessage;
	}

	@Override
	public String getRemoteFileUrl(String fileKey) {
		return getRemoteFileUrl(fileKey, 0, 0);
	}

}
