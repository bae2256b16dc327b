package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendEmailVerifyCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.EmailVerifyCodeSender;
import com.ct108.sdk.identity.logic.PasswordByEmail;
import com.ct108.sdk.identity.logic.PasswordBySecurePwd;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

/**
 * 修改密码：通过绑定的邮箱验证码或密保密码设置新密码。
 */
public class FindPasswordByEmailOrSecurePwdDialog extends BaseDialog implements OnClickListener,
        OnSetPasswordListener, OnSendEmailVerifyCodeListener, OnCountdownListener {
    private static boolean isShowing = false;
    private View view;
    private Dialog dialog;
    private boolean byEmail;
    private TextView typeTv;
    private View emailLayout;
    private View guardPassWordLayout;
    private EditText verifyCodeEt;
    private TextView getVerifyCodeTv;
    private EditText securePwdEt;
    private EditText newPasswordEt;
    private TextView errorHintTv;
    private boolean canGetVerifyCode = true;

    public FindPasswordByEmailOrSecurePwdDialog(Context context, String dialogString) {
        super(context, dialogString);
        view = findFrameLayoutByName("ct108_findpassword_byemailorsecurepwd");
        setOnClickListener(view, "back", this);
        setOnClickListener(view, "shutdown_dialog", this);
        setOnClickListener(view, "typeLayout", this);
        setOnClickListener(view, "securePasswordShowIv", this);
        setOnClickListener(view, "newPasswordShowIv", this);
        setOnClickListener(view, "modifyButton", this);
        getVerifyCodeTv = (TextView) setOnClickListener(view, "getVerifyCodeTv", this);
        typeTv = (TextView) findViewByName(view, "typeTv");
        emailLayout = findViewByName(view, "emailLayout");
        guardPassWordLayout = findViewByName(view, "guardPassWordLayout");
        verifyCodeEt = (EditText) findViewByName(view, "verifyCodeEt");
        securePwdEt = (EditText) findViewByName(view, "securePwdEt");
        newPasswordEt = (EditText) findViewByName(view, "newPasswordEt");
        errorHintTv = (TextView) findViewByName(view, "errorHintTv");
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
        showType(IdentityManager.getInstance().getUserIdentity().isEmailBound());
    }

    public void show() {
        if (isShowing)
            return;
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
                if (needBackButton()) {
                    onBack();
                    return true;
                }
                close();
                return false;
            }
        });
        Countdown countdown = Countdown.get(EmailVerifyCodeSender.TYPE_FINDPASSWORD);
        if (countdown != null && !countdown.isOverTime()) {
            countdown.setOnCountDownListener(this);
        }
    }

    private void showType(boolean email) {
        byEmail = email;
        typeTv.setText(email ? "邮箱验证码" : "密保密码");
        emailLayout.setVisibility(email ? View.VISIBLE : View.GONE);
        guardPassWordLayout.setVisibility(email ? View.GONE : View.VISIBLE);
    }

    @InjectHandlerEvent(name = "typeLayout")
    private void onSwitchType() {
        // 邮箱和密保都有时才能切换
        if (IdentityManager.getInstance().getUserIdentity().isEmailBound()
                && IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword()) {
            showType(!byEmail);
        }
    }

    @InjectHandlerEvent(name = "getVerifyCodeTv")
    private void onGetVerifyCode() {
        if (!canGetVerifyCode)
            return;
        hideErrorMsg();
        EmailVerifyCodeSender sender = new EmailVerifyCodeSender();
        sender.setOnSendSmsCodeListener(this);
        showLoading();
        sender.sendEmailVerifyCode(ProfileManager.getInstance().getUserProfile().getUserId());
    }

    @InjectHandlerEvent(name = "securePasswordShowIv")
    private void onShowSecurePassword() {
        togglePassword(securePwdEt, (ImageView) findViewByName(view, "securePasswordShowIv"));
    }

    @InjectHandlerEvent(name = "newPasswordShowIv")
    private void onShowNewPassword() {
        togglePassword(newPasswordEt, (ImageView) findViewByName(view, "newPasswordShowIv"));
    }

    private void togglePassword(EditText editText, ImageView imageView) {
        boolean hidden = editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (hidden ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        int drawableid = PackageUtils.getIdByName(context, "drawable", hidden ? "ct108_password_show" : "ct108_password_hide");
        imageView.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
        editText.setSelection(editText.length());
    }

    @InjectHandlerEvent(name = "modifyButton")
    private void onCommit() {
        hideErrorMsg();
        String newPassword = newPasswordEt.getText().toString();
        if (!StringUtil.isVaildPassword(newPassword) || !UnicodeHelper.isUTF8(newPassword.getBytes())) {
            showErrorMsg("新密码不符合规范");
            return;
        }
        String username = ProfileManager.getInstance().getUserProfile().getUsername();
        if (byEmail) {
            String code = verifyCodeEt.getText().toString();
            if (code.length() == 0) {
                showErrorMsg("验证码不能为空");
                return;
            }
            PasswordByEmail password = new PasswordByEmail(context, username, newPassword);
            password.setVerifyCode(code);
            password.setOnSetPasswordListener(this);
            password.Save();
        } else {
            String securePwd = securePwdEt.getText().toString();
            if (securePwd.length() == 0) {
                showErrorMsg("密保密码不能为空");
                return;
            }
            PasswordBySecurePwd password = new PasswordBySecurePwd(context, username, newPassword);
            password.setSecurePwd(securePwd);
            password.setOnSetPasswordListener(this);
            password.Save();
        }
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        close();
        DialogHelper.showUserDialog(dialogString);
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
    }

    private void hideErrorMsg() {
        errorHintTv.setText("");
        errorHintTv.setVisibility(View.INVISIBLE);
    }

    private void showErrorMsg(String msg) {
        errorHintTv.setText(msg);
        errorHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendEmailVerifyCodeCompleted(boolean isSucceed, String msg, int code) {
        hideLoading();
        if (isSucceed) {
            Countdown.createCountDown(this, EmailVerifyCodeSender.TYPE_FINDPASSWORD,
                    ProfileManager.getInstance().getUserProfile().getUserId() + "");
        } else {
            showErrorMsg(msg);
        }
    }

    @Override
    public void onCount(int seconds, String text) {
        canGetVerifyCode = false;
        getVerifyCodeTv.setText(text);
    }

    @Override
    public void onCountDownFinished() {
        canGetVerifyCode = true;
    }

    @Override
    public void onSavePwdCompleted(boolean isSucceed, String msg) {
        hideLoading();
        if (isSucceed) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_LONG).show();
            if (needBackButton()) {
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
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
