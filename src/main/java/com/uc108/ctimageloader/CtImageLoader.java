/*
 * A process-wide wrapper around Universal Image Loader. It configures the shared ImageLoader and
 * an ImageDataOperator store of per-user image records, then forwards load and display requests.
 * The load variants adapt library callbacks into CtImageLoadingListener calls that carry a numeric
 * result code. The userid/size variants build the request address by joining url and size with
 * "@!", and they hand completion to ImageLoaderListener. One of the init overloads must run first,
 * because the local-record methods use operator, which init sets.
 */
package com.uc108.ctimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.ImageDataOperator;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.listener.CtImageLoadingProgressListener;
import com.uc108.ctimageloader.listener.ImageLoaderListener;
import com.uc108.ctimageloader.model.CtImageSize;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CtImageLoader {
	private ImageDataOperator operator;
	private static CtImageLoader instance;
	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static CtImageLoader getInstance(){
		if(instance == null){
			instance = new CtImageLoader();
		}
		return instance;
	}
	
	public void init(Context context) {
		// A default configuration is built first, so if the custom builder below throws, the
		// library is still initialised with this one.
		ImageLoaderConfiguration config =  new ImageLoaderConfiguration.Builder(context).build();
		try{
			
			// 100 MB memory cache and a 1 GB LRU disk cache in a folder under external storage.
			// Cache files are named by hash code.
			config = new ImageLoaderConfiguration.Builder(context)
			        .memoryCache(new LruMemoryCache(100* 1024 * 1024))
			        .memoryCacheSize(100 * 1024 * 1024)
			        .discCache(new LruDiskCache(new File(Environment.getExternalStorageDirectory()+"/examplecorp/imageloader"),
			        		new HashCodeFileNameGenerator(), (long)1024 * 1024 * 1024))
			        .discCacheSize((int)1024 * 1024 * 1024)
			        .writeDebugLogs()
			        .build();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	    ImageLoader.getInstance().init(config);
	    // Until one of the init overloads has run, operator stays null.
	    operator = new ImageDataOperator(context);
	}
	
	public void init(Context context,ImageLoaderConfiguration config){
		ImageLoader.getInstance().init(config);
	    operator = new ImageDataOperator(context);
	}
	/**
	 * 加载图片，请求地址为 url + "@!" + size
	 */
	public synchronized void loadImage(String userid, String url, final String size, final CtImageLoadingListener listener){
		// The synchronized loadImage methods only serialise the request dispatch, since the
		// library loads in the background and calls back later.
		try{
			Log.d("CtImageLoader", "loadImage, userid = " + userid + ",url = " + url);
			ImageLoader.getInstance().loadImage(url + "@!" + size, getOptions(), new ImageLoaderListener(userid, url, size, listener));
		}catch(Exception e){
			e.printStackTrace();
			// Any exception while dispatching is reported to the caller as result 1 with null
			// fields.
			listener.onLoadingComplete(1, null, null, null, null);
		}
	}
	// 结果码：0 成功，1 失败，2 取消
	public synchronized void loadImage(String url, final CtImageLoadingListener listener){
		ImageLoader.getInstance().loadImage(url, getOptions(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				listener.onLoadingComplete(1, imageUri, view, null, null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				String localpath = "";
				// The local path is the disk-cache file for this URI, or "" when none exists.
				File image = ImageLoader.getInstance().getDiskCache().get(imageUri);
				if(image!=null){
					localpath = image.getPath();
				}
				listener.onLoadingComplete(0, imageUri, view, bitmap, localpath);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingComplete(2, imageUri, view, null, null);
			}
			
		});
	}
	public synchronized void loadImage(String uri, int height, int width, final CtImageLoadingListener listener) {
		Log.d("CtImageLoader", "loadImage, + url = " + uri );
		// The signature takes height before width, while ImageSize takes width first, so the
		// arguments are swapped back here. Every outcome passes "" as the path.
		ImageLoader.getInstance().loadImage(uri, new ImageSize(width,height),getOptions(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				listener.onLoadingComplete(1, s, view, null, "");
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				listener.onLoadingComplete(0, s, view, bitmap, "");
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				listener.onLoadingComplete(2, s, view, null, "");
			}
		});
	}
	/**
	 * 加载图片并回调进度，请求地址为 url + "@!" + size
	 */
	public synchronized void loadImage(String userid, String url, final String size, final CtImageLoadingListener listener,final CtImageLoadingProgressListener progresslistener){
		Log.d("CtImageLoader", "loadImage, userid = " + userid + ",url = " + url);
		// The same request as the four-argument form, with no target view, plus a progress
		// callback that forwards current and total bytes unchanged.
		ImageLoader.getInstance().loadImage(url + "@!" + size, null, getOptions(), new ImageLoaderListener(userid, url, size, listener),new ImageLoadingProgressListener(){
			@Override
            public void onProgressUpdate(String imageUri, View view, int current,
                   int total){
				progresslistener.onProgressUpdate(imageUri, view, current, total);
			}
		});
	}
	/**
	 * 显示图片，请求地址为 url + "@!" + size
	 */
	public synchronized void loadImage(String userid, String url, String size, ImageView imageView){
		// The display goes into imageView, and ImageLoaderListener receives a null caller
		// listener.
		ImageLoader.getInstance().displayImage(url + "@!" + size, imageView, getOptions(), new ImageLoaderListener(userid, url, size, null));
	}
	public synchronized void loadImage(String userid, String url, String size, ImageView imageView, ImageLoaderListener listener){
		ImageLoader.getInstance().displayImage(url + "@!" + size, imageView, getOptions(), listener);
	}
	
	public synchronized void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url,imageView,getOptions());
	}

	private DisplayImageOptions getOptions(){
	    DisplayImageOptions options =new DisplayImageOptions.Builder()
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .build();
	    return options;
	}
	
	public synchronized boolean isLocalImageExist(String userid, String url, String size){
		// True only when the userid and size have a stored record whose url equals the given url
		// and whose file still exists on disk. An empty result or a null url returns false at
		// once.
		ArrayList<ImageData> datalist = operator.query(userid,size);
		if(datalist.size()==0||url==null){
			return false;
		}
		for(int i=0;i<datalist.size();i++){
		     ImageData data=datalist.get(i);
		     File newf=new File(data.path);
		     if(data.url.equals(url)&&newf.exists()){
		    	 return true;
		     }
		}
		return false;
	}
	
	public synchronized ImageData getLocalImageData(String userid, String size){
		Log.d("CtImageLoader", "getLocalImageData, userid = " + userid);
		ArrayList<ImageData> n=operator.query(userid,size);
		// Returns the first stored record for the userid and size, or null when there is none.
		if(n.size()==0){
			return null;
		}
		return n.get(0);
	}
	
	public synchronized void loadImageCommon(final String uri,CtImageSize imageSize,final CtImageLoadingListener listener){
		ImageLoader.getInstance().loadImage(uri, imageSize.getImageSize(), getOptions(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				listener.onLoadingStarted(s, view);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// On failure the last argument carries failReason.toString() instead of a path,
				// and success passes null there.
				listener.onLoadingComplete(1, s, view, null, failReason.toString());
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				listener.onLoadingComplete(0, s, view, bitmap, null);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				listener.onLoadingComplete(2, s, view, null, null);
			}
		});
	}

	public void setImageData(ImageData data){
		// The record goes to the database through operator, which needs init to have run.
		operator.addImageData(data);
	}
	
	public void deleteImageData(String userid){
		operator.delete(userid);
	}
	
	public void displayImage(String uri, ImageView imageAware, DisplayImageOptions options){
		try {
			// Exceptions are printed and swallowed, so the caller gets no error signal.
			ImageLoader.getInstance().displayImage(uri,imageAware,options);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void displayImage(String uri, ImageView imageAware, DisplayImageOptions options, ImageLoadingListener listener){
		try {
			ImageLoader.getInstance().displayImage(uri,imageAware,options, listener);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void setDiskCacheFile(String imageLink,final String srcFile){
		try {
			// Stores the contents of srcFile in the disk cache under the key imageLink, so a later
			// load of that link can use the cached copy.
			ImageLoader.getInstance().getDiskCache().save(imageLink,new FileInputStream(srcFile),null);
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	public Bitmap loadImageSync(String uri){
		// The library's synchronous load blocks the calling thread until the bitmap is decoded.
		return ImageLoader.getInstance().loadImageSync(uri);
	}
}
