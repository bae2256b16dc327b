/*
 * Shows a dialog for a user whose profile has a phone number bound but not yet turned on for
 * login, with the number masked and buttons to change it or turn it on. The constructor inflates
 * the layout, shows loading and asks UserMobileHelper whether the number is already open for
 * login. The reply decides whether the enable button or the error text is shown, and then calls
 * show() itself. Every button click closes this dialog and opens another through DialogHelper,
 * passing this dialog's identifier as DialogString.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class PhoneBindUnOpenDialog extends BaseDialog implements View.OnClickListener {

	private View view;

	private Dialog dialog;
	private static boolean isShowing = false;

	/**
	 * View ids looked up by resource name at run time and compared against the clicked view's id
	 * in onClick.
	 */
	private int Button_alterPhone;
	private int Button_openPhone;
	private int Button_shutdown_button;
	private int Button_back;

	public PhoneBindUnOpenDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	// 获取界面对象
	private void init() {
		int layoutId = PackageUtils.getIdByName(context, "layout", "ct108_phone_bind_unopen");
		view = LayoutInflater.from(context).inflate(layoutId, null);
		((TextView) view.findViewById(PackageUtils.getIdByName(context, "id", "phoneNumber"))).setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));

		Button_alterPhone = PackageUtils.getIdByName(context, "id", "alterPhone");
		Button_openPhone = PackageUtils.getIdByName(context, "id", "openPhone");
		Button_back = PackageUtils.getIdByName(context, "id", "back");
		Button_shutdown_button = PackageUtils.getIdByName(context, "id", "shutdown_button");
		view.findViewById(Button_alterPhone).setOnClickListener(this);
		view.findViewById(Button_openPhone).setOnClickListener(this);
		view.findViewById(Button_shutdown_button).setOnClickListener(this);
		view.findViewById(Button_back).setOnClickListener(this);

		// The enable button stays hidden until the reply says whether the number can be turned on.
		view.findViewById(Button_openPhone).setVisibility(View.INVISIBLE);

		this.showLoading();

		if (!this.needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}

		// Loading stays visible until this reply arrives; the dialog is shown from the reply, not
		// from the constructor.
		new UserMobileHelper(context, null).isOpenMobileLoginByMobile(ProfileManager.getInstance().getUserProfile().getMobile(), new MCallBack() {

			@Override
			public void onCompleted(int error, String msg, HashMap<String, Object> t) {
				// A reply of 0 hides the enable button (GONE) and shows the error text; any other
				// value does the reverse.
				if (error == 0) {
					findViewByName(view, "openPhone").setVisibility(View.GONE);
					findViewByName(view, "errorText").setVisibility(View.VISIBLE);
				} else {
					findViewByName(view, "openPhone").setVisibility(View.VISIBLE);
					findViewByName(view, "errorText").setVisibility(View.GONE);
				}
				PhoneBindUnOpenDialog.this.hideLoading();
				PhoneBindUnOpenDialog.this.show();
			}
		});
	}

	public void show() {
		if (isShowing == false) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context, view);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					isShowing = false;
				}
			});
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					// The back key is always consumed, and it returns to the user center only when
					// back navigation applies.
					close();
					if (needBackButton()) {
						DialogHelper.showUserDialog("DIALOG_USER_CENTER");
					}
					return true;
				}
			});
		}
	}

	private boolean isopenMobileLogin() {
		return false;
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closes first for every button; the shutdown button matches none of the branches below,
		// so it only closes.
		close();
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("DialogString", "DIALOG_USER_MOBILEBINDED_AND_UNOPEN");
		if (Button_back == id) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		} else if (Button_alterPhone == id) {
			// IsFromUserCenter is added only when this dialog was opened from the user center, so
			// the next dialog knows where to return.
			if (dialogString != null && dialogString.equals("DIALOG_USER_CENTER")) {
				data.put("IsFromUserCenter", "YES");
			}
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE", data);
		} else if (Button_openPhone == id) {
			DialogHelper.showUserDialog("DIALOG_BIND_OPENING", data);
		}
	}

}
