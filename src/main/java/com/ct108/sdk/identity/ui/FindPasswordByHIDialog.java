/*
 * Shows a dialog that sets a new login password for an account tied to this device's hardware
 * info, then either logs in with it or returns to the user center. The constructor picks the
 * account and the mode, init wires the layout's named views, and show wraps the layout in an alert
 * dialog. Submitting checks the text and hands it to PasswordByHardInfo. That object reports back
 * through the OnSetPasswordListener methods: the start callback shows loading, and the completion
 * callback hides it and then either closes the dialog or shows the error.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ct108.sdk.identity.logic.PasswordByHardInfo;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class FindPasswordByHIDialog extends BaseDialog implements OnClickListener, OnSetPasswordListener {

    private ImageView showpasswordimg;
    private EditText inputpassword;
    private TextView errorname;
    private View view;
    private Dialog dialog;
    /**
     * True when the caller passed no user name and the current profile's name was used. It decides
     * where a successful save leads.
     */
    private boolean isfromusercenter = false;
    private String username;
    private String userID;

    /**
     * This flag is static, so every instance shares it. While one of these dialogs is on screen,
     * show on another instance returns without creating a second one. Only the dismiss listener
     * resets it.
     */
    private static boolean isShowing = false;

    public FindPasswordByHIDialog(Context context, String dialogString, String uaername, String uid) {
        super(context, dialogString);
        // A null or empty name means the dialog was opened from the user center. For example, ""
        // takes the profile's user name and sets isfromusercenter.
        if (uaername == null || uaername.equals("")) {
            username = ProfileManager.getInstance().getUserProfile().getUsername();
            isfromusercenter = true;
        } else {
            username = uaername;
        }
        userID = uid;
        init();
    }

    private void init() {
        view = this.findFrameLayoutByName("ct108_findpassword_byhardinfo");
        setOnClickListener(view, "reset_register", this);

        setOnClickListener(view, "back", this);

        if (needBackButton() == false) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }

        setOnClickListener(view, "shutdown_dialog", this);
        showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
        inputpassword = (EditText) findViewByName(view, "password");
        errorname = (TextView) findViewByName(view, "errorRegisterText");
    }

    public void show() {
        if (isShowing)
            return;
        isShowing = true;

        dialog = Utility.createAlertDialog(context, view);
        dialog.show();

        // The flag is reset on dismiss rather than in close, so dismissal by any route lets a
        // later show work again.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                isShowing = false;
            }
        });

        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {

                // When there is a back target, the dialog navigates back and returns true, which
                // consumes the key. With no back target it closes and returns false, which leaves
                // the key event unconsumed.
                boolean result = true;
                if (needBackButton()) {
                    onback();
                } else {
                    close();
                    result = false;
                }
                return result;
            }
        });
    }

    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword() {
        // Only the exact text-plus-password type counts as hidden. Any other input type falls to
        // the else branch and is switched to hidden, with the icon updated to match.
        if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_show");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
            inputpassword.setSelection(inputpassword.length());// 将光标移至文字末尾
        } else {
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableid));

            inputpassword.setSelection(inputpassword.length());// 将光标移至文字末尾
        }

    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        this.close();
    }

    /**
     * Closes first, then reopens the dialog named by dialogString with the current user name.
     */
    @InjectHandlerEvent(name = "back")
    private void onback() {
        this.close();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserName", username);

        DialogHelper.showUserDialog(dialogString, parameters);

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
    private void onCommit() {
        // Clears any earlier error. The new password must then pass StringUtil's password rule and
        // a UTF-8 test on its platform-default bytes; a failure shows the message and sends
        // nothing.
        hideErrorMsg();
        // 新密码
        String newpassword = inputpassword.getText().toString();

        // *****密码验证规则******//
        if (!StringUtil.isVaildPassword(newpassword) || !UnicodeHelper.isUTF8(newpassword.getBytes())) {
            this.showErrorMsg("新密码不符合规范");
            return;
        }
        // 关联硬件设备修改密码逻辑
        PasswordByHardInfo pwd = new PasswordByHardInfo(context, username, newpassword);
        pwd.setUserID(userID);
        pwd.setOnSetPasswordListener(this);
        // The result arrives later through onRequestStartSavePwd and onSavePwdCompleted on this
        // dialog.
        pwd.Save();
    }

    @Override
    public void onClick(View arg0) {
        onExcuteClick(this, arg0.getId());
    }

    @Override
    public void onSavePwdCompleted(boolean isSuccess, String errorMsg) {
        // Loading is hidden on both outcomes. On failure the dialog stays open so the user can try
        // again.
        this.hideLoading();
        if (isSuccess) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_LONG).show();

            if (isfromusercenter == false) {
                // The password is read from the field after close. Dismissing the dialog leaves
                // the EditText's text in place.
                DialogHelper.LoginByUserinfo(username, inputpassword.getText().toString());
            } else {
                // From the user center, the earlier dialog reopens only when there is a back
                // target; otherwise the flow ends with the toast.
                if (needBackButton()) {
                    DialogHelper.showUserDialog(dialogString);
                }
            }
        } else {
            showErrorMsg(errorMsg);
        }
    }

    @Override
    public void onRequestStartSavePwd() {
        this.showLoading();
    }

    @Override
    public void close() {
        // The null check makes a second close do nothing. Clearing dialog means a later show
        // builds a new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
