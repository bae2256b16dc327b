/*
 * Shows a dialog where the user sets a new login password without giving the old one. It works on
 * the username passed to the constructor or, if that is null or empty, the username in the current
 * profile. init builds the view and wires click listeners by view name, and show wraps the view in
 * an alert dialog guarded by a class-wide flag. A commit validates the text and hands it to
 * PasswordWithoutVerify. That class reports back through onRequestStartSavePwd and
 * onSavePwdCompleted, which drive the loading indicator, the error label and the return to the
 * user dialog.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordWithoutVerify;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

public class ModifyPasswordByThirdAccountDialog extends BaseDialog implements
		View.OnClickListener,OnSetPasswordListener {
	private boolean isfromusercenter=false;
	private View view;
	private Dialog dialog;
	private String username;
	private String userID;
	private EditText inputpassword;
	private TextView errorname;
	private ImageView showpasswordimg;
	/**
	 * Static, so it is shared by every instance: while one of these dialogs is up, show() on any
	 * other instance does nothing until the first is dismissed.
	 */
	private static boolean isShowing = false;// dialog是否在显示状态
	
	public ModifyPasswordByThirdAccountDialog(Context context,String dialogString,String usernmae,String userID) {
		super(context, dialogString);
		// A null or empty name falls back to the username held in the current profile.
		if(usernmae==null||usernmae.equals(""))
		{
			this.username=ProfileManager.getInstance().getUserProfile().getUsername();
			isfromusercenter=true;
		}
		else
		{
			this.username=usernmae;
		}
		this.userID=userID;
		init();
	}

	private void init() {
		view = findFrameLayoutByName("ct108_modify_password_by_third");
		setOnClickListener(view, "reset_register", this);
		setOnClickListener(view, "back", this);
		//显示返回按钮
		if(!needBackButton())
		{
			findViewByName(view,"back").setVisibility(View.INVISIBLE);
		}
		
		setOnClickListener(view, "shutdown_dialog", this);
		// The view registered for show_password is kept so its background can be swapped each time
		// the password visibility toggles.
		showpasswordimg=(ImageView)setOnClickListener(view, "show_password", this);
		inputpassword=(EditText)findViewByName(view,"password");
		errorname=(TextView)findViewByName(view,"errorRegisterText");
	}

	public void show() {
		if (!isShowing) {
			isShowing = true;
			dialog = Utility
					.createAlertDialog(context, view);
			dialog.show();
			// The flag is reset only here, on dismiss, so show() works again however the dialog
			// went away, including through close().
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowing = false;
				}
			});
			// 设置返回消失
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				// With a back button in use, the back key returns to the user dialog and consumes
				// the key by returning true; otherwise the dialog only closes and false is
				// returned.
				public boolean onBackKeyClicked() {
					if(needBackButton())
					{
						onback();
					return true;
					}
					else
					{
						close();
						return false;
					}
				}
			});
		}
	}
	@InjectHandlerEvent(name = "show_password")
	
	private void onShowPassword()
	{
		// Any input type other than 129 is switched to 129. After either switch the selection is
		// set to the end of the text, so the cursor stays after the last character.
		if(inputpassword.getInputType()==129)
		{
			inputpassword.setInputType(145);
			int displaygrawableid=PackageUtils.getIdByName(context, "drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(displaygrawableid));
			Editable olPassword =inputpassword.getText();
			Selection.setSelection(olPassword, olPassword.length());
		}
		else
		{
			inputpassword.setInputType(129);
			int hidegrawableid=PackageUtils.getIdByName(context, "drawable", "ct108_password_hide");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(hidegrawableid));
			Editable olPassword =inputpassword.getText();
			Selection.setSelection(olPassword, olPassword.length());
		}
	}
	@InjectHandlerEvent(name = "shutdown_dialog")
	private void onShutDown()
	{
		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onback()
	{
		close();
		DialogHelper.showUserDialog(dialogString);
	}
	private void hideErrorMsg() {
		errorname.setText("");
		errorname.setVisibility(View.INVISIBLE);
	}

	private void showErrorMsg(String msg) {
		errorname.setText(msg);
		errorname.setVisibility(View.VISIBLE);
	}
	@InjectHandlerEvent(name = "reset_register")
	private void onCommit()
	{
		// The previous error is cleared first so a message from an earlier attempt does not linger
		// on a retry.
		hideErrorMsg();
		String newPassword=inputpassword.getText().toString();
		// Both the password rule check and the UTF-8 check on the string's default-charset bytes
		// must pass; otherwise no request is made and a fixed error message is shown.
		if(StringUtil.isVaildPassword(newPassword)&&UnicodeHelper.isUTF8(newPassword.getBytes()))
		{
			PasswordWithoutVerify pwd=new PasswordWithoutVerify(context, username, newPassword);
			// The listener is set before Save so the start and completion callbacks reach this
			// dialog.
			pwd.setOnSetPasswordListener(this);
			pwd.Save();
		}
		else
		{
			showErrorMsg("新密码不符合规范");
		}
		
	}
	public void onClick(View v) {
		// The id is passed with this object to onExcuteClick; the handlers marked with
		// InjectHandlerEvent carry the same view names that init registered listeners for.
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSavePwdCompleted(boolean succeed, String msg) {
		// Loading is hidden in both outcomes. On failure the dialog stays open with the returned
		// message so the user can try again.
		hideLoading();
		if (succeed) {
			close();
			Ct108Toast.makeText(context, "登录密码修改成功", 1)
			.show();
			if(needBackButton())
			{
				DialogHelper.showUserDialog(dialogString);
			}
			
		} else {
			
			showErrorMsg(msg);
		}
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	@Override
	public void close() {
		// Nulling the reference makes a second close() do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
