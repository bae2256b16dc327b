package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

import java.util.HashMap;

/**
 * 找回密码：帐号未绑定手机、邮箱和密保时，提示通过官网或客服找回。
 */
public class FindPasswordByCustomerService extends BaseDialog implements OnClickListener {
    private static boolean isShowing = false;
    private View view;
    private Dialog dialog;
    private String username;

    public FindPasswordByCustomerService(Context context, String dialogString, String username) {
        super(context, dialogString);
        this.username = username;
        view = findFrameLayoutByName("ct108_findpassword_bycustomerservice");
        setOnClickListener(view, "back", this);
        setOnClickListener(view, "shutdown_dialog", this);
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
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
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        close();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserName", username);
        DialogHelper.showUserDialog(dialogString, parameters);
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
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
