/*
 * Offers two ways to sign in for a friend-room flow. One view starts a helper login while loading
 * is shown; the other closes this dialog and constructs a LoginDialog instead. The constructor
 * inflates the layout and finds the views by resource name, and show wraps them in an alert
 * dialog. A successful helper login closes the dialog, marks login-after-register on the verify
 * helper and starts the real-name config request. A failed login shows its message as a toast, and
 * the back key reports a failure code to the plugin listener.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.util.LoadingUtil;

import java.util.HashMap;

public class LoginDialogForFriendRoom extends BaseDialog implements View.OnClickListener
{
    /**
     * Null until show and again after close; close checks it before dismissing.
     */
    private Dialog dialog;
    private View layout;
    private TextView ctLoginTv;
    private RelativeLayout wechatLoginLL;

    public LoginDialogForFriendRoom(Context context, String dialogString)
    {
        super(context, dialogString);

        // Layout and ids are resolved by name through PackageUtils at run time, not through R
        // constants.
        layout = LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_login_for_friendroom"), null);
        ctLoginTv = (TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "ct_login_textview"));
        wechatLoginLL = (RelativeLayout) layout.findViewById(PackageUtils.getIdByName(context, "id", "wechat_login_layout"));

        ctLoginTv.setOnClickListener(this);
        wechatLoginLL.setOnClickListener(this);
    }

    /**
     * 显示弹窗
     */
    public void show()
    {
        // Each call builds a new dialog. This class keeps no shared showing flag, unlike
        // HintDialog.
        dialog = Utility.createAlertDialog(context, layout);
        dialog.show();

        // The dismiss listener does nothing here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {

            }
        });

        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener()
        {

            @Override
            public boolean onBackKeyClicked()
            {
                // Reports code 2 with a login-failure message through the plugin listener wrapper.
                // It then returns false, while the other dialogs return true after handling back
                // themselves.
                TcyListenerWrapper.getInstance().onCallback(2, "登录失败", null);
                return false;
            }
        });
    }

    /**
     * 显示等待对话框
     */
    public void showLoading()
    {
        // Passes 20000 to the delayed-close loading helper; hideLoading closes it sooner when the
        // login callback arrives.
        LoadingUtil.showLoadingCloseDelayed(20000);
    }

    /**
     * 隐藏等待对话框
     */
    public void hideLoading()
    {
        LoadingUtil.closeLoading();
    }

    @Override
    public void onClick(View v)
    {
        // Each click looks the ids up by name again, and both branches are tested one after the
        // other.
        if (v.getId() == PackageUtils.getIdByName(context, "id", "wechat_login_layout"))
        {
            showLoading();
            UserLoginHelper mUserLoginHelper = new UserLoginHelper(context);
            mUserLoginHelper.setLoginCompleted(new OnLoginCompletedListener()
            {
                @Override
                public void onLoginCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    // Loading is hidden first, whatever the result.
                    hideLoading();
                    if (result == 0)
                    {
                        close();
                        // Set to true on this path, whereas MobileLoginDialog sets it to false
                        // after its own login.
                        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);

                        // 微信登录成功，开始实名认证
                        RealNameHelper.obtainRealNameConfigAndRegister();
                    }
                    else
                    {
                        if (result != 0)
                        {
                            // A failed login with a null message shows nothing.
                            if (msg != null)
                            {
                                Ct108Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            mUserLoginHelper.login(11);
        }

        if (v.getId() == PackageUtils.getIdByName(context, "id", "ct_login_textview"))
        {
            // Closes this dialog first, then constructs a LoginDialog with FRIEND_ROOM_LOGIN and
            // false; no reference to it is kept here.
            close();
            new LoginDialog(context, "FRIEND_ROOM_LOGIN", false);
        }
    }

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
