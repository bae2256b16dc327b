/*
 * Shows and hides one shared loading dialog while a login result is awaited, and tracks that wait
 * in the static flag isWaittingLoginNotify. Show and dismiss both run on the main thread through
 * TcyPluginWrapper.runOnMainThread; the dialog is built lazily from resources looked up by name in
 * the top context and is dropped on dismiss. setTimeoutHandler arms a timeout by posting mRunnable
 * on mHandler after waittingTime, and the runnable dismisses the dialog only if the wait is still
 * flagged; removeTimeoutHandler cancels it.
 */
package com.ct108.sdk.msdk;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.PackageUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待处理中心
 */
public class WaittingProcessCenter {

	/**
	 * Never assigned here; it must hold a Handler before setTimeoutHandler or removeTimeoutHandler
	 * runs, or they throw NullPointerException.
	 */
	public static Handler mHandler;

	public static Timer mTimer = null;

	public static TimerTask mTimerTask = null;

	/** 等待时间，默认为30s */
	public static long waittingTime = 30 * 1000;

	/** 等待登录通知中 */
	public static boolean isWaittingLoginNotify = false;

	/**
	 * 返回WaittingProcessCenter的单例对象
	 */
	public static WaittingProcessCenter getInstance() {
		if (mWaittingProcessCenter == null) {
			mWaittingProcessCenter = new WaittingProcessCenter();
		}
		return mWaittingProcessCenter;
	}

	private static WaittingProcessCenter mWaittingProcessCenter = null;

	/**
	 * Drops only the singleton reference; the static dialog, flag and handler survive, so the next
	 * getInstance returns a new object that still sees them.
	 */
	public void clear() {
		if (mWaittingProcessCenter != null) {
			mWaittingProcessCenter = null;
		}
	}

	public static Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Dismisses only while the wait is flagged, so a timeout that fires after a normal
			// dismiss does nothing.
			if (isWaittingLoginNotify == true) {
				WaittingProcessCenter.getInstance().dismissWaittingView();
			}
		}
	};

	/** 显示等待视图 */
	public void showWaittingView() {
		TcyPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (loginLoadingDialog == null) {
					loginLoadingDialog = createLoadingDialog();
				}
				// createLoadingDialog returns null on any error, and then the flag stays unset, so
				// the timeout runnable will not try to dismiss.
				if (loginLoadingDialog != null) {
					loginLoadingDialog.show();
					isWaittingLoginNotify = true;
				}
			}
		});
	}

	public void dismissWaittingView() {
		TcyPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (loginLoadingDialog != null) {
					isWaittingLoginNotify = false;
					loginLoadingDialog.cancel();
					isWaittingLoginNotify = false;
					// Clearing the reference makes the next show build a new dialog against
					// whatever the top context is at that time.
					loginLoadingDialog = null;
				}
			}
		});
	}

	private static Dialog loginLoadingDialog;

	private static Dialog createLoadingDialog() {
		Dialog loadingDialog = null;
		try {
			// Style and layout ids are resolved by name at run time in the top context; a failed
			// lookup, inflate or dialog creation lands in the catch and yields null.
			int dialogStyle = PackageUtils.getIdByName(
					TcyPluginWrapper.getTopContext(), "style",
					"Ct108DialogTheme");
			int loadingLayout = PackageUtils.getIdByName(
					TcyPluginWrapper.getTopContext(), "layout",
					"ct108_progressbar");
			LayoutInflater inflater = LayoutInflater
					.from(TcyPluginWrapper.getTopContext());
			LinearLayout progressBarDialogLayout = (LinearLayout) inflater
					.inflate(loadingLayout, (ViewGroup) null);
			loadingDialog = new Dialog(TcyPluginWrapper.getTopContext(),
					dialogStyle);
			loadingDialog.setContentView(progressBarDialogLayout);
			loadingDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog = null;
		}
		return loadingDialog;
	}

	public void setTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {

			}
		};
		mTimer.schedule(mTimerTask, waittingTime);
	}

	public void setTimeoutHandler() {
		// The delay is waittingTime, 30 * 1000 = 30000 ms by default; calling this twice posts
		// mRunnable twice, and removeTimeoutHandler removes every pending copy.
		mHandler.postDelayed(mRunnable, waittingTime);
	}

	public void removeTimeoutHandler() {
		mHandler.removeCallbacks(mRunnable);
	}

	public static boolean isWaittingLoginNotify() {
		return isWaittingLoginNotify;
	}

	public static void setWaittingLoginNotify(boolean isWaittingLoginNotify) {
		WaittingProcessCenter.isWaittingLoginNotify = isWaittingLoginNotify;
	}

}
