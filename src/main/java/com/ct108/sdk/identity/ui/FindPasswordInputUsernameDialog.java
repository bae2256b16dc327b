/*
 * This dialog is the first step of password recovery. The user enters or picks an account, the
 * server is asked about it, and the reply picks the next dialog. onNextStep checks the text and
 * starts GetUserInfoByUserName. OnGetUserInfoCompleted then closes this dialog and opens the
 * phone, hardware-info or customer-service dialog with the parameters each one needs. UserDownList
 * offers saved accounts and fills the field through the OnUserDownListListener callbacks. If the
 * typed text looks like a phone number and the lookup fails, a HintDialog offers registration.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.logic.GetUserInfoByUserName;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.UserDownList;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class FindPasswordInputUsernameDialog extends BaseDialog implements OnClickListener,
        OnGetUserInfoListener, OnUserDownListListener {

    private EditText inputname;
    private ImageButton usernameclear;
    private UserDownList display_username;
    private TextView errorname;
    private Dialog dialog;
    private FrameLayout layout_find_password;
    /**
     * This flag is static and shared by all instances, so a second dialog cannot open while one is
     * showing. Only the dismiss listener clears it.
     */
    private static boolean isShowing = false;
    /**
     * Holds the account text submitted by onNextStep. The reply handler checks this value, not the
     * live field, to decide whether the lookup was by phone number.
     */
    private String username;

    /**
     * Coordinates with the hint dialog. The password layout is hidden while the hint shows, and
     * its left or back button brings the layout back.
     */
    private OnHintDialogListener onHintDialogListener = new OnHintDialogListener() {
        @Override
        public void hintDialogToShow() {
            layout_find_password.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Going to registration closes this dialog and passes the typed text as Mobile.
            // DialogString names this dialog so the registration dialog can return to it.
            close();
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            String mobile = inputname.getText().toString();
            parameters.put("Mobile", mobile);
            parameters.put("DialogString", "DIALOG_INPUT_USERNAME");
            DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", parameters);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout_find_password.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout_find_password.setVisibility(View.VISIBLE);
        }
    };

    public FindPasswordInputUsernameDialog(Context context, String dialogString, String name) {
        super(context, dialogString);
        init(name);
    }

    private void init(String name) {
        layout_find_password = this.findFrameLayoutByName("ct108_findpassword_inputusername");
        setOnClickListener(layout_find_password, "find_register", this);

        setOnClickListener(layout_find_password, "back", this);

        setOnClickListener(layout_find_password, "shutdown_dialog", this);

        setOnClickListener(layout_find_password, "username_clear", this);

        inputname = (EditText) this.findViewByName(layout_find_password, "findUser");
        usernameclear = (ImageButton) this
                .findViewByName(layout_find_password, "username_clear");
        errorname = (TextView) this.findViewByName(layout_find_password, "errorhint");
        // The drop-down list is built before the text watcher is added, so the watcher always
        // finds it set.
        displayName(name);

        // Keeps the drop-down's name and its up button in step with the field. The clear button
        // shows only while the field is not empty.
        inputname.addTextChangedListener(new Ct108TextChangedListener() {
            @Override
            public void afterTextChanged(Editable arg0) {
                super.afterTextChanged(arg0);
                if (display_username != null) {
                    display_username.setEditTextName(inputname.getText().toString());
                    display_username.refreshUpButton();
                }
                if (inputname.getText().toString().equals("")) {
                    usernameclear.setVisibility(View.INVISIBLE);
                } else {
                    usernameclear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting the text after the watcher is attached makes the watcher run for the initial
        // name too.
        if (name != null && !name.equals("")) {
            inputname.setText(name);
        }

        inputname.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves every editor action to the default handling.
                return false;
            }
        });

        // A tap on the field goes through onClick, which also clears the error message.
        inputname.setOnClickListener(this);
    }

    public void show() {
        if (isShowing)
            return;
        isShowing = true;

        dialog = Utility.createAlertDialog(context, layout_find_password);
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
                FindPasswordInputUsernameDialog.this.onBack();
                return true;
            }
        });
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onClose() {
        this.close();
    }

    @InjectHandlerEvent(name = "username_clear")
    private void onClear() {
        inputname.setText("");
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        this.close();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // This local name shadows the field. Back passes the live field text, not the last
        // submitted value, to the switch-account dialog.
        String username = inputname.getText().toString();
        parameters.put("UserName", username);

        DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", parameters);
    }

    @InjectHandlerEvent(name = "find_register")
    private void onNextStep() {

        // Only two checks run: the text must not be empty and must pass a UTF-8 test on its
        // default-encoded bytes. Either failure shows the same message.
        username = inputname.getText().toString();
        if (username.equals("")) {
            showErrorMsg("账号不符合规范");
            return;
        }

        else if (!UnicodeHelper.isUTF8(username.getBytes())) {
            showErrorMsg("账号不符合规范");
            return;
        }

        // The lookup starts before the loading indicator shows. Its result comes back through
        // OnGetUserInfoCompleted.
        new GetUserInfoByUserName(this.username, this);
        showLoading();
    }

    private void hideErrorMsg() {
        errorname.setText("");
        errorname.setVisibility(View.INVISIBLE);
    }

    private void showErrorMsg(String msg) {
        errorname.setText(msg);
        errorname.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        // Every click clears the error first, so an old message never lingers after a new action.
        hideErrorMsg();
        onExcuteClick(this, arg0.getId());
    }

    @Override
    public void OnGetUserInfoCompleted(boolean isSuccess, String errorMsg,
            HashMap<String, Object> data) {

        this.hideLoading();
        if (isSuccess) {
            close();
            // The reply must hold all of these keys. The Boolean values are unboxed, so a missing
            // one throws NullPointerException, and UserID must be non-null for toString.
            boolean isbindmobile = (Boolean) data.get("IsBindMobile");
            boolean isonekeyreg = (Boolean) data.get("IsOneKeyRegHardInfo");
            boolean isBindEmail = (Boolean) data.get("IsBindEmail");
            boolean hasSecurePwd = (Boolean) data.get("HasSecurePwd");
            String mobilephone = (String) data.get("MobilePhone");
            String name = (String) data.get("UserName");
            String userID = data.get("UserID").toString();
            // A bound mobile takes priority over every other route. Without one, hardware info is
            // used only for a one-key registered account that has neither a bound email nor a
            // secure password. Every other account goes to customer service.
            if (isbindmobile) {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("UserName", name);
                // If the submitted text passes StringUtil.isPhoneNumber, that same text is sent as
                // MobilePhone and the flag is "true". Otherwise the bound number from the reply is
                // sent and the flag is "false".
                Boolean isFindByPhone = StringUtil.isPhoneNumber(username);
                if (isFindByPhone) {
                    parameters.put("MobilePhone", username);
                } else {
                    parameters.put("MobilePhone", mobilephone);
                }
                parameters.put("IsFindPasswordByPhone", isFindByPhone.toString());
                parameters.put("UserID", userID);
                DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_PHONE", parameters);
            } else {
                if (isonekeyreg && (!isBindEmail && !hasSecurePwd)) {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();

                    parameters.put("UserName", name);
                    parameters.put("DialogString",
                            "DIALOG_INPUT_USERNAME");
                    parameters.put("UserID", userID);

                    DialogHelper
                            .showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO", parameters);
                } else {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();

                    parameters.put("DialogString",
                            "DIALOG_INPUT_USERNAME");
                    parameters.put("UserName", name);
                    DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE",
                            parameters);
                }

            }
        } else {

            // On failure, text that is both phone-like and purely numeric also gets a hint dialog
            // offering phone registration. The error message is shown either way.
            if (StringUtil.isPhoneNumber(inputname.getText().toString())
                    && (StringUtil.isPureNumber(inputname.getText().toString()))) {
                HintDialog hintDialog = new HintDialog(context, onHintDialogListener);
                hintDialog.setContent("您输入的手机号未注册，去手机注册？");
                hintDialog.setLeftButtonString("返回修改");
                hintDialog.setRightButtonString("去手机注册");
                hintDialog.show();
            }
            // A null or empty error text falls back to a generic unknown-error message.
            showErrorMsg(errorMsg == null || errorMsg.equals("") ? "未知错误" : errorMsg);
        }

    }

    private void displayName(String lastusername) {
        // Builds the saved-account list inside this layout, starting from the given name. Its
        // callbacks come back to this dialog.
        display_username = new UserDownList(context, layout_find_password, lastusername);
        display_username.setUserDownListCallback(this);
        display_username.onInit();
    }

    @Override
    public void OnInitDownList() {

        // Fills the field from the current user in UserContext, if there is one, and updates the
        // list to match the new name.
        UserContext userinfo = new UserContext(context);
        MemberInfo mInfo = userinfo.getUserUtilsCurrentuser();
        if (mInfo != null) {
            inputname.setText(mInfo.getName());
            if (display_username != null) {
                display_username.setEditTextName(inputname.getText().toString());
                display_username.refreshUpButton();
            }
        }
    }

    @Override
    public void OnSelectedItem(String name, String password) {
        // Setting the text also runs the watcher, which updates the list and the clear button.
        inputname.setText(name);
    }

    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
