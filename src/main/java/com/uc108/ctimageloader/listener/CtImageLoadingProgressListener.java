package com.uc108.ctimageloader.listener;

import android.view.View;

/**
 * 图片加载进度回调
 */
public interface CtImageLoadingProgressListener {
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
