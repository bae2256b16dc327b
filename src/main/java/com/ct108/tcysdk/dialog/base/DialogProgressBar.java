/*
 * Wraps a loading dialog built from the "tcy_progressbar" layout. show() creates and shows it only
 * when none exists. close(), which the back key also triggers, dismisses it and drops the
 * reference, so the next show() builds a fresh one. Both methods are synchronized on this
 * instance.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.tools.Tools;

public class DialogProgressBar {
	private Context context;
	private Dialog dialog;
	
	public DialogProgressBar(Context context) {
		this.context = context;
	}

	public synchronized void show() {
		LinearLayout progressBarDialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(Tools.getIdByName(context,"layout","tcy_progressbar"), null);
		if (dialog == null) {
			dialog = Tools.createAlertDialog(context, progressBarDialogLayout, true);
			dialog.show();
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					close();
					return true;
				}
			});
		}
	}

	/**
	 * Null before the first show() and after each close().
	 */
	public Dialog getProgressBarDialog() {
		return dialog;
	}

	public synchronized void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
