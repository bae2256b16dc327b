/*
 * Keeps one shared progress dialog, built lazily on the SDK's top context. closeLoading dismisses
 * it and clears the field, so the next show creates a fresh one.
 */
package com.ct108.sdk.util;

import android.os.Handler;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.ui.ProgressBarDialog;

/**
 * 等待Loading工具类,
 * 调用 showLoading()展示
 * closeLoading()关闭
 **/
public class LoadingUtil {
	public static final long DEFAULT_DELAYMILLIS = 20000;
	private static ProgressBarDialog loading;

	public static void showLoading() {
		if (loading == null) {
			loading = new ProgressBarDialog(CT108SDKManager.getInstance().getTopContext());
		}
		loading.show();
	}
	
	/**
	 * 展示loading,并在delayMillis毫秒后关闭
	 * @param delayMillis 关闭前等待的毫秒数
	 * */
	public static void showLoadingCloseDelayed(long delayMillis){
		showLoading();
		// new Handler() uses the calling thread's Looper, so call this from a thread that has one.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				closeLoading();
			}
		}, delayMillis);
	}
	
	public static void closeLoading() {
		if (loading != null) {
			loading.close();
			loading = null;
		}
	}
}
