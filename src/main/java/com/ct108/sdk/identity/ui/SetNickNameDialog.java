/*
 * Shows a dialog where the user types a new nickname and sends it to UserInfoHelper, with this
 * object taking the result in onModifyNicknameCompleted. init, run from the constructor, inflates
 * the layout, looks up the button ids and wires each button to onClick. show creates the dialog
 * only when no instance's dialog is open, using a static isShowing flag shared by all instances.
 * The back button, and the back key when needBackButton allows, close this dialog and reopen the
 * one named by dialogString.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class SetNickNameDialog extends BaseDialog implements View.OnClickListener,OnModifyNicknameListener {
    /**
     * Shared by every instance and cleared only in the dismiss listener, so one nickname dialog
     * can be open at a time.
     */
    private static boolean isShowing = false;
    private Dialog dialog;
    private View view;
    /**
     * Resource ids looked up once in init and compared with the clicked view's id in onClick.
     */
    private int Button_skip,Button_modify,Button_shutdown_button,Button_back,Button_clear;
    private Button skipButton,modifyButton;
    private EditText inputname;

    private TextView errorName;
    private ImageButton buttonClear;

    public SetNickNameDialog(Context context,String dialogString){
        super(context,dialogString);
        init();
    }

    private void init(){
        view = LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_set_nickname"), null);
        Button_skip = PackageUtils.getIdByName(context, "id", "skipButton");
        skipButton = (Button) view.findViewById(Button_skip);
        skipButton.setOnClickListener(this);
        Button_modify = PackageUtils.getIdByName(context, "id", "modifyButton");
        modifyButton = (Button) view.findViewById(Button_modify);
        modifyButton.setOnClickListener(this);

        Button_back = PackageUtils.getIdByName(context, "id", "back");
        view.findViewById(Button_back).setOnClickListener(this);
        Button_clear = PackageUtils.getIdByName(context, "id", "nickname_clear");
        buttonClear = (ImageButton)view.findViewById(Button_clear);
        buttonClear.setOnClickListener(this);
        // Without a back target the back button is hidden but keeps its space in the layout.
        if (!needBackButton()){
            findViewByName(view,"back").setVisibility(View.INVISIBLE);
        }
        inputname = (EditText)view.findViewById(PackageUtils.getIdByName(context, "id", "user"));
        errorName = (TextView)view.findViewById(PackageUtils.getIdByName(context, "id", "errorName"));
        Button_shutdown_button = PackageUtils.getIdByName(context, "id", "shutdown_button");
        view.findViewById(Button_shutdown_button).setOnClickListener(this);

        // The clear button is visible only while the field holds text.
        inputname.addTextChangedListener(new Ct108TextChangedListener(){
            @Override
            public void afterTextChanged(Editable arg0) {
                super.afterTextChanged(arg0);
                if (inputname.getText().toString().equals("")){
                    buttonClear.setVisibility(View.GONE);
                }else{
                    buttonClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void  show(){
        if (!isShowing){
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
                    // With a back target the key is consumed (true) and the previous dialog
                    // reopens; otherwise the dialog closes and the event is left unconsumed.
                    if (needBackButton()){
                        close();
                        DialogHelper.showUserDialog(dialogString);
                        return true;
                    }else{
                        close();
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Button_shutdown_button) {
            close();
        }else if (Button_back==id){
            close();
            DialogHelper.showUserDialog(dialogString);
        }else if (Button_modify==id){
            String nickname = inputname.getText().toString();
            // An empty name shows an error before any other check.
            if (nickname == null || nickname.equals("")){
                showError("昵称不符合规范");
                return;
            }
            // When the user identity says the nickname cannot be modified, the tap does nothing.
            if (IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {
                // An invalid name returns with no message, so the error branch below is reached
                // only when the valid name fails the UTF-8 check.
                if (!StringUtil.isVaildNickName(nickname)) {
                    return;
                }
                if (StringUtil.isVaildNickName(nickname) && UnicodeHelper.isUTF8(nickname.getBytes())) {
                    errorName.setVisibility(View.INVISIBLE);
                    UserInfoHelper userNicknameModify = new UserInfoHelper();
                    userNicknameModify.updateNickName(nickname, this);
                    // Loading is shown after the request is issued and hidden in
                    // onModifyNicknameCompleted.
                    showLoading();
                } else {
                    errorName.setVisibility(View.VISIBLE);
                    errorName.setText("新昵称不符合规范");
                }
            }
        }
        // A separate chain from the one above; skip and clear ids are checked here after it.
        if (Button_skip == id) {
            close();
        }else if (Button_clear==id){
            inputname.setText("");
        }
    }

    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showBackDialog(){
        if (needBackButton()){
            DialogHelper.showUserDialog(dialogString);
        }
    }

    private void showError(String msg){
        errorName.setVisibility(View.VISIBLE);
        errorName.setText(msg);
    }

    @Override
    public void onModifyNicknameCompleted(int status, String message, HashMap<String, Object> data) {
        hideLoading();
        if (status == 0) {
            Ct108Toast.makeText(context, "昵称修改成功", Toast.LENGTH_LONG).show();
            close();
        } else {
            if (message == null || message.equals("")) {
                message = "未知错误";
            }
            showError(message);
        }
    }
}
