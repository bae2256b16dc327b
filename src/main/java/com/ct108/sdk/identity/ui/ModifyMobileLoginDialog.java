/*
 * Shows a dialog for changing the phone number bound to the current account: the user types a
 * number, requests an SMS code, then submits the number and the code. Clicks pass the view id to
 * onExcuteClick, and the private handlers carry InjectHandlerEvent names that match the layout's
 * view names. The handlers check the input and report problems through the one shared error text.
 * Requesting a code first calls isOpenMobileLoginByMobile: status 0 opens a HintDialog offering to
 * switch account, and any other status sends the code through SmsCodeSender, which drives the
 * button countdown. Results come back through the OnSendSmsCodeListener and OnMobileLoginListener
 * callbacks, and each callback hides the loading indicator.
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

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

/**
 * 手机登录页面，通过在传入的VIEW上面添加控件和更改VIEW特性，实现对话框效果
 */
public class ModifyMobileLoginDialog extends BaseDialog implements View.OnClickListener,
        OnSendSmsCodeListener, OnMobileLoginListener ,View.OnFocusChangeListener
{
    private Dialog dialog;
    private View view;
    /**
     * Set to false on the countdown's first tick and back to true when the countdown finishes;
     * onCount reads it so that the flag flips only once per countdown.
     */
    private boolean isbuttonclickable = true;
    private TextView get_verify_code;
    private TextView errorinputtext;
    private EditText phone_num;
    private EditText verify_code;
    private ImageButton phoneClear;

    /**
     * Static, so it is shared by every instance. show sets it and the dismiss listener clears it,
     * so while one instance is open a second instance's show does nothing.
     */
    private static boolean isShowing = false;

    /**
     * When true, onBack, a successful binding and the switch-account path carry the user-center
     * context forward.
     */
    private boolean isFromUserCenter = false;

    public ModifyMobileLoginDialog(Context context, String dialogString)
    {
        super(context, dialogString);
        init();
    }

    public ModifyMobileLoginDialog(Context context, String dialogString,
            boolean isFromUserCenter)
    {
        super(context, dialogString);
        init();
        // Assigned after init, which is fine because init does not read this flag.
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Wires the click, editor-action, text and focus listeners onto the named layout. etListener
     * and textWatcher are instance field initializers, which run before the constructor body, so
     * they are already non-null here. When no back button is needed it is made INVISIBLE, so it
     * still keeps its space in the layout.
     */
    private void init()
    {
        this.view = findFrameLayoutByName("ct108_modify_mobile_login");

        setOnClickListener(view, "commit", this);
        get_verify_code = (TextView) setOnClickListener(view,
                "acquire_verify_bind", this);

        phone_num = (EditText) findViewByName(view, "phone");
        phone_num.setOnEditorActionListener(etListener);
        phone_num.addTextChangedListener(textWatcher);

        verify_code = (EditText) findViewByName(view,
                "phone_find_verify_code");
        errorinputtext = (TextView) findViewByName(view, "errortext");
        phoneClear = (ImageButton) findViewByName(view, "phone_clear");
        phoneClear.setOnClickListener(this);
        setOnClickListener(view, "shutdown_button", this);
        setOnClickListener(view, "back", this);
        phone_num.setOnFocusChangeListener(this);
        if(!needBackButton())
        {
            findViewByName(view, "back").setVisibility(android.view.View.INVISIBLE);
        }
    }
    /**
     * The clear button appears only while the number field has focus and is non-empty; losing
     * focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus && !phone_num.getText().toString().equals(""))
        {
            phoneClear.setVisibility( View.VISIBLE);
        }
        else
        {
            phoneClear.setVisibility( View.GONE);
        }
    }
    /**
     * The listeners are attached after the dialog is shown. The back key is consumed and routed to
     * onBack only when needBackButton is true; otherwise it returns false and the dialog handles
     * the key its default way.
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
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener()
            {
                @Override
                public boolean onBackKeyClicked()
                {
                    if(needBackButton())
                    {
                        onBack();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public View getview()
    {
        return view;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the error line keeps its height and the layout
     * does not jump.
     */
    private void SetErrorHint(boolean bshow, String hint)
    {
        if (bshow)
        {
            errorinputtext.setText(hint);
            errorinputtext.setVisibility(View.VISIBLE);
        }
        else
        {
            errorinputtext.setText("");
            errorinputtext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If the countdown was last run for a different number, its count is set to -1. For example, a
     * countdown started for number A is reset once a valid number B is entered. If there is no
     * countdown, nothing happens.
     */
    public void onPhoneNumChanged(String str)
    {
        // 号码与上次操作的号码不同时重置短信倒计时
        Countdown Ctd = Countdown.get(4);
        if (Ctd != null && !str.equals(Ctd.getLastOperationInfo()))
        {
            Ctd.setCount(-1);
        }
    }
    
    @InjectHandlerEvent(name = "shutdown_button")
    private void shutdown()
    {
        close();
    }
    /**
     * Closes this dialog, then opens the dialog named by dialogString and passes
     * DIALOG_USER_MOBILEBINDED as DialogString, adding IsFromUserCenter YES when needed.
     */
    @InjectHandlerEvent(name = "back")
    private void onBack(){
        close();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("DialogString", "DIALOG_USER_MOBILEBINDED");
        if (isFromUserCenter)
        {
            data.put("IsFromUserCenter", "YES");
        }
        DialogHelper.showUserDialog(dialogString, data);
    }

    @InjectHandlerEvent(name = "phone_clear")
    private void onClear(){
        phone_num.setText("");
    }
    /**
     * The checks run in order (phone format, then a non-empty code, then an unchanged number), and
     * only the first failure is shown. For example, if the account is bound to X and the user
     * enters X with any code, the no-change hint appears and no request is sent. When every check
     * passes, the hint is cleared and the helper, given this dialog, reports back in
     * OnMobileCompleted.
     */
    @InjectHandlerEvent(name = "commit")
    private void onCommit(){
        String str = phone_num.getText().toString();
        String strVerifyCode = verify_code.getText().toString();
        if (!StringUtil.isPhoneNumber(str))
        {
            SetErrorHint(true, "手机号不符合规范");
            return;
        }
        else if (strVerifyCode.equals(""))
        {
            SetErrorHint(true, "验证码不符合规范");
            return;
        }
        else if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()
                && ProfileManager.getInstance().getUserProfile()
                        .getMobile().equals(str))
        {
            SetErrorHint(true, "手机号没有变化，无需修改");
            return;
        }
        else
        {
            SetErrorHint(false, null);
        }
        // 在这里显示进度条
        
        showLoading();
        UserMobileHelper mobileLogin = new UserMobileHelper(context,dialog);
        mobileLogin.setOnMobileLoginListener(this);
        mobileLogin.modifyMobileLogin(str, strVerifyCode);
    }
    /**
     * Uses the same checks as commit except for the code check. The number is final because the
     * anonymous callback captures it.
     */
    @InjectHandlerEvent(name = "acquire_verify_bind")
    private void onSendSmsCode(){
        final String str = phone_num.getText().toString();
        if (!StringUtil.isPhoneNumber(str))
        {
            SetErrorHint(true, "手机号不符合规范");
            return;
        }
        else if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()
                && ProfileManager.getInstance().getUserProfile()
                        .getMobile().equals(str))
        {
            SetErrorHint(true, "手机号没有变化，无需修改");
            return;
        }
        else
        {
            SetErrorHint(false, null);
        }
        // 在这里显示进度条
        showLoading();
        // Unlike commit, the helper is built here with a null dialog.
        UserMobileHelper mobileLogin = new UserMobileHelper(context,null);
        mobileLogin.isOpenMobileLoginByMobile(str, new MCallBack()
        {
            @Override
            public void onCompleted(int status, String message,
                    HashMap<String, Object> data)
            {
                hideLoading();
                // Status 0 is treated as the number being taken. The hint dialog's listener hides
                // this view while the hint shows and restores it on the left or back button.
                if (status == 0)
                {
                    
                    HintDialog dialog = new HintDialog(context,onHintDialogListener);
                    dialog.setContent("这个手机号已绑定其他账号，去登录？");
                    dialog.setLeftButtonString("更换手机号");
                    dialog.setRightButtonString("去登录");
                    dialog.show();
                    SetErrorHint(true,"手机号已占用");
                }
                else
                {
                    // Any other status sends the code. Each countdown tick writes its display text
                    // onto the get-code button, and the send outcome arrives in
                    // onSendSmsCodeCompleted. The user id is turned into a string by appending an
                    // empty string.
                    SmsCodeSender csm = new SmsCodeSender(
                            new OnCountdownListener()
                            {
                                @Override
                                public void onCount(int lastCount,
                                        String countNumTextDisplay)
                                {
                                    get_verify_code
                                            .setText(countNumTextDisplay);
                                    if (isbuttonclickable == true)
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
                    csm.setOnSendSmsCodeListener(ModifyMobileLoginDialog.this);
                    csm.sendSmsCode(true, 16,
                            str,
                            ProfileManager.getInstance().getUserProfile()
                                    .getUserId() + "");
                }
            }
        });
        
    }
    /**
     * Only records the flag that onCount reads.
     */
    private void setButtonClickable(boolean isclickable)
    {
        isbuttonclickable = isclickable;
    }
    @Override
    public void onClick(View v)
    {
        onExcuteClick(this,v.getId());
    }
    /**
     * On failure, a null or empty message is replaced with a generic unknown-error hint. On
     * success the current hint is left as it is.
     */
    @Override
    public void onSendSmsCodeCompleted(boolean isSuccessed, String str,
            int statusCode)
    {
        hideLoading();
        if (!isSuccessed)
        {
            SetErrorHint(true, str == null || str.equals("") ? "未知错误" : str);
        }
    }
    @Override
    public void onRequestStartSendSms()
    {
        // Paired with onBerforSendSms, so the indicator shows only between the request start and
        // the send.
        showLoading();
    }
    
    @Override
    public void onBerforSendSms()
    {
        hideLoading();
    }
    /**
     * On success the dialog closes, the user center reopens only when this dialog came from it,
     * and a toast confirms the number can be used to log in. On failure the server message becomes
     * the error hint.
     */
    @Override
    public void OnMobileCompleted(boolean isOpenMobileLogin, String message,
            HashMap<String, Object> data)
    {
        hideLoading();
        if (isOpenMobileLogin)
        {
            this.close();
            if(isFromUserCenter)
            {
                DialogHelper.showUserDialog("DIALOG_USER_CENTER");
            }
            Ct108Toast.makeText(context,
                    "绑定成功，手机号可用来登录", Toast.LENGTH_LONG)
                    .show();
        }
        else
        {
            SetErrorHint(true, message);
        }
    }
    
    /**
     * On Done, the countdown is checked against the number, but only when the number is valid.
     * Returning false leaves the key unconsumed, so the default IME handling still runs.
     */
    private TextView.OnEditorActionListener etListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int keyCode, KeyEvent event)
        {
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                if(StringUtil.isPhoneNumber(phone_num.getText().toString())){
                    onPhoneNumChanged(phone_num.getText().toString());
                }
            }
            return false;
        }
    };
    
    /**
     * Each edit updates the clear button. The countdown check runs only once the text forms a
     * valid number, so partial input never resets it.
     */
    private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            if (phone_num.getText().toString().equals("")) {
                phoneClear.setVisibility( View.GONE);
            } else {
                phoneClear.setVisibility( View.VISIBLE);
            }
            if(StringUtil.isPhoneNumber(phone_num.getText().toString())){
                onPhoneNumChanged(phone_num.getText().toString());
            }
        }
    };
    
    private OnHintDialogListener onHintDialogListener= new OnHintDialogListener()
    {
        
        @Override
        public void hintDialogToShow()
        {
            view.setVisibility(View.INVISIBLE);
        }
        
        // Closes this dialog and opens the switch-account dialog, prefilled with the typed number
        // as UserName and with MODIFY_MOBILE_LOGIN as DialogString.
        @Override
        public void hintDialogRightButtonClicked()
        {
            ModifyMobileLoginDialog.this.close();
            HashMap<String, Object> data = new HashMap<String, Object>();
            String str  = phone_num.getText().toString();
            data.put("UserName", str);
            data.put("DialogString", "MODIFY_MOBILE_LOGIN");
            if (isFromUserCenter)
            {
                data.put("IsFromUserCenter", "YES");
            }
            DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", data);
        }
        
        @Override
        public void hintDialogLeftButtonClicked()
        {
            view.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void hintDialogBackButtonClicked()
        {
            view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Dismissing fires the listener that clears isShowing. Setting the field to null makes
     * repeated calls do nothing.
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
