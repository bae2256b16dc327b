/*
 * Runs a dialog that changes the login password after the user types the current and the new one.
 * init finds views by name and registers this object as their click listener. onClick passes the
 * clicked id to the base class's onExcuteClick, and the handler methods carry @InjectHandlerEvent
 * names that match the names registered in init. onCommit checks both fields, then sends a
 * PasswordByOldPwd request with this as listener. onRequestStartSavePwd shows loading, and
 * onSavePwdCompleted hides it and either closes with a toast or shows an error hint. A static flag
 * keeps only one such dialog open at a time.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByOldPwd;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

public class ModifyPasswordByPasswordDialog extends BaseDialog implements View.OnClickListener, OnSetPasswordListener {
	
	/**
	 * Shared by all instances. show sets it and the dismiss listener clears it.
	 */
	private static boolean isShowing = false;
	private View view;
	private EditText inputpassword;
	private EditText inputnewpassword;
	private ImageView showpasswordimg;
	private ImageView shownewpasswordimg;
	private TextView errortext;
	private Dialog dialog;
	
	public ModifyPasswordByPasswordDialog(Context context,String type) {
		super(context,type);
		init();
	}
	
	private void init() {
		view = findFrameLayoutByName("ct108_modify_password_by_password");
		setOnClickListener(view, "alterPassword2_save", this);

		inputpassword = (EditText) findViewByName(view, "password");
		inputnewpassword = (EditText) findViewByName(view, "new_password");
		errortext = (TextView) findViewByName(view, "errortext");

		// The close button is made visible whatever the layout's default is.
		setOnClickListener(view, "shutdown_button", this).setVisibility(View.VISIBLE);

		setOnClickListener(view, "back", this);
		// With no back path, the back button is hidden but still takes up its space.
		if (!needBackButton()) {
    		findViewByName(view, "back").setVisibility(View.INVISIBLE);
    	}

		// The eye icons are kept in fields so their drawables can be swapped when visibility is
		// toggled.
		showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
		shownewpasswordimg = (ImageView) setOnClickListener(view, "show_new_password", this);
	}
	
	public void show() {

		// Calls made while any instance is open are ignored.
		if (!isShowing) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context, view);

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
					// With a back path, the back key acts like the back button and is consumed.
					// Otherwise the dialog closes and false is returned.
					if (needBackButton() == true) {
						onBack();
						
						return true;
					} else {
						close();
					}
					return false;
				}
			});
		}
	}

	/**
	 * Hiding clears the text and sets the label INVISIBLE, which keeps its space so the layout
	 * does not shift.
	 */
	private void SetErrorHint(boolean isShow,String error) {
		if(isShow == true) {
			errortext.setText(error);
			errortext.setVisibility(View.VISIBLE);
		} else {
			errortext.setText("");
			errortext.setVisibility(View.INVISIBLE);
		}
	}
	
	// 129: hidden password input, 145: visible password input
	@InjectHandlerEvent(name = "show_password")
	private void onShowPassword() {

		// Any input type other than 129 falls to the else branch, so a field in some other mode
		// switches to hidden on the first tap. After each switch, setSelection puts the cursor
		// back at the end of the text.
		if (inputpassword.getInputType() == 129) {
			inputpassword.setInputType(145);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputpassword.setSelection(inputpassword.length());
		} else {
			inputpassword.setInputType(129);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_hide");
			showpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputpassword.setSelection(inputpassword.length());
		}
	}

	@InjectHandlerEvent(name = "show_new_password")
	private void onShowNewPassword() {

		// Same toggle as onShowPassword, applied to the new-password field and its own icon.
		if (inputnewpassword.getInputType() == 129) {
			inputnewpassword.setInputType(145);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_show");
			shownewpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputnewpassword.setSelection(inputnewpassword.length());
		} else {
			inputnewpassword.setInputType(129);
			int drawableid = PackageUtils.getIdByName(context,
					"drawable", "ct108_password_hide");
			shownewpasswordimg.setBackgroundDrawable(context
					.getResources().getDrawable(drawableid));
			inputnewpassword.setSelection(inputnewpassword.length());
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void onShutDown() {

		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {

		close();
		DialogHelper.showUserDialog(dialogString);
	}
	@InjectHandlerEvent(name = "alterPassword2_save")
	private void onCommit() {

		// The username comes from the stored profile; the dialog has no field for it.
		final String username = ProfileManager.getInstance().getUserProfile().getUsername();
		final String oldPassword = inputpassword.getText().toString();
		final String newPassword = inputnewpassword.getText().toString();
		
		// The old password is checked first, so when both fields fail, only the old-password
		// message appears.
		if (!StringUtil.isVaildPassword(oldPassword) || !UnicodeHelper.isUTF8(oldPassword.getBytes())) {
			SetErrorHint(true,"原密码不符合规范");
			return;
		}
		if (!StringUtil.isVaildPassword(newPassword) || !UnicodeHelper.isUTF8(newPassword.getBytes())) {
			SetErrorHint(true,"新密码不符合规范");
			return;
		}
		// Any earlier hint is cleared before the request is sent.
		SetErrorHint(false,null);
		PasswordByOldPwd pwdByOldPwd = new PasswordByOldPwd(context, username,
				newPassword);
		pwdByOldPwd.setOldPwd(oldPassword);
		pwdByOldPwd.setOnSetPasswordListener(this);
		// Loading is not shown here. The request calls onRequestStartSavePwd, which shows it.
		pwdByOldPwd.Save();
	}
	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSavePwdCompleted(boolean successed, String msg) {
		hideLoading();

		if (successed) {
			// close runs first, so the user dialog replaces this one rather than opening on top of
			// it.
			close();
			Ct108Toast.makeText(context, "登录密码修改成功",
					Toast.LENGTH_LONG).show();
			if(this.needBackButton()) {
				DialogHelper.showUserDialog(dialogString);
			}
		} else {
			// The server message for a wrong current password is replaced with local wording that
			// points at the old-password field. Every other message is shown as received.
			if ("当前密码输入有误".equals(msg)) {
				SetErrorHint(true,"原密码输入不正确");
			} else {
				SetErrorHint(true, msg);
			}
		}
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	@Override
	public void close() {
		// Nulling the reference turns later close calls into no-ops.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
