/*
 * Shows a chat image at full size, clicking the image closes the dialog. When the local file
 * exists, the bitmap comes from `CtImageCache`, or else it is loaded in the background by
 * `CtLoadLocalBigImgTask`. When it does not exist, the file is downloaded from the remote URL to
 * the local path with the secret, and the download callback decodes it, scales it to the screen
 * and sets it on the UI thread. The local path is therefore both the cache key and the download
 * target.
 */
package com.ct108.tcysdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.CtImageCache;
import com.ct108.tcysdk.tools.CtLoadLocalBigImgTask;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.ChatCallBack;

import java.io.File;
import java.io.FileInputStream;

public class DialogBigImage extends DialogBase implements View.OnClickListener {
	private String localurl;
	private String remoteurl;
	private String secret;
	private ImageView image;
	/**
	 * Download callback; only success updates the view, while progress and error are just logged.
	 */
	private ChatCallBack callBack = new ChatCallBack() {

		@Override
		public void onSuccess() {
			LogTcy.LogI("下载大图片成功");
			try {
				// Reads the file the download just wrote to the local path.
				FileInputStream fiss = new FileInputStream(localurl);
				final Bitmap bitmap = Tools.zoomImageToScreenSize((Activity) context, BitmapFactory.decodeStream(fiss));
				// The bitmap is decoded off the callback's thread, but setting it on the
				// `ImageView` is posted to the UI thread.
				Tcysdk.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						image.setImageBitmap(bitmap);
					}
				});
				// The stream is closed after the UI update is posted; any failure while decoding
				// or scaling is only logged.
				fiss.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgress(int arg0, String arg1) {
			LogTcy.LogI("下载大图片中");
		}

		@Override
		public void onError(int arg0, String arg1) {
			LogTcy.LogI("下载大图片失败");
		}
	};

	public DialogBigImage(String localurl, String remoteurl, String secret) {
		this.localurl = localurl;
		this.remoteurl = remoteurl;
		this.secret = secret;
		initView();
	}

	private void initView() {
		mainView = (LinearLayout) findLayoutByName("tcy_image_dialog");
		image = (ImageView) findViewByName(mainView, "image");
		setOnClickListener(mainView, "image", this);
	}

	public void show() {
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showImage();
			}
		});
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "image")
	private void onExitClicked() {
		// Tapping the image dismisses the dialog directly.
		dialog.dismiss();
	}

	private void showImage() {
		File file = new File(localurl);
		if (file.exists()) {
			LogTcy.LogD("showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Uri uri = Uri.fromFile(file);
			// The cache is keyed by the file URI's path, the same path the background task is
			// given.
			Bitmap bitmap = CtImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				// The task receives the target view and the numbers 640 and 960, and sets the
				// image itself when it finishes.
				CtLoadLocalBigImgTask task = new CtLoadLocalBigImgTask(context, uri.getPath(), image, 640, 960);
				// From API level 11 `AsyncTask.execute` runs tasks one at a time, so the thread
				// pool executor is chosen to run in parallel; older versions use plain `execute`.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else {
				image.setImageBitmap(bitmap);
			}
		} else {
			try {
				// The callback later reads the same local path that is passed here as the download
				// destination.
				BeldaRoManager.getInstance().downLoadFile(remoteurl, localurl, secret, callBack);
			} catch (Exception e) {
				// If the download cannot even be started, the dialog is closed.
				super.onClose();
			}
		}
	}

	@Override
	public boolean equals(Object dialog) {
		// Every `DialogBigImage` equals any other, whatever image it shows.
		return dialog instanceof DialogBigImage;
	}

}
