/*
 * Shows a QQ/WeChat login chooser as soon as it is constructed. The user's choice goes either to a
 * YSDK login for that platform or, for close or cancel, to the plugin's login callback with code
 * 2. A class-wide flag stops a second instance from opening another dialog while one is up.
 * Cancel, dismiss and every click clear that flag, and every click also closes the dialog.
 */
package com.ct108.sdk.msdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.common.PackageUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class LoginDialog implements View.OnClickListener {
	/**
	 * Shared by every instance: while it is true, Show does nothing, so a new LoginDialog inflates
	 * its layout but is never displayed.
	 */
	private static boolean isShowing = false;
	private int qq_button, wx_button;
	private Dialog dialog;
	private LinearLayout layout;

	public LoginDialog(Context context) {
		// Ids are resolved by name at runtime, so the layout must contain views named qq_button,
		// wx_button and close_button for the listener wiring below.
		int layoutId = PackageUtils.getIdByName(context, "layout", "ct108_login_dialog");
		int close_button = PackageUtils.getIdByName(context, "id", "close_button");
		qq_button = PackageUtils.getIdByName(context, "id", "qq_button");
		wx_button = PackageUtils.getIdByName(context, "id", "wx_button");
		layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
		layout.findViewById(qq_button).setOnClickListener(this);
		layout.findViewById(wx_button).setOnClickListener(this);
		layout.findViewById(close_button).setOnClickListener(this);
		// Constructing the object is enough to show it; callers such as MsdkCallback and
		// MsdkPlugin keep no reference.
		Show(context);
	}

	private void Show(Context context) {
		if (isShowing == false) {
			isShowing = true;
			dialog = new Dialog(context, PackageUtils.getIdByName(context, "style", "Ct108DialogTheme"));
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			// A back-press cancel reports the same code 2 as the close button, and Android then
			// dismisses the dialog, so onDismiss also clears the flag.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isShowing = false;
					TcyPlugin.getInstance().onChannelLogined(2, "取消登录", null);
				}

			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowing = false;
				}

			});
			isShowing = true;
			dialog.show();
		}
	}

	private void Close() {
		isShowing = false;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any other id, which here means the close button, is reported as a cancel.
		if (id == qq_button) {
			YSDKApi.login(ePlatform.QQ);
		} else if (id == wx_button) {
			YSDKApi.login(ePlatform.WX);
		} else {
			TcyPlugin.getInstance().onChannelLogined(2, "取消登录", null);
		}
		// The chooser closes right after login starts; a failed login reopens a new chooser from
		// MsdkCallback.OnLoginNotify.
		Close();
	}
}
