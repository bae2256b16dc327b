/*
 * Builds a progress dialog lazily: the first show inflates the layout and creates the dialog, and
 * later calls reuse it. close cancels without clearing the field, so the same dialog can be shown
 * again, and any exception from cancel is printed rather than thrown.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;

public class ProgressBarDialog {
	private Context context;
	private Dialog dialog;
	
	public ProgressBarDialog(Context context){
		this.context = context;
	}
	
	public void show(){
		if (dialog == null) {
			FrameLayout progressBarDialogLayout = (FrameLayout)LayoutInflater
					.from(context).inflate(
							PackageUtils.getIdByName(context, "layout",
									"ct108_common_progressbar"), null);
			dialog = Utility.createAlertDialog(context, progressBarDialogLayout, true);
		}
			
		dialog.show();
	}
	
	public Dialog getProgressBarDialog(){
		return dialog;
	}
	
	public void close(){
		try{
			if (dialog != null) {
				dialog.cancel();
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
