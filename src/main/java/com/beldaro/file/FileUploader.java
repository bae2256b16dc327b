/*
 * Uploads a local file to a cloud folder through CTCloudFds. The app id, user id, access token and
 * dev flag come from the SDK managers. Upload callbacks go to the caller's FileListener, and on
 * success it gets a download URL made from the stored key.
 */
package com.beldaro.file;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;

public class FileUploader {

	public static final String OOS_VOICE_PATH = "IMDATA/voices";
	public static final String OOS_FILE_PATH = "IMDATA/files";
	public static final String OOS_IMAGE_PATH = "IMDATA/images";
	/**
	 * The base URL is chosen once, when the class loads, from the dev flag.
	 */
	private static final String UPDATE_URL = (CT108SDKManager.getInstance().getConfigurator().isDev())?
			"http://test.upload-host.example/": "http://upload-host.example/";
	
	/**
	 * Holds only the latest listener, so a second uploadFile on the same instance also gets the
	 * callbacks of the first upload.
	 */
	private FileListener fileListener;

	public void uploadFile(String filePath, String folderName,
			FileListener fileListener) {
		this.fileListener = fileListener;
		CTCloudFds ctCloudFds = CTCloudFdsFactory.getCTCloudFdsInstance();
		ctCloudFds.setAppId(CT108SDKManager.getInstance().getAppInfo()
				.getAppId());
		ctCloudFds.setUserId(ProfileManager.getInstance().getUserProfile()
				.getUserId());
		ctCloudFds.setUserToken(IdentityManager.getInstance()
				.getUserIdentity().getAccessToken());
		ctCloudFds.setIsDebug(
				CT108SDKManager.getInstance().getConfigurator().isDev());
		ctCloudFds.asyncUpload(filePath, folderName, ctUploadProcess);
	}

	private CTUploadProcess ctUploadProcess = new CTUploadProcess() {

		@Override
		public void onUploading(String key, int bytes, int byteTotal) {
			if (fileListener != null) {
				fileListener.onProgress(bytes, byteTotal);
			}
		}

		@Override
		public void onFailed(String key, String strMsg) {
			if (fileListener != null) {
				fileListener.onFailed(strMsg);
			}
		}

		@Override
		public void onSuccessed(String key) {
			if (fileListener != null) {
				// The key is put straight after the base URL, which already ends in "/".
				fileListener.onSucceed(UPDATE_URL+key);
			}
		}

	};

}
