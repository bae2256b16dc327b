/*
 * Adapts CtImageLoader to the plugin image-loader interface. The constructor records itself in
 * sInstance and initializes the loader on the main thread. Both loads run on the main thread and
 * report through ImageLoaderWrapper under the caller's session string. The local-cache methods
 * call the loader directly on the calling thread, using the user ID converted to a string as the
 * key.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;

import java.util.Hashtable;

public class ImageLoaderSDK implements InterfaceImageLoader {

    private static boolean isDebug = false;

	private Context mContext;

	/**
	 * Overwritten by every constructor call, so load results are reported against the instance
	 * created last.
	 */
	public static ImageLoaderSDK sInstance = null;

    public ImageLoaderSDK(Context context) {
        mContext = context;
		sInstance = ImageLoaderSDK.this;
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CtImageLoader.getInstance().init(mContext);
			}
		});
    }
    

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}

	@Override
	public void setDebugMode(boolean debug) {
        isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "0.1.0";
	}
	
	@Override
	public String getPluginVersion() {
		//插件版本号
		return "1.0.20170707.0";
	}

	/**
	 * Passes the loader's code and local path to the wrapper unchanged.
	 */
	@Override
	public void loadOnlineImage(final int nUserID, final String strURL, final String strSize, final String strSession) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CtImageLoader.getInstance().loadImage(String.valueOf(nUserID), strURL, strSize, new CtImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(int loadCode, String imageUri, View view, Bitmap loadedImage, String localImageUri) {
						ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, strSession, loadCode, localImageUri);
					}
				});

			}
		});
	}

	/**
	 * URL-only variant that normalizes the result: 0 keeps the local path, 2 stays 2 with an empty
	 * path, and every other code becomes 1 with an empty path, so a code of 5 reports 1.
	 */
	public void loadOnlineImage(final String strURL, final String strSession) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CtImageLoader.getInstance().loadImage(strURL, new CtImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(int loadCode, String imageUri, View view, Bitmap loadedImage, String localImageUri) {

						if (loadCode == 0) {
							ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, strSession, 0, localImageUri);
						}else if(2 == loadCode){
							ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, strSession, 2, "");
						}else{
							ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, strSession, 1, "");
						}
					}
				});

			}
		});
	}
	
	/**
	 * Runs synchronously on the caller's thread, unlike the loads, which are posted to the main
	 * thread.
	 */
	@Override
	public boolean isLocalImageExist(int nUserID, String strURL, String strSize) {
		return CtImageLoader.getInstance().isLocalImageExist(String.valueOf(nUserID), strURL, strSize);
	}

	@Override
	public ImageData getLocalImage_sync(int nUserID, String strSize) {
		return CtImageLoader.getInstance().getLocalImageData(String.valueOf(nUserID), strSize);
	}

	/**
	 * The user ID string is the same key form that the loads and lookups use.
	 */
	@Override
	public void setImageData(int nUserID, String strURL, String strPath, String strSize) {
		ImageData imageData = new ImageData(String.valueOf(nUserID), strURL, strPath, strSize);
		CtImageLoader.getInstance().setImageData(imageData);
	}

	@Override
	public void deleteImageData(int nUserID) {
		CtImageLoader.getInstance().deleteImageData(String.valueOf(nUserID));
	}

}
