/*
 * Offers sharing to WeChat chat or Moments from a small dialog. init builds the view and registers
 * the three buttons, and show wraps that view in an AlertDialog, so show only works after
 * construction. Each share button hands the context and this dialog to the shared WechatShare
 * helper. Share outcomes come back through the CtShareListener callbacks, which toast on the UI
 * thread, while onActionCompleted closes the dialog on success and toasts on failure.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.wechatshare.WechatShare;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

public class DialogSharetoFriend extends DialogBase implements
		View.OnClickListener, OnActionListener, CtShareListener {
	private OnActionListener listener;

	@SuppressLint("HandlerLeak")
	public DialogSharetoFriend() {
		init();
	}

	/**
	 * Static, so each new dialog replaces the helper that every DialogSharetoFriend object uses.
	 */
	private static WechatShare wcshare;

	private void init() {
		wcshare = new WechatShare();
		mainView = (LinearLayout) findLayoutByName("tcy_share_friend_dialog");
		this.setOnClickListener(this.mainView, "weichat", this);
		this.setOnClickListener(this.mainView, "btn_close", this);
		this.setOnClickListener(this.mainView, "WechatMoments", this);
	}

	public void show() {
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());

	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		// Dismissing and clearing the reference makes a second close do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@InjectHandlerEvent(name = "weichat")
	public void Openweichat() {
		// This dialog is passed as the callback target, so it receives the share result.
		wcshare.showShareWechat(this.context, this);
	}

	@InjectHandlerEvent(name = "WechatMoments")
	public void OpenWechatMoments() {
		wcshare.showShareWechatMoments(this.context, this);
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		// On success the message is replaced with a fixed marker and the dialog is closed before
		// the listener is told. A failure only toasts and leaves the dialog open.
		if (succeed) {
			msg = "succeedfromsharefrienddialog";
			this.onClose();
			if (listener != null) {
				listener.onActionCompleted(succeed, msg);
			}
		} else {
			// A null or empty failure message falls back to a generic error text.
			if (msg == null || msg.equals("")) {
				msg = "未知错误";
			}
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancel() {
		// The toast is posted through runOnUiThread so it shows on the UI thread whichever thread
		// calls back.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onComplete(int action, HashMap<String, Object> args) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onError(int action, String msg) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
