/*
 * Collects a phone number and SMS code, then either logs in with them or offers to create an
 * account. Sending a code goes through SmsCodeSender, whose callbacks on this dialog toggle
 * loading, record that a code was obtained and read IsOpenMobileLogin. onCommit validates the
 * fields and picks either a code login or a HintDialog register prompt. A successful registration
 * triggers a password login, and every login ends in onLoginCompleted, which closes the dialog and
 * starts the real-name config request on success. A Countdown fetched by key ties the code timer
 * to the number, and a UserDownList offers earlier numbers.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.UserDownList;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

/**
 * 收集手机号信息的界面
 */
public class MobileLoginDialog extends BaseDialog implements View.OnClickListener, OnSendSmsLoginListener, View.OnFocusChangeListener, OnLoginCompletedListener, RegisterCompleted,
        OnUserDownListListener
{
    /**
     * Resolved by name during field initialization, which runs after the base constructor returns.
     * It is shown when a send fails with a null or empty message.
     */
    private final String UNKNOW_ERROR_TOAST = getStringByName("ct108_java_unknow_error_toast");

    /**
     * Static, so it is shared by every MobileLoginDialog: while one is showing, show on any
     * instance does nothing. Only the dismiss listener clears it.
     */
    private static boolean isShowing = false;
    private String lastMobile;
    private EditText phoneNumEditText, verifyCodeEditText;
    /**
     * Set to false on the first countdown tick and back to true when the countdown ends.
     */
    private boolean isButtonClickable = true;
    private TextView getVerifyCodeTextView, errorTextView;
    private Dialog dialog;
    private ImageButton phoneClearImageButton;
    /**
     * Defaults to false, so until a successful send reports IsOpenMobileLogin as true, commit
     * shows the register prompt instead of logging in.
     */
    private boolean isOpenMobileLogin = false;
    private View layoutView;
    private UserDownList phoneDownList;
    /**
     * Set to true by a successful send; nothing in this class sets it back to false.
     */
    private boolean isGotVerifyCode = false;
    /**
     * Set once registration succeeds; if the login that follows fails, the modify-name dialog is
     * then opened.
     */
    private boolean hasRegister;

    public MobileLoginDialog(Context context, String dialogString, String lastMobile)
    {
        super(context, dialogString);
        this.lastMobile = lastMobile;
        // The listener fields below are initialized before this constructor body runs, so init can
        // attach them.
        init();
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // The Done key with a well-formed number runs the same countdown check as typing.
            // Returning false leaves the default IME handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE)
                if (StringUtil.isPhoneNumber(phoneNumEditText.getText().toString()))
                    onPhoneNumChanged(phoneNumEditText.getText().toString());
            return false;
        }
    };
    private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            // The clear button follows whether the field is empty.
            if (phoneNumEditText.getText().toString().equals(""))
            {
                phoneClearImageButton.setVisibility(View.GONE);
            }
            else
            {
                phoneClearImageButton.setVisibility(View.VISIBLE);
            }
            // Keeps the down list's filter text and up button in step with the field.
            if (phoneDownList != null)
            {
                phoneDownList.setEditTextName(phoneNumEditText.getText().toString());
                phoneDownList.refreshUpButton();
            }
            // Only a well-formed number reaches the countdown check, so partial input leaves the
            // timer alone.
            if (StringUtil.isPhoneNumber(phoneNumEditText.getText().toString()))
            {
                onPhoneNumChanged(phoneNumEditText.getText().toString());
            }
        }
    };

    private void init()
    {
        this.layoutView = findFrameLayoutByName("ct108_mobile_login");
        phoneNumEditText = (EditText) findViewByName(layoutView, "phoneNumEditText");
        phoneNumEditText.setOnEditorActionListener(editorActionListener);
        phoneNumEditText.addTextChangedListener(textWatcher);
        phoneNumEditText.setOnFocusChangeListener(this);

        phoneClearImageButton = (ImageButton) findViewByName(layoutView, "phoneClearImageButton");
        phoneClearImageButton.setOnClickListener(this);

        getVerifyCodeTextView = (TextView) setOnClickListener(layoutView, "acquireVerifyBindTextView", this);
        verifyCodeEditText = (EditText) findViewByName(layoutView, "phoneVerifyCodeEditText");
        errorTextView = (TextView) findViewByName(layoutView, "errorTextView");
        setOnClickListener(layoutView, "shutdownImageButton", this);
        setOnClickListener(layoutView, "backImageButton", this);
        setOnClickListener(layoutView, "commitButton", this);

        // When the base class reports no back target, the back button is hidden but still keeps
        // its space.
        if (!needBackButton())
            findViewByName(layoutView, "backImageButton").setVisibility(View.INVISIBLE);

        displayPhoneNumber();
    }

    private void displayPhoneNumber()
    {
        // Passes lastMobile and 1 to UserDownList and registers this dialog as its callback before
        // onInit.
        phoneDownList = new UserDownList(context, layoutView, lastMobile, 1);
        phoneDownList.setUserDownListCallback(this);
        phoneDownList.onInit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // The clear button shows only while the field has focus and is non-empty; losing focus
        // always hides it.
        if (hasFocus)
        {
            if (!phoneNumEditText.getText().toString().equals(""))
                phoneClearImageButton.setVisibility(View.VISIBLE);
            else
                phoneClearImageButton.setVisibility(View.GONE);
        }
        else
            phoneClearImageButton.setVisibility(View.GONE);
    }

    /**
     * 显示该弹窗
     */
    public void show()
    {
        if (!isShowing)
        {
            isShowing = true;
            dialog = Utility.createAlertDialog(context, layoutView);
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    isShowing = false;
                }
            });

            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener()
            {
                @Override
                public boolean onBackKeyClicked()
                {
                    // With a back target, the key returns to the previous dialog and is consumed.
                    // Without one, it closes this dialog and returns false.
                    if (needBackButton())
                    {
                        onBack();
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

    public View getView()
    {
        return this.layoutView;
    }

    /**
     * 显示错误信息
     */
    private void setErrorHint(boolean visible, String text)
    {
        // Hiding the error also clears its text, and INVISIBLE keeps the space it takes.
        if (visible)
        {
            errorTextView.setText(text);
            errorTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            errorTextView.setText("");
            errorTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 手机号改变
     */
    public void onPhoneNumChanged(String phoneNumber)
    {
        // Fetched by key 7 and may be null, in which case nothing happens. Example: a code was
        // sent for one number and the user then types a different valid number. The stored
        // operation info no longer matches, so the count is set to -1.
        Countdown cd = Countdown.get(7);

        // 当获取验证码的手机号码发生改变时
        if (cd != null && !phoneNumber.equals(cd.getLastOperationInfo()))
        {
            cd.setCount(-1);
        }
    }

    /**
     * 关闭对话框
     */
    @InjectHandlerEvent(name = "shutdownImageButton")
    private void shutdown()
    {
        close();
    }

    /**
     * 返回上一个对话框
     */
    @InjectHandlerEvent(name = "backImageButton")
    private void onBack()
    {
        close();
        // Goes back to the dialog named by the base class's dialogString.
        DialogHelper.showUserDialog(dialogString);
    }

    /**
     * 清空输入框
     */
    @InjectHandlerEvent(name = "phoneClearImageButton")
    private void onClear()
    {
        phoneNumEditText.setText("");
    }

    /**
     * 提交注册/登录
     */
    @InjectHandlerEvent(name = "commitButton")
    private void onCommit()
    {
        String username = phoneNumEditText.getText().toString();
        String verifyCode = verifyCodeEditText.getText().toString();

        // The checks run in order: number format, a non-empty code, then whether a code was
        // obtained. Only the first failure is shown.
        if (!StringUtil.isPhoneNumber(username))
        {
            setErrorHint(true, "手机号不符合规范");
        }
        else if (verifyCode.equals(""))
        {
            setErrorHint(true, "验证码不符合规范");
        }
        else if (!isGotVerifyCode)
        {
            setErrorHint(true, "请先获取验证码");
        }
        else
        {
            setErrorHint(false, null);
            // Example: the last send returned IsOpenMobileLogin true, so a code login is made. If
            // the key was missing or false, the register prompt is shown instead.
            if (isOpenMobileLogin)
            {
                showLoading();
                login(username, verifyCode);
            }
            else
            {
                showRegisterHintDialog();
            }
        }
    }

    private void showRegisterHintDialog()
    {
        // The hint dialog's callbacks below hide this layout while the prompt shows and restore it
        // on any button.
        HintDialog hintDialog = new HintDialog(context, onGoRegisterHintDialogListener);
        hintDialog.setContent("您输入的手机号未创建过账号，立即创建？");
        hintDialog.setLeftButtonString("返回修改");
        hintDialog.setRightButtonString("创建新账号");
        hintDialog.show();
    }

    private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener()
    {

        @Override
        public void hintDialogToShow()
        {
            // Called on every HintDialog show request, even one that builds no dialog because
            // another is open.
            layoutView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked()
        {
            layoutView.setVisibility(View.VISIBLE);

            String username = phoneNumEditText.getText().toString();
            String verifyCode = verifyCodeEditText.getText().toString();

            showLoading();
            // Register is given the number and null. handlerMobileReg reports back through
            // onRegisterSucceed or onRegisterFailed on this dialog.
            Register register = new Register(context, username, null);
            register.handlerMobileReg(verifyCode, MobileLoginDialog.this);
        }

        @Override
        public void hintDialogLeftButtonClicked()
        {
            layoutView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked()
        {
            layoutView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 发起登录验证
     */
    private void login(String username, String verifyCode)
    {
        showLoading();
        UserLoginHelper loginMethod = new UserLoginHelper(context);
        loginMethod.setLoginCompleted(this);
        // Code login: the password argument is null and the verify code is passed third.
        loginMethod.login(username, null, verifyCode, null);
    }

    private void afterRegisterLogin(String username, String password)
    {
        showLoading();
        // The username argument is replaced with the current phone field text; only the password
        // from registration is used.
        username = phoneNumEditText.getText().toString();
        UserLoginHelper loginMethod = new UserLoginHelper(context);
        loginMethod.setLoginCompleted(this);
        loginMethod.login(username, password);
    }

    /**
     * 发送验证码
     */
    @InjectHandlerEvent(name = "acquireVerifyBindTextView")
    private void onSendSmsCode()
    {
        // The old error is cleared before the number is checked again.
        setErrorHint(false, null);
        String username = phoneNumEditText.getText().toString();
        if (!StringUtil.isPhoneNumber(username))
        {
            setErrorHint(true, "手机号不符合规范");
        }
        else
        {
            // Each tick writes the countdown message onto the get-code view; clickability is reset
            // only when the countdown finishes.
            SmsCodeSender csm = new SmsCodeSender(new OnCountdownListener()
            {

                @Override
                public void onCount(int Seconds, String message)
                {
                    getVerifyCodeTextView.setText(message);
                    if (isButtonClickable == true)
                    {
                        setButtonClickable(false);
                    }
                }

                @Override
                public void onCountDownFinished()
                {
                    setButtonClickable(true);
                }
            });
            // This dialog also receives the send callbacks: onRequestStartSendSms shows loading,
            // onBerforSendSms hides it, and onSendSmsCodeCompleted reads the result.
            csm.setOnSendSmsLoginCodeListener(this);
            csm.SendMobileSmsCode(username);
        }
    }

    /** 设置button是否可以点击 */
    private void setButtonClickable(boolean value)
    {
        isButtonClickable = value;
    }

    @Override
    public void onClick(View v)
    {
        onExcuteClick(this, v.getId());
    }

    @Override
    public void onRequestStartSendSms()
    {
        showLoading();
    }

    @Override
    public void onBerforSendSms()
    {
        hideLoading();
    }

    @Override
    public void onLoginCompleted(int result, String msg, HashMap<String, Object> data)
    {
        hideLoading();

        int statusCode = result;
        // A StatusCode in data takes priority over result. Example: result 0 with StatusCode 5 is
        // handled as a failure.
        if (data != null && data.containsKey("StatusCode"))
        {
            statusCode = (Integer) data.get("StatusCode");
        }
        if (statusCode == 0)
        {
            // 登录成功，开始实名认证
            close();
            // Set to false on this path, while the friend-room dialog sets it to true.
            UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(false);
            RealNameHelper.obtainRealNameConfigAndRegister();
        }
        else
        {
            // Channel config decides between an inline error with the dialog left open, or a long
            // toast followed by close.
            if (!ChannelConfigHelper.getInstance().getLoginFailedCloseDialog())
            {
                showErrorText(msg);
            }
            else
            {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                close();
            }

            // Runs after either failure branch, so after a registration the modify-name dialog
            // opens even when this one stays visible.
            if (hasRegister)
            {
                DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME");
            }
        }
    }

    private void showErrorText(String errorText)
    {
        errorTextView.setText(errorText);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegisterSucceed(String username, String password)
    {
        // The flag is set before the login starts, so onLoginCompleted can tell this path apart.
        hasRegister = true;
        afterRegisterLogin(username, password);
    }

    @Override
    public void onRegisterFailed(int result, String msg)
    {
        hideLoading();
        showErrorText(msg);
    }

    @Override
    public void onSendSmsCodeCompleted(boolean isSuccess, String result,
                                       HashMap<String, Object> data)
    {
        hideLoading();
        if (!isSuccess)
        {
            String statusCode = null;
            if (data != null && data.containsKey("StatusCode"))
                statusCode = data.get("StatusCode").toString();
            // Status 30109 gets its own fixed message. Other failures show the server text, or the
            // unknown-error string when that text is null or empty.
            if (statusCode != null && statusCode.equals("30109"))
                setErrorHint(true, "账号未开启手机登录，无法短信登录");
            else
                setErrorHint(true, (result == null || result.equals("")) ? UNKNOW_ERROR_TOAST : result);
        }
        else
        {
            isGotVerifyCode = true;
            // If the key is absent, isOpenMobileLogin keeps its previous value.
            if (!data.isEmpty() && data.containsKey("IsOpenMobileLogin"))
            {
                isOpenMobileLogin = ((Boolean) data.get("IsOpenMobileLogin")).booleanValue();
            }
        }
    }

    @Override
    public void onDestroy()
    {
    }

    private String getStringByName(String name)
    {
        String reString = PackageUtils.findStringByName(name);
        return reString;
    }

    @Override
    public void OnInitDownList()
    {
        // A null or empty last number leaves the field as it is.
        if (this.lastMobile != null && !this.lastMobile.equals(""))
            phoneNumEditText.setText(this.lastMobile);
    }

    @Override
    public void OnSelectedItem(String userName, String passWord)
    {
        // Setting the text fires the text watcher, which updates the clear button and down list
        // and runs the countdown check.
        phoneNumEditText.setText(userName);
    }

    @Override
    public void close()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the reference makes a second close do nothing; the dismiss listener resets
            // isShowing.
            dialog = null;
        }
    }
}
