/*
 * Shows a dialog for changing the current user's gender between two choices, held as 0 and 1 in
 * the sex field. init resolves view ids by resource name and makes the radio buttons and inner
 * buttons non-clickable, so that only the two row layouts change the choice. It also preselects
 * the choice from the profile. Save sends the choice through UserInfoHelper.updateUserGender only
 * when it differs from the profile, and onModifySexCompleted hides loading and either returns to
 * the user dialog or shows the error.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifySexListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;

public class ModifyUserSexDialog extends BaseDialog implements View.OnClickListener,OnModifySexListener {

	private Dialog dialog;

	private View view;

	private int Button_back;

	private int Button_shutdown_button;

	private int Button_save;

	private int layout_male;

	private int layout_female;

	private RadioButton male;

	private RadioButton female;
	

	private int RadioButton_male;

	private int RadioButton_female;

	private int error_msg;

	private int Button_male;

	private int Button_female;

	/**
	 * Shared by all instances, so a second dialog of this kind cannot be shown until the first is
	 * dismissed.
	 */
	private static boolean isShowing = false;// dialog是否在显示状态

	private TextView errortext;

	/**
	 * The chosen gender: 0 for the male row, 1 for the female row. It starts at 0 and is set to 1
	 * in init when the profile gender is 1.
	 */
	private int sex = 0;

	public ModifyUserSexDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		this.view = LayoutInflater.from(context).inflate(
				PackageUtils.getIdByName(context, "layout", "ct108_modify_sex"),
				null);
		
		this.layout_male = PackageUtils.getIdByName(context, "id", "layout_male");
		
		this.layout_female = PackageUtils.getIdByName(context, "id", "layout_female");
		
		view.findViewById(layout_male).setOnClickListener(this);
		view.findViewById(layout_female).setOnClickListener(this);
		
		this.Button_save = PackageUtils.getIdByName(context, "id", "save");
		view.findViewById(Button_save).setOnClickListener(this);
		this.Button_back = PackageUtils.getIdByName(context, "id", "back");
		view.findViewById(Button_back).setOnClickListener(this);
		
		//是否显示返回
		if(!needBackButton())
		{
			findViewByName(view,"back").setVisibility(View.INVISIBLE);
		}
		
		this.Button_shutdown_button = PackageUtils.getIdByName(context, "id",
				"shutdown_button");

		view.findViewById(Button_shutdown_button).setOnClickListener(this);
		
		this.Button_male = PackageUtils.getIdByName(context, "id",
				"buttonmale");
		
		this.Button_female = PackageUtils.getIdByName(context, "id",
				"buttonfemale");
		
		this.error_msg = PackageUtils.getIdByName(context, "id",
				"errorName");
		
		// The inner buttons and radio buttons take no clicks, so touches go to the row layouts,
		// whose handler keeps sex and the checked states in step.
		view.findViewById(Button_male).setClickable(false);
		
		view.findViewById(Button_female).setClickable(false);
		
		//为了回显而设置的radiobutton
		this.RadioButton_male = PackageUtils.getIdByName(context, "id", "male");
		this.male = (RadioButton) view.findViewById(RadioButton_male);
		this.male.setClickable(false);

		this.RadioButton_female = PackageUtils.getIdByName(context, "id",
				"female");
		this.female = (RadioButton) view.findViewById(RadioButton_female);
		this.female.setClickable(false);
		//显示用户性别
		if(ProfileManager.getInstance().getUserProfile().getGender()==1)
		{
			this.sex=1;
			this.male.setChecked(false);
			this.female.setChecked(true);
		}
		errortext=(TextView)view.findViewById(error_msg);
	}
	private void showErrorText(String showerror)
	{
		this.errortext.setText(showerror);
		this.errortext.setVisibility(View.VISIBLE);
	}
	private void hideErrorText()
	{
		this.errortext.setText("");
		this.errortext.setVisibility(View.INVISIBLE);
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

			// With a back button in use, the key closes this dialog, reopens the user dialog and
			// is consumed; otherwise the dialog only closes and false is returned.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {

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
				// The comparison is with the profile, not with the value shown at open. With
				// profile gender 1, tapping the male row sets sex to 0 and save sends 0, while
				// leaving female selected only shows the error. A profile value other than 0 or 1
				// never matches, so save sends the choice at once.
				if(ProfileManager.getInstance().getUserProfile().getGender()==this.sex)
				{
					this.showErrorText("未检测到用户性别被修改");
					return;
				}
				else
				{
					this.hideErrorText();
					new UserInfoHelper().updateUserGender(this.sex,this);
					// Loading is shown after the request starts; the completion callback hides it.
					this.showLoading();
				}
			}
			// Each row sets sex and both radio states together, since the radio buttons cannot be
			// clicked directly.
			if (layout_male == clickId) {
				sex = 0;
				male.setChecked(true);
				female.setChecked(false);
			}
			if (layout_female == clickId){
				sex = 1;
				male.setChecked(false);
				female.setChecked(true);
			}
		}
	}
	public void showBackDialog()
	{
		if (this.needBackButton()) {
			DialogHelper.showUserDialog(this.dialogString);
		}
	}

	@Override
	public void onModifySexCompleted(boolean succeed, String msg) {
		hideLoading();
		if (succeed) {
			Ct108Toast.makeText(context, "用户性别修改成功", 1).show();
			// On success the user dialog is reopened if a back button is in use, then this dialog
			// closes. On failure it stays open with the message, or with a fixed fallback text
			// when the message is null or empty.
			this.showBackDialog();
			this.close();
		} else {
			msg = (null==msg||msg.equals(""))?"未知错误":msg;
			this.showErrorText(msg);
		}
		
	}

	@Override
	public void close() {
		// Nulling the reference makes a repeated close() do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
