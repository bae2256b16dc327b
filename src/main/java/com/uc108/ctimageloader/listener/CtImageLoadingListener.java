package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回调，结果码：0 成功，1 失败，2 取消
 */
public interface CtImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingComplete(int code, String imageUri, View view, Bitmap bitmap, String localPath);
}
