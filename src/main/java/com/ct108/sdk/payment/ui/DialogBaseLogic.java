/*
 * Base for payment dialogs that adds a loading spinner created on first use. The Context from the
 * first showLoading call is the one kept, and hideLoading does nothing until showLoading has run.
 */
package com.ct108.sdk.payment.ui;

import android.content.Context;

import com.ct108.sdk.identity.ui.ProgressBarDialog;

public abstract class DialogBaseLogic {

	private ProgressBarDialog loading;
	
	/**
	 * 打开对话框
	 */
	public abstract void show();
	
	/**
	 * 关闭对话框
	 */
	public abstract void close();
		
	/**
	 * SDK默认Loading菊花
	 */
	public void showLoading(Context context) {
		if (loading == null) {
			loading = new ProgressBarDialog(context);
		}
		loading.show();
	}
	
	/**
	 * 隐藏SDK默认的Loading菊花
	 */
	public void hideLoading() {
		if (loading != null) {
			loading.close();
		}
	}
	
}
