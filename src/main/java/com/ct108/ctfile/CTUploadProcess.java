package com.ct108.ctfile;

/**
 * 上传进度和结果的回调
 */
public interface CTUploadProcess {
	void onUploading(String fileKey, int byteCount, int totalCount);

	void onSuccessed(String fileKey);

	void onFailed(String fileKey, String errorMessage);
}
