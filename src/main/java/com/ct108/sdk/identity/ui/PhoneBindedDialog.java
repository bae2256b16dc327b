/*
 * Shows the user's bound mobile number, masked by StringUtil.getHidePhone, and sends each button
 * press on to another user dialog through DialogHelper. The constructor builds the view once,
 * resolving ids by name and registering this class for clicks. show wraps that view in a dialog,
 * and both onClick and the back key close it before opening the next one.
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
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class PhoneBindedDialog extends com.ct108.sdk.identity.ui.BaseDialog implements View.OnClickListener {

	private Dialog dialog;
	
	private View view;
	
	/**
	 * These are resource ids resolved at runtime by name, not taken from R, so onClick compares
	 * the clicked id against these fields.
	 */
	private int Button_alterPhone, Button_back,
	Button_tcy_customer_service, Button_shutdown_button, Button_unbind_phone;
	
	public PhoneBindedDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init(){
		view = LayoutInflater.from(context)
				.inflate(PackageUtils.getIdByName(context, "layout", "ct108_phone_binded"), null);
		TextView phoneNumber = ((TextView) view.findViewById(PackageUtils.getIdByName(context, "id", "phoneNumber")));
		// The number is read from the profile once, at construction, so a later change shows only
		// in a new instance.
		phoneNumber.setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
		
		Button_alterPhone = PackageUtils.getIdByName(context, "id", "alterPhone");
		Button_back = PackageUtils.getIdByName(context, "id", "back");
		Button_tcy_customer_service = PackageUtils.getIdByName(context, "id", "tcy_customer_service");
		Button_shutdown_button = PackageUtils.getIdByName(context, "id", "shutdown_button");
		Button_unbind_phone = PackageUtils.getIdByName(context, "id", "unBindPhoneButton");
		
		view.findViewById(Button_alterPhone).setOnClickListener(this);
		view.findViewById(Button_tcy_customer_service).setOnClickListener(this);
		view.findViewById(Button_shutdown_button).setOnClickListener(this);
		view.findViewById(Button_back).setOnClickListener(this);
		view.findViewById(Button_unbind_phone).setOnClickListener(this);
		
		// INVISIBLE, not GONE, so the hidden back view still takes its space in the layout.
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * @function 显示
	 */
	private static boolean isShowing = false;
	/**
	 * isShowing is static and is cleared only by the dismiss listener, so while any instance is on
	 * screen, further show calls return early.
	 */
	public void show() {
		if(isShowing){			
			return;
		}
		isShowing = true;
		dialog = Utility.createAlertDialog(context, view);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		
		// The key is always consumed by returning true, and the user center is reopened only when
		// a back button is wanted.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {

            	close();
            	if (needBackButton()) {
                    DialogHelper.showUserDialog("DIALOG_USER_CENTER");
                }
                return true;
            }
        });
	}
	
	@Override
	public void onClick(View view) {
		int tag = view.getId();
		// close runs before the branches, so every registered button dismisses this dialog,
		// including the customer service one whose branch is empty.
		close();
		if (Button_back == tag) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		}
		else if (Button_alterPhone == tag) {
			// 验证已绑定手机号
			HashMap<String, Object> map = getStringObjectHashMap();
			DialogHelper.showUserDialog(
					"VERIFY_HADBIND_MOBILE", map);
		}
		else if (Button_tcy_customer_service == tag) {

		}
		else if (Button_unbind_phone == tag) {
			HashMap<String, Object> map = getStringObjectHashMap();
			DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND",map);
		}
	}

	/**
	* @Title: getStringObjectHashMap 
	* @Description: 设置返回标志
	* @return HashMap<String,Object>
	 */
	private HashMap<String, Object> getStringObjectHashMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DialogString", "DIALOG_USER_MOBILEBINDED");
		// For example, with dialogString "DIALOG_USER_CENTER" the map holds DialogString
		// "DIALOG_USER_MOBILEBINDED" and IsFromUserCenter "YES". A null or different dialogString
		// leaves only the first entry, and the null check comes first so equals is never called on
		// null.
		if (null != dialogString &&  dialogString.equals("DIALOG_USER_CENTER")){
			map.put("IsFromUserCenter", "YES");
		}
		return map;
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
