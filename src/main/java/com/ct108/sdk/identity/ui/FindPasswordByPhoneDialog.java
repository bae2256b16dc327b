/*
 * Resets a password using an SMS verification code sent for the account, then logs in with the new
 * password. The first press of the resend view creates a PasswordByMobile, which sends the code
 * and drives the countdown. Commit reuses that same object, giving it the new password and code
 * before saving. Sending and saving report back through this dialog's listener methods, which
 * toggle loading and show errors. Back always returns to the user-name input dialog.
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
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByMobile;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class FindPasswordByPhoneDialog extends BaseDialog implements OnClickListener, OnSetPasswordListener, OnSendSmsCodeListener {

    private ImageView showpasswordimg;
    private EditText inputpassword;
    private TextView inputverifycode;
    private TextView errorname;
    private TextView phonnum;
    private TextView acquireVerifyCode;
    /**
     * Null until a code is first requested. Commit refuses to save while it is null, so a code
     * must be requested first.
     */
    private PasswordByMobile pwdByMobile = null;

    private View view;
    private Dialog dialog;
    /**
     * Set by the caller. It chooses whether login after a successful save uses mobile or username.
     */
    private boolean isFindPasswordByPhone;
    private String username;
    private String userID;
    private String mobile;
    /**
     * This flag is static and shared by all instances, so only one of these dialogs can show at a
     * time. Only the dismiss listener clears it.
     */
    private static boolean isShowing = false;

    /**
     * Tracks the resend view's state: the first countdown tick clears it, and the end of the
     * countdown sets it again.
     */
    private boolean isbuttonclickable = true;

    public FindPasswordByPhoneDialog(Context context, String dialogString, String name, String accountByPhone, boolean isPhone, String uid) {
        super(context, dialogString);
        this.username = name;
        this.mobile = accountByPhone;
        isFindPasswordByPhone = isPhone;
        userID = uid;
        init();
    }

    private void init() {
        view = this.findFrameLayoutByName("ct108_findpassword_byphone");
        setOnClickListener(view, "commit_playGame", this);

        setOnClickListener(view, "back", this);

        setOnClickListener(view, "shutdown_dialog", this);

        setOnClickListener(view, "acuqire_verify_again", this);
        showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
        inputpassword = (EditText) findViewByName(view, "password");
        inputverifycode = (TextView) findViewByName(view, "verifycode");
        errorname = (TextView) findViewByName(view, "errorRegisterText");
        acquireVerifyCode = (TextView) findViewByName(view, "acuqire_verify_again");
        phonnum = (TextView) findViewByName(view, "phoneNumber");
        // The number is shown through StringUtil.getHidePhone rather than as stored.
        phonnum.setText(StringUtil.getHidePhone(mobile));
    }

    public void show() {
        if (isShowing)
            return;

        isShowing = true;

        dialog = Utility.createAlertDialog(context, view);

        dialog.show();

        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                isShowing = false;
            }
        });

        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
                // The back key always navigates to the user-name input dialog and is consumed.
                FindPasswordByPhoneDialog.this.onback();
                return true;
            }
        });

    }

    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword() {
        // Exact match only: any input type other than text-plus-password is treated as visible and
        // switched to hidden.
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

    @InjectHandlerEvent(name = "back")
    private void onback() {
        this.close();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserName", username);
        // Unlike the hardware-info dialog, back goes to a fixed dialog rather than dialogString,
        // carrying the user name.
        DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", parameters);
    }

    private void hideErrorMsg() {
        errorname.setText("");
        errorname.setVisibility(View.INVISIBLE);
    }

    private void showErrorMsg(String msg) {
        errorname.setText(msg);
        errorname.setVisibility(View.VISIBLE);
    }

    @InjectHandlerEvent(name = "commit_playGame")
    private void onCommit() {
        // Checks run in order. An empty code stops first. Then the password must pass StringUtil's
        // rule and a UTF-8 test on its default-encoded bytes. Each failure shows a message and
        // returns.
        hideErrorMsg();
        String password = inputpassword.getText().toString();
        String verifycode = inputverifycode.getText().toString();

        if (verifycode.equals("")) {
            showErrorMsg("验证码不符合规范");
            return;
        }
        // *****密码验证规则******//
        if (!StringUtil.isVaildPassword(password) || !UnicodeHelper.isUTF8(password.getBytes())) {
            showErrorMsg("新密码不符合规范");
            return;
        }
        // The save needs the object created when the code was requested, because that object sent
        // the code for this account. Without it the user is asked to request a code first.
        if (pwdByMobile != null) {
            pwdByMobile.setNewPassword(password);
            pwdByMobile.setCode(verifycode);
            pwdByMobile.Save();
        } else {
            showErrorMsg("请先获取验证码");
        }

    }

    @InjectHandlerEvent(name = "acuqire_verify_again")
    private void onSendSmsCode() {
        // Created once and reused, so repeated requests share one object and its listener. Its
        // password starts as null and is set at commit time.
        if (pwdByMobile == null) {
            pwdByMobile = new PasswordByMobile(context, username, null);
            pwdByMobile.setUserID(userID);
            pwdByMobile.setOnSetPasswordListener(this);
        }
        // The code is requested by user name. This dialog receives the send callbacks, and a new
        // CountDownEvent receives the ticks.
        pwdByMobile.sendSmsCodeByName(username, this, new CountDownEvent());
    }

    @Override
    public void onClick(View arg0) {
        onExcuteClick(this, arg0.getId());
    }

    @Override
    public void onSavePwdCompleted(boolean isSuccess, String errorMsg) {
        this.hideLoading();
        if (isSuccess) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_SHORT).show();

            if (isFindPasswordByPhone) {
                // An account found by its phone number logs in with mobile; any other account logs
                // in with username.
                DialogHelper.LoginByUserinfo(mobile, inputpassword.getText().toString());
            } else {
                DialogHelper.LoginByUserinfo(username, inputpassword.getText().toString());
            }

        } else {
            showErrorMsg(errorMsg);
        }
    }

    @Override
    public void onRequestStartSavePwd() {
        this.showLoading();
    }

    /**
     * Receives countdown ticks for the resend view. Each tick replaces the view's label with the
     * given message, and the finish callback sets the clickable flag back.
     */
    private final class CountDownEvent implements OnCountdownListener {
        @Override
        public void onCount(int mSeconds, String message) {
            acquireVerifyCode.setText(message);
            // The flag is cleared once, on the first tick of a countdown.
            if (isbuttonclickable) {
                setButtonClickable(false);
            }
        }

        @Override
        public void onCountDownFinished() {
            setButtonClickable(true);
        }
    }

    @Override
    public void onSendSmsCodeCompleted(boolean isSuccess, String errMsg, int statuscode) {
        this.hideLoading();

        if (!isSuccess) {
            // A null or empty error text is replaced by a generic unknown-error message, so the
            // label is never blank.
            showErrorMsg(errMsg == null || errMsg.equals("") ? "未知错误" : errMsg);
        } else {
            // A successful send clears any error left from an earlier attempt.
            hideErrorMsg();
        }
    }

    @Override
    public void onRequestStartSendSms() {
        this.showLoading();
    }

    @Override
    public void onBerforSendSms() {
        // Loading is hidden in this callback as well as when a send completes.
        this.hideLoading();
    }

    private void setButtonClickable(boolean b) {
        isbuttonclickable = b;
    }

    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
