package com.ct108.ctfile;

/**
 * 云文件存储：保存上传者的身份，具体的上传由子类实现
 */
public abstract class CTCloudFds {
	private String appId;
	private int userId;
	private String userToken;
	private boolean isDebug;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setIsDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public abstract void asyncUpload(String filePath, String folder, CTUploadProcess process);

	public abstract void asyncUploadBytes(byte[] fileBytes, String suffix, String folder, CTUploadProcess process);

	public abstract String getRemoteFileUrl(String fileKey, int width, int height);

	public abstract String getRemoteFileUrl(String fileKey);
}
