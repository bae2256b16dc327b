/*
 * Shows a dialog for changing the login name of the current profile user. init inflates the
 * layout, resolves view ids by resource name into int fields, and wires the listeners. onClick
 * compares the clicked id with those fields to close, go back, clear the input or submit. A submit
 * that passes the checks goes to UserInfoHelper.updateUsername, and its result arrives in
 * onModifyUsernameCompleted, which hides loading and either returns to the user dialog or shows
 * the error.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

public class ModifyUserNameDialog extends BaseDialog implements View.OnClickListener,OnModifyUsernameListener{

	private Dialog dialog;

	private View view;

	/**
	 * Runtime resource ids for the buttons, looked up by name in init and compared with v.getId()
	 * in onClick.
	 */
	private int Button_back;

	private int Button_shutdown_button;

	private int Button_save;

	private int Button_clear;

	private ImageButton buttonClear;

	private Button saveButton;

	private EditText inputname;

	private TextView errorName;

	/**
	 * Shared by all instances, so only one of these dialogs can be shown at a time; the dismiss
	 * listener resets it.
	 */
	private static boolean isShowing = false;// dialog是否在显示状态

	public ModifyUserNameDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		this.view = LayoutInflater.from(context).inflate(
				PackageUtils.getIdByName(context, "layout",
						"ct108_modify_username"), null);

		this.Button_save = PackageUtils.getIdByName(context, "id", "save");

		this.saveButton = (Button) view.findViewById(Button_save);

		saveButton.setOnClickListener(this);

		this.Button_back = PackageUtils.getIdByName(context, "id", "back");

		view.findViewById(Button_back).setOnClickListener(this);
		this.Button_clear = PackageUtils.getIdByName(context, "id",
				"username_clear");

		this.buttonClear = (ImageButton) view.findViewById(Button_clear);
		buttonClear.setOnClickListener(this);
		
		//是否显示返回
		if(!needBackButton())
		{
			findViewByName(view,"back").setVisibility(View.INVISIBLE);
		}
		
		TextView tv = (TextView) view.findViewById(PackageUtils.getIdByName(context,
				"id", "username"));
		// Shows the current name, read from the profile once, when the dialog is built.
		tv.setText(ProfileManager.getInstance().getUserProfile().getUsername());

		inputname = (EditText) view.findViewById(PackageUtils.getIdByName(context,
				"id", "user"));

		errorName = (TextView) view.findViewById(PackageUtils.getIdByName(context,
				"id", "errorName"));

		this.Button_shutdown_button = PackageUtils.getIdByName(context, "id",
				"shutdown_button");

		view.findViewById(Button_shutdown_button).setOnClickListener(this);

		inputname.addTextChangedListener(new Ct108TextChangedListener()
		{
		
			@Override
			public void afterTextChanged(Editable text) {
			
				super.afterTextChanged(text);
				// The clear button is hidden whenever the field is empty and shown otherwise;
				// before the first edit its state comes from the layout.
				if(inputname.getText().toString().equals(""))
				{
					buttonClear.setVisibility(View.GONE);
				}
				else
				{
					buttonClear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void show() {
		if (!isShowing) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context,
					view);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					isShowing = false;
				}
			});

			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {

					// Same as the back button: close and reopen the user dialog, consuming the
					// key. Without a back button the dialog only closes and false is returned.
					if (needBackButton()) {
						close();
						DialogHelper.showUserDialog(dialogString);
						return true;
					} else {
						close();
						return false;
						
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

		int clickId = v.getId();

		if (clickId == Button_shutdown_button) {
			this.close();
		} else if (Button_back == clickId) {
				this.close();
				DialogHelper.showUserDialog(this.dialogString);
			
		} else {

			if (Button_save == clickId) {
				String name = inputname.getText().toString();
				// If the profile's current name may not be modified, a save click does nothing and
				// shows no error.
				if(StringUtil.isNameCanBeModify(ProfileManager.getInstance().getUserProfile().getUsername()))
				{
					// The new name must pass the name rule and the UTF-8 check on its
					// default-charset bytes, and must not be all digits; for example a name made
					// only of digits gets the fixed error text here.
					if(StringUtil.isVaildName(name)&&UnicodeHelper.isUTF8(name.getBytes())&&!StringUtil.isPureNumber(name))
					{
						errorName.setVisibility(View.INVISIBLE);
						 // Loading is shown after the request is started and is hidden in the
						 // completion callback.
						 new UserInfoHelper().updateUsername(name, this);
						 showLoading();
					}
					else
					{
						errorName.setVisibility(View.VISIBLE);
						errorName.setText("登录名不符合规范");
					}
				}
			}
			// A separate check rather than else-if; the ids differ, so at most one of these
			// branches acts on a click.
			if(Button_clear==clickId)
			{
				inputname.setText("");
			}
		}
	}
	public void showBackDialog()
	{
		if (this.needBackButton()) {
			DialogHelper.showUserDialog(this.dialogString);
		}
	}
	public void showError(String error)
	{
		errorName.setVisibility(View.VISIBLE);
		errorName.setText(error);
	}

	@Override
	public void onModifyUsernameCompleted(boolean succeed, String msg) {
		hideLoading();
		if (succeed) {
			Ct108Toast.makeText(context, "登录名修改成功", 1).show();
			// The user dialog is opened before this one closes, and only when a back button is in
			// use.
			this.showBackDialog();
			this.close();
		} else {
			// A null or empty message is replaced by a fixed fallback text so the error label is
			// never blank.
			msg = (null==msg||msg.equals(""))?"未知错误":msg;
			this.showError(msg);
		}
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
