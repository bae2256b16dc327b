/*
 * Runs one-key registration and, when the channel supports it, shows the generated login name and
 * password in a dialog. registerWithoutLoading or showOneKeyRegister starts a Register with this
 * object as its callback. onRegisterSucceed then either builds the dialog through InitUI, directly
 * or after the real-name config arrives, or logs in right away with no dialog. Each way out of the
 * dialog (revise link, play and close buttons, back key) goes through onLogin, which logs in as
 * the last stored user. A static isShowing flag, shared by all instances, stops a second dialog
 * from opening until the first is dismissed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnGetRealNameConfigListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.ScreenShot;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public class RegisterOnekeyDialog extends BaseDialog implements View.OnClickListener, RegisterCompleted {
    /**
     * Static, so it is shared by every instance; it is set when a dialog is created and cleared
     * only in that dialog's dismiss listener.
     */
    private static boolean isShowing = false;
    private TextView reviseInfoTv;
    /**
     * isload becomes true once the revise link is tapped, so later play or close taps and the back
     * key only close the dialog instead of logging in a second time.
     */
    private boolean isload = false,isShowLoding = false;
    private Dialog dialog;
    private FrameLayout layout;
    /**
     * Null means InitUI hides the advice text view; only the two-argument constructor sets it, and
     * only when asked to.
     */
    private String healthyText = null;

    public RegisterOnekeyDialog(Context context) {
        this(context,false);
    }
    public RegisterOnekeyDialog(Context context,boolean isNeedToShowHealthyAdvice) {
        super(context, null);
        if (isNeedToShowHealthyAdvice) {
            healthyText = PackageUtils.findStringByName("ct108_healthy_advice_portrait");
        }
    }

    /**
     * Builds the view with the new account's credentials and shows it as a dialog. If another
     * instance's dialog is still showing, the view is inflated but no dialog is created, so dialog
     * stays null and close does nothing.
     */
    private void InitUI(String userName, String password) {
        layout = (FrameLayout) LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_register_onekey"), null);
        reviseInfoTv = (TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "alter_now"));
        reviseInfoTv.setOnClickListener(this);
        // The revise link is made INVISIBLE, keeping its space, when tcy real-name registration is
        // allowed and the real-name dialog is shown after login.
        if (!ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
                && CT108SDKManager.getInstance().getCertificationInfo().isShowRealNameDialogAfterLogin()) {
            reviseInfoTv.setVisibility(View.INVISIBLE);
        }
        layout.findViewById(PackageUtils.getIdByName(context, "id", "playgame_now")).setOnClickListener(this);
        layout.findViewById(PackageUtils.getIdByName(context, "id", "shutdown_dialog")).setOnClickListener(this);

        ((TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "one_key_name"))).setText(userName);
        ((TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "one_key_password"))).setText(password);
        if (healthyText == null) {
            layout.findViewById(PackageUtils.getIdByName(context, "id", "healthyAdviceTv")).setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "healthyAdviceTv"))).setText(healthyText);
        }

        // stretch the healthy advice layer over the whole screen
        View view = findViewByName(layout, "healthyAdviceLayout");
        // Sizes the advice layer to the full display in pixels, e.g. a 1080x2340 display gives
        // params 1080 wide and 2340 high; the cast requires the layer to sit in a FrameLayout.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        view.setLayoutParams(params);
        if (!isShowing) {
            isShowing = true;
            dialog = Utility.createAlertDialog(context, layout);
            // The screenshot is taken in onShow so the dialog is already on screen; the listener
            // is set before show() so it fires.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    ScreenShot.doScreenShotAndSave(context, dialog, userName);
                }
            });
            dialog.show();
            // Clearing the shared flag on dismiss lets the next registration show its dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShowing = false;
                }
            });
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
                @Override
                public boolean onBackKeyClicked() {
                    // Logs in unless the revise path already did, then closes and starts real-name
                    // registration only when the login state is 0. Returning false leaves the key
                    // event unconsumed.
                    if (!isload){
                        onLogin(context, new MCallBack() {
                            @Override
                            public void onCompleted(int gstates, String gs, HashMap<String, Object> map) {
                                close();
                                if (gstates==0){
                                    RealNameHelper.realNameRegister();
                                }
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Starts the same registration as showOneKeyRegister but without a loading indicator.
     */
    public void registerWithoutLoading(){
        isShowLoding = false;
        Register register = new Register(context);
        register.setRegisterCompleted(this);
        register.chooseRegister();
    }

    /**
     * The loading shown here is hidden by onRegisterSucceed or onRegisterFailed.
     */
    public void showOneKeyRegister() {
        isShowLoding = true;
        showLoading();
        Register register = new Register(context);
        register.setRegisterCompleted(this);
        register.chooseRegister();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by resource name on each click and compared with the clicked view's id.
        if (PackageUtils.getIdByName(context, "id", "alter_now") == id) {
            // Records that a login has been started here so the other buttons and the back key
            // will not log in again.
            isload = true;
            showLoading();
            onLogin(context, new MCallBack() {
                @Override
                public void onCompleted(int gstates, String gs, HashMap<String, Object> map) {
                    hideLoading();
                    if (gstates == 0) {
                        HashMap<String, Object> getmap = new HashMap<String, Object>();
                        // The DialogString entry names this dialog to the modify dialog that opens
                        // next.
                        getmap.put("DialogString", "DIALOG_USER_REGISTER_ONEKEY");
                        DialogHelper.showUserDialog("DIALOG_MODIFY_USERNAME_AND_PASSWORD",getmap);
                        close();
                    }else{
                        // Any nonzero login state shows this same message, whatever the cause.
                        Ct108Toast.makeText(context,"登录名已被修改，登录失败",0).show();
                    }
                }
            });
        } else if (PackageUtils.getIdByName(context, "id", "playgame_now") == id || PackageUtils.getIdByName(context, "id", "shutdown_dialog") == id) {
            // Unlike the back key, this path starts real-name registration after login whatever
            // the login state is.
            if (!isload){
                showLoading();
                onLogin(context, new MCallBack() {
                    @Override
                    public void onCompleted(int gstates, String gs, HashMap<String, Object> map) {
                        hideLoading();
                        close();
                        RealNameHelper.realNameRegister();
                    }
                });
            }
            else{
                close();
            }

        }
    }


    @Override
    public void onRegisterSucceed(String username, String password) {
        hideLoading();
        // With the "showonekeyregisterdialog" feature, the credentials are shown in the dialog;
        // otherwise the user is logged in at once.
        if (ChannelConfigHelper.getInstance().isSupoort("showonekeyregisterdialog")) {
            if (ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()) {
                InitUI(username, password);
            } else {
                RealNameHelper realNameRegisterHelper = new RealNameHelper();
                // When real-name registration is allowed, the dialog is built only when the config
                // request calls onShow.
                realNameRegisterHelper.obtainRealNameConfigForOnekeyDialog(1, new OnGetRealNameConfigListener() {
                    @Override
                    public void onShow() {
                        InitUI(username, password);
                    }
                });
            }
            // The toast appears at once, before the dialog, and so before the screenshot in
            // onShow.
            Ct108Toast.makeText(context, "登录名密码已截图保存到相册", Toast.LENGTH_LONG).show();
        } else {
            Ct108Toast.makeText(context, "恭喜您，注册成功", Toast.LENGTH_LONG).show();
            close();
            onLogin(context, new MCallBack() {
                @Override
                public void onCompleted(int gstates, String gs, HashMap<String, Object> map) {
                    hideLoading();
                    if (gstates == 0) {
                        // Flags the login as coming right after registration, before the real-name
                        // config is fetched and registration started.
                        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
                        RealNameHelper.obtainRealNameConfigAndRegister();
                    }
                    close();
                }
            });
        }

    }

    @Override
    public void onRegisterFailed(int errorCode, String errorMessage) {
        hideLoading();
        Ct108Toast.makeText(context, "注册失败:" + errorMessage, Toast.LENGTH_LONG).show();
        // After a failed registration the normal register dialog is opened instead.
        DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");
    }

    @Override
    public void onDestroy() {
        close();
    }

    @Override
    public void close() {
        // Resetting dialog to null makes a repeated close do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Logs in with the name and password of the last stored user. A missing user or empty name
     * reports state -1 at once without logging in. Otherwise the login state is passed on with an
     * empty message and a null map in place of the listener's own message and data. mCallBack may
     * be null.
     */
    private void onLogin(Context context, final MCallBack mCallBack){
        UserInfo user = Ct108UserUtils.getLastUserInfo();
        if (user == null) {
            if (mCallBack != null) {
                mCallBack.onCompleted(-1, "未找到用户信息", null);
            }
        } else {
            String username = user.getName();
            if (username == null || TextUtils.isEmpty(username)) {
                if (mCallBack != null) {
                    mCallBack.onCompleted(-1, "未找到用户信息", null);
                }
            } else {
                String password = user.getPassword();
                UserLoginHelper login = new UserLoginHelper(context);
                login.setLoginCompleted(new OnLoginCompletedListener() {
                    @Override
                    public void onLoginCompleted(int state, String errorMessage, HashMap<String, Object> data) {
                        if (mCallBack != null) {
                            mCallBack.onCompleted(state, "", null);
                        }
                    }
                });
                login.login(username, password);
            }
        }
    }
}
