/*
 * Verifies by SMS code the mobile number already bound to the user, then moves on to changing the
 * mobile login. init builds the view, wires its buttons to this object and shows the profile's
 * masked number. onClick passes each tap's view id to onExcuteClick; the handler methods are
 * tagged with InjectHandlerEvent names that match the view names wired in init. sendSmsCode asks
 * SmsCodeSender for a code and writes the countdown on the acquire button. onCommit sends the
 * typed code to UserMobileHelper, and OnMobileCompleted either opens the MODIFY_MOBILE_LOGIN
 * dialog or shows the error. A static isShowing flag shared by all instances allows one such
 * dialog at a time.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class VerifyHadBindMobileDialog extends BaseDialog implements View.OnClickListener,OnSendSmsCodeListener,OnMobileLoginListener {
    private TextView errorinputtext;
    private EditText verify_code;
    private TextView get_verify_code;
    private TextView phone_num;
    private View customer_service_layout;
    /**
     * Shared by every instance and cleared only in the dismiss listener.
     */
    private static boolean isShowing = false;
    private Dialog dialog;
    private View view;
    /**
     * Set false on the first countdown tick and true again when the countdown finishes.
     */
    private boolean isbuttonclickable=true;
    /**
     * Decides what onBack and a successful verification pass to the next dialog.
     */
    private boolean isFromUserCenter = false;


    public VerifyHadBindMobileDialog(Context context, String dialogName) {
        super(context,dialogName);
        init();
    }

    public VerifyHadBindMobileDialog(Context context, String dialogName,boolean isFromUserCenter) {
        super(context,dialogName);
        init();
        // Assigned after init, so nothing in init can rely on it.
        this.isFromUserCenter = isFromUserCenter;
    }

    private void init(){
        view = findFrameLayoutByName("ct108_verify_hadbind_mobile");
        setOnClickListener(view, "commit", this);
        get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);
        phone_num = (TextView) findViewByName(view, "phoneNumber");
        verify_code = (EditText) findViewByName(view, "phone_find_verify_code");
        errorinputtext = (TextView) findViewByName(view, "errortext");
        customer_service_layout = findViewByName(view, "tcy_customer_service_layout");
        // The customer-service entry is hidden when mobile phone sign-in is enabled.
        if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled()){
            customer_service_layout.setVisibility(View.GONE);
        }else{
            customer_service_layout.setVisibility(View.VISIBLE);
        }
        setOnClickListener(view, "shutdown_button", this);
        setOnClickListener(view, "tcy_customer_service", this);
        setOnClickListener(view,"back",this);
        if (!needBackButton()){
            findViewByName(view,"back").setVisibility(View.INVISIBLE);
        }
        // Shows the profile's mobile as returned by StringUtil.getHidePhone rather than the raw
        // number.
        phone_num.setText(StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
    }
    /**
     * Does nothing if any instance's dialog is already open.
     */
    public void show() {
        if (!isShowing) {
            isShowing = true;
            dialog = Utility.createAlertDialog(context, view);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShowing = false;
                }
            });
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
                @Override
                public boolean onBackKeyClicked() {
                    // With a back target, onBack closes this dialog, reopens the previous one and
                    // the key is consumed; otherwise the dialog closes and the event is left
                    // unconsumed.
                    if (needBackButton()){
                        onBack();
                        return true;
                    }else{
                        close();
                        return false;
                    }
                }
            });
            Countdown countDown = Countdown.get(5);
            if(countDown != null && !countDown.isOverTime()){
            }
        }
    }

    /**
     * Uses cancel and keeps the dialog reference, so close can be called more than once; the
     * dismiss listener still clears isShowing.
     */
    @Override
    public void close() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public View getview() {
        return view;
    }

    /**
     * True shows errorstr; false empties the text and makes it INVISIBLE, keeping its layout
     * space.
     */
    private void SetErrorHint(boolean hashint, String errorstr) {
        if (hashint) {
            errorinputtext.setText(errorstr);
            errorinputtext.setVisibility(View.VISIBLE);
        } else {
            errorinputtext.setText("");
            errorinputtext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When Countdown.get(5) returns a countdown whose last operation info is not the same String
     * object as the argument, its count is set to -1.
     */
    public void onPhoneNumChanged(String String) {
        Countdown countDown = Countdown.get(5);
        if (countDown != null && countDown.getLastOperationInfo() != String) {
            countDown.setCount(-1);
        }
    }

    /**
     * Tagged with "shutdown_button", the view name wired to this object in init.
     */
    @InjectHandlerEvent(name = "shutdown_button")
    private void shutdown() {
        close();
    }

    @InjectHandlerEvent(name = "tcy_customer_service")
    private void customer_service() {
    }

    @InjectHandlerEvent(name = "back")
    private void onBack(){
        close();
        if (isFromUserCenter){
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("DialogString","DIALOG_USER_CENTER");
            DialogHelper.showUserDialog(dialogString, hashmap);
        }else{
            DialogHelper.showUserDialog(dialogString);
        }
    }

    @InjectHandlerEvent(name = "commit")
    private void onCommit() {
        String code = verify_code.getText().toString();
        // Only emptiness is checked here; the code itself is judged by verifyHadBindMobile.
        if (code.equals("")) {
            SetErrorHint(true, "验证码不符合规范");
        } else {
            SetErrorHint(false, null);
            showLoading();
            // The helper is given this dialog as well as the context; the result comes back to
            // OnMobileCompleted.
            UserMobileHelper mobileLogin = new UserMobileHelper(context, dialog);
            mobileLogin.setOnMobileLoginListener(this);
            mobileLogin.verifyHadBindMobile(code);
        }
    }

    @InjectHandlerEvent(name = "acquire_verify_bind")
    private void onSendSmsCode(){
        sendSmsCode();
    }

    private void setButtonClickable(boolean clickable) {
        isbuttonclickable = clickable;
    }

    @Override
    public void onClick(View view) {
        onExcuteClick(this, view.getId());
    }

    @Override
    public void onBerforSendSms() {
        hideLoading();
    }

    @Override
    public void onSendSmsCodeCompleted(boolean successed, String message, int okcode) {
        hideLoading();
        if (!successed) {
            if (message == null || message.equals("")) {
                message = "未知错误";
            }
            SetErrorHint(true, message);
        }
    }

    @Override
    public void onRequestStartSendSms() {
        showLoading();
    }

    @Override
    public void OnMobileCompleted(boolean state_code, String message, HashMap<String, Object> hashmap) {
        hideLoading();
        if (state_code) {
            close();
            HashMap<String, Object> hashObject = new HashMap<String, Object>();
            hashObject.put("DialogString","VERIFY_HADBIND_MOBILE");
            if (isFromUserCenter){
                hashObject.put("IsFromUserCenter","YES");
            }
            DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN",hashObject);
        } else {
            SetErrorHint(true, message);
        }
    }

    private void sendSmsCode(){
        // The number comes from the profile, not from any input; an invalid one shows an error and
        // no request is sent.
        String phoneNumber = ProfileManager.getInstance().getUserProfile().getMobile();
        if (!StringUtil.isPhoneNumber(phoneNumber)) {
            SetErrorHint(true, "手机号不符合规范");
        } else {
            SmsCodeSender csm = new SmsCodeSender(new OnCountdownListener() {
                @Override
                public void onCount(int seconds, String msg) {
                    // Each tick writes the sender's message onto the acquire button; the clickable
                    // flag is cleared on the first tick only.
                    get_verify_code.setText(msg);
                    if (isbuttonclickable) {
                        setButtonClickable(false);
                    }
                }

                @Override
                public void onCountDownFinished() {
                    setButtonClickable(true);
                }
            });
            csm.setOnSendSmsCodeListener(this);
            // The user id is turned into a string by joining it with an empty string.
            csm.sendSmsCode(true, 15, phoneNumber, ProfileManager.getInstance().getUserProfile().getUserId() + "");
        }
    }
}
