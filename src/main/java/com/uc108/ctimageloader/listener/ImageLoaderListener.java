/*
 * Adapts a Universal Image Loader listener to a CtImageLoadingListener that gets every outcome
 * through one callback with a result code: 0 for success, 1 for failure, 2 for cancelled. The user
 * id, URL and size given at construction travel with the request. On success they are joined with
 * the disk-cache file path and passed to CtImageLoader. The wrapped listener may be null, and then
 * only logging and the success record happen.
 */
package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.data.ImageData;

import java.io.File;

public class ImageLoaderListener implements ImageLoadingListener {

	private CtImageLoadingListener listener = null;
	private String userid;
	private String url;
	private String size;
	
	/**
	 * url is the value stored in the record, and it may differ from the imageUri that the loader
	 * reports to each callback.
	 */
	public ImageLoaderListener(String userid, String url, String size, CtImageLoadingListener l) {
		this.userid = userid;
		this.url = url;
		this.size = size;
		this.listener = l;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingStarted(java.lang.String, android.view.View)
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.d("CtImageLoader", "onLoadingStarted, userid = " + userid);
		if(listener!=null)listener.onLoadingStarted(imageUri, view);
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingFailed(java.lang.String, android.view.View, com.nostra13.universalimageloader.core.assist.FailReason)
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure and cancellation pass a null bitmap and a null path, so callers must check the
		// code before using either one.
		Log.d("CtImageLoader", "onLoadingFailed, userid = " + userid);
		// result code 1: failed
		if(listener!=null)listener.onLoadingComplete(1, imageUri, view, null, null);
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View, android.graphics.Bitmap)
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.d("CtImageLoader", "onLoadingComplete, userid = " + userid);
		String path = "";
		
		// The disk cache is looked up by the loaded URI. If it holds no file, the path stays empty
		// and the record is still passed on.
		File f = ImageLoader.getInstance().getDiskCache().get(imageUri);
		if (f!=null) path = f.getPath();
		// The record is handed over before the caller's callback runs.
		CtImageLoader.getInstance().setImageData(new ImageData(userid, url, path, size));
		// result code 0: success
		if(listener!=null)listener.onLoadingComplete(0, imageUri, view, loadedImage, path);
		
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingCancelled(java.lang.String, android.view.View)
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.d("CtImageLoader", "onLoadingCancelled, userid = " + userid);
		// result code 2: cancelled
		if(listener!=null)listener.onLoadingComplete(2, imageUri, view, null, null);
	}

	
}
