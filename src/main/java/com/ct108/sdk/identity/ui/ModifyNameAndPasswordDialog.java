/*
 * Shows a dialog for entering a new login name and a new password, with the current username taken
 * from the profile. Clicks pass the view id to onExcuteClick, and the private handlers carry
 * InjectHandlerEvent names that match the layout's view names. Commit checks both inputs locally
 * and hands them to ModifyPasswordAndUserNamePresenter, which is given this dialog as its view.
 * The presenter can then call showErrorMsg or showDialog from the view interface. A static flag
 * stops a second instance from showing while one is open.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.View.IModifyPasswordAndUserNameDialog;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.presenter.ModifyPasswordAndUserNamePresenter;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

public class ModifyNameAndPasswordDialog extends BaseDialog implements View.OnClickListener,
        View.OnFocusChangeListener,IModifyPasswordAndUserNameDialog
{
    private Dialog dialog;
    private View view;
    private TextView errorname;
    private TextView inputname;
    private ImageButton username_clear;
    /**
     * Resolved by resource name at runtime, because the clear button is looked up by id here and
     * not through findViewByName.
     */
    private int id_username_clear;
    private ImageView showpasswordimg;
    private EditText inputpassword;
    /**
     * Shared by every instance. show sets it and the dismiss listener clears it.
     */
    private static boolean isShowing = false;
    /**
     * Hold the last submitted values after commit.
     */
    private String newpassword;
    private String newusername;
    
    public ModifyNameAndPasswordDialog(Context context, String dialogString)
    {
        super(context, dialogString);
        init();
    }
    /**
     * Wires the clicks and fills the read-only usernametext with the profile's current username.
     * The clear button is looked up once for the field and a second time to attach the click
     * listener. The text watcher shows the clear button only while the name field has text.
     */
    private void init()
    {
        this.view = findFrameLayoutByName("ct108_modify_username_and_password");

        TextView tv = null;
        setOnClickListener(view, "shutdown_dialog", this);
        setOnClickListener(view, "modify", this);
        setOnClickListener(view, "back", this);
        showpasswordimg = (ImageView) setOnClickListener(view, "show_password",
                this);
        
        inputname = (TextView) findViewByName(view, "username");
        inputpassword = (EditText) findViewByName(view, "password");
        errorname = (TextView) findViewByName(view, "errorRegisterText");
        tv = (TextView) findViewByName(view, "usernametext");

        tv.setText(ProfileManager.getInstance().getUserProfile()
                .getUsername());
        this.id_username_clear = PackageUtils.getIdByName(context, "id",
                "username_clear");
        this.username_clear = (ImageButton) view.findViewById(id_username_clear);
        view.findViewById(id_username_clear).setOnClickListener(this);
        inputname.setOnFocusChangeListener(this);
        inputname.addTextChangedListener(new Ct108TextChangedListener(){

            @Override
            public void afterTextChanged(Editable s)
            {
                super.afterTextChanged(s);
                if (inputname.getText().toString().equals(""))
                {
                    username_clear.setVisibility(android.view.View.GONE);
                }
                else
                {
                    username_clear.setVisibility(android.view.View.VISIBLE);
                }
            }});
    }
    /**
     * Shows the toast about the single rename chance only when the dialog actually opens. No key
     * listener is set, so the back key behaves in the dialog's default way.
     */
    public void show()
    {
        if (!isShowing)
        {
            isShowing = true;
            dialog = Utility.createAlertDialog(context, view);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    isShowing = false;
                }
            });
            Ct108Toast.makeText(context, "只有一次修改登录名的机会", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Part of the view interface; opens the named dialog through DialogHelper.
     */
    @Override
    public void showDialog(String dialogString)
    {
        DialogHelper.showUserDialog(dialogString);
    }
    /**
     * The clear button is visible only when the name field has focus and text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus && !inputname.getText().toString().equals(""))
        {
            username_clear.setVisibility(android.view.View.VISIBLE);
        }
        else
        {
            username_clear.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Compares the exact input type. If it is text plus password, the field switches to visible
     * text and the show icon; any other type falls into the else branch and becomes a password
     * field. The cursor is moved to the end each time the input type changes.
     */
    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword()
    {
        if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD))
        {
            inputpassword
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            int drawableid = PackageUtils.getIdByName(context,"drawable", "ct108_password_show");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(
                    drawableid));
            inputpassword.setSelection(inputpassword.length());
        }
        else
        {
            inputpassword
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int drawableid = PackageUtils.getIdByName(context,"drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(
                    drawableid));
            inputpassword.setSelection(inputpassword.length());
        }
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown(){
        close();
    }
    
    @InjectHandlerEvent(name = "username_clear")
    private void onClearUsername(){
        inputname.setText("");
    }
    
    private void hideErrorMsg(){
        errorname.setText("");
        errorname.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void showErrorMsg(String msg){
        errorname.setText(msg);
        errorname.setVisibility(View.VISIBLE);
    }
    /**
     * The name must pass isVaildName, be valid UTF-8 and not be all digits; only then is the
     * password checked. For example, the name 123456 fails as a pure number and shows the name
     * hint. The presenter's update is started before the loading indicator appears.
     */
    @InjectHandlerEvent(name = "modify")
    private void onCommit(){
        hideErrorMsg();
        newusername = inputname.getText().toString();
        newpassword = inputpassword.getText().toString();
        if (StringUtil.isVaildName(newusername)&& UnicodeHelper.isUTF8(newusername.getBytes())
                && !StringUtil.isPureNumber(newusername))
        {
            if (StringUtil.isVaildPassword(newpassword) && UnicodeHelper.isUTF8(newpassword.getBytes()))
            {
                ModifyPasswordAndUserNamePresenter modifymanage = new ModifyPasswordAndUserNamePresenter(
                        context, ModifyNameAndPasswordDialog.this);
                modifymanage.update(newusername,newpassword);
                showLoading();
            }
            else
            {
                showErrorMsg("新密码不符合规范");
            }
        }
        else
        {
            showErrorMsg("新登录名不符合规范");
        }
    }
    @Override
    public void onClick(View v)
    {
        onExcuteClick(this,v.getId());
    }
    /**
     * Dismissing clears isShowing through the listener. Setting the field to null makes repeated
     * calls do nothing.
     */
    @Override
    public void close()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    
}
