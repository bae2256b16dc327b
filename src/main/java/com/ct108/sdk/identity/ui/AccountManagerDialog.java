/*
 * Shows the signed-in user's account centre: the username, nickname, masked mobile number and
 * gender are read from ProfileManager, and each row closes this dialog and opens a follow-up
 * dialog through DialogHelper. The constructor first inflates the layout and wires the clicks
 * (initView), then fills and styles the text views (init), and show() wraps that layout in an
 * alert dialog. A click passes the view id to BaseDialog's reflection dispatch, and the private
 * handlers carry InjectHandlerEvent names equal to the view names registered in initView. A static
 * flag keeps a second instance from showing while one is on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class AccountManagerDialog extends BaseDialog implements
        View.OnClickListener {
    private FrameLayout accountManagerLinearLayout;
    private Dialog dialog;
    private TextView usernameTextView;
    private TextView nicknameTextView;
    private TextView sexTextView;
    private TextView mobileTextView;
    private Button switchAccount;
    /**
     * Static, so it is shared by every instance: show() sets it and the dismiss listener clears
     * it, which allows only one account centre on screen at a time.
     */
    private static boolean isShowing = false;

    /**
     * These field initializers run before the constructor body, so the labels are already resolved
     * when init() uses them.
     */
    private final String MOBILE_UNBINDED = this.findStringByName("ct108_java_unbinded");
    private final String SEX_MALE = this.findStringByName("ct108_java_male");
    private final String SEX_FEMALE = this.findStringByName("ct108_java_female");

    private String username;
    private String mobile;
    private String sex;

    public AccountManagerDialog(Context context, String dialogString) {
        super(context, dialogString);
        init();
    }

    private void init() {
        this.initView();
        // A stored number is masked by StringUtil.getHidePhone, and a null number becomes "" so
        // that the next check replaces it with the unbound label.
        if (ProfileManager.getInstance().getUserProfile().getMobile() != null)
            mobile = StringUtil.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile());
        else
            mobile = "";

        if (mobile.equals("") || mobile == null) {
            mobile = MOBILE_UNBINDED;
        }
        username = ProfileManager.getInstance().getUserProfile().getUsername();
        // Gender 0 shows the male label, and any other value, including codes other than 1, shows
        // the female label.
        if (ProfileManager.getInstance().getUserProfile().getGender() == 0) {
            sex = SEX_MALE;
        } else {
            sex = SEX_FEMALE;
        }

        this.usernameTextView.setText(username);
        this.nicknameTextView.setText(ProfileManager.getInstance().getUserProfile().getNickName());
        this.mobileTextView.setText(mobile);
        this.sexTextView.setText(sex);

        // initView has already called setOnClickListener, which makes the row clickable, so it
        // must run before this step; setClickable(false) here turns that off again and the arrow
        // is hidden to match.
        if (!StringUtil.isNameCanBeModify(username)) {
            this.findViewByName(accountManagerLinearLayout, "usernameLinearLayout").setClickable(false);
            this.findViewByName(accountManagerLinearLayout, "usernameRightImageView").setVisibility(View.INVISIBLE);
        }

        if (!IdentityManager.getInstance().getUserIdentity()
                .isNickNameCanModify()) {
            this.findViewByName(accountManagerLinearLayout, "nicknameLinearLayout").setClickable(false);
            this.findViewByName(accountManagerLinearLayout, "nicknameRightImageView").setVisibility(View.INVISIBLE);
        }
        /* 绑定手机号且开启手机号登录时使用正常文字颜色，否则使用提示颜色 */
        if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()&&IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled()) {
            // Colours are looked up by resource name; a bound number with phone sign-in enabled
            // gets the normal text colour and every other state gets the hint colour.
            int color=context.getResources().getColor(PackageUtils.getIdByName(context, "color", "ct108_text_color"));
            mobileTextView.setTextColor(color);
        } else {
            int color=context.getResources().getColor(PackageUtils.getIdByName(context, "color", "ct108_error_hint"));
            mobileTextView.setTextColor(color);
        }
        /* 没有绑定手机号，也没有开启手机号登录，显示未绑定 */
        if (!IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()&&!IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled()) {
            // This replaces whatever init set above; a number that is neither bound nor enabled
            // for sign-in always shows the unbound label.
            mobileTextView.setText(MOBILE_UNBINDED);
        }
        /* 已经绑定手机号但没有开启手机号登录，在手机号后标注未开启登录 */
        if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()&&!IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled()) {
            // Here mobile already holds the masked number, or the unbound label if the profile had
            // none, and the suffix is appended to that text.
            mobileTextView.setText(mobile+"(未开启登录)");
        }
    }

    private void initView() {
        // Every row and text view is looked up inside this inflated frame, and show() later uses
        // the same frame as the dialog content.
        this.accountManagerLinearLayout = this.findFrameLayoutByName("ct108_usercenter_frame");

        // Each of these names must also appear on an InjectHandlerEvent handler, or a click on
        // that row reaches no handler method.
        this.setOnClickListener(accountManagerLinearLayout, "backImageButton", this);
        this.setOnClickListener(accountManagerLinearLayout, "nicknameLinearLayout", this);
        this.setOnClickListener(accountManagerLinearLayout, "usernameLinearLayout", this);
        this.setOnClickListener(accountManagerLinearLayout, "passwordLinearLayout", this);
        this.setOnClickListener(accountManagerLinearLayout, "sexLinearLayout", this);
        this.setOnClickListener(accountManagerLinearLayout, "mobileLinearLayout", this);
        this.setOnClickListener(accountManagerLinearLayout, "switchAccountButton", this);

        this.switchAccount = (Button)this.findViewByName(accountManagerLinearLayout, "switchAccountButton");
        // GONE rather than INVISIBLE, so the button takes no space when the channel config does
        // not support "switchAccount".
        if(!ChannelConfigHelper.getInstance().isSupoort("switchAccount"))
        {
            switchAccount.setVisibility(View.GONE);
        }
        this.usernameTextView = (TextView) this.findViewByName(accountManagerLinearLayout, "usernameTextView");
        this.nicknameTextView = (TextView) this.findViewByName(accountManagerLinearLayout, "nicknameTextView");
        this.sexTextView = (TextView) this.findViewByName(accountManagerLinearLayout, "sexTextView");
        this.mobileTextView = (TextView) this.findViewByName(accountManagerLinearLayout, "mobileTextView");
    }

    /**
     * Calls made while any instance is showing do nothing.
     */
    public void show() {
        if(!isShowing){
            isShowing = true;
            this.dialog = Utility.createAlertDialog(context,
                    this.accountManagerLinearLayout);
            this.dialog.show();
            // The listener is attached after show(), and it fires for every dismiss path (close,
            // back key or the system), so the flag is cleared each time.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
            });
            this.dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

                @Override
                public boolean onBackKeyClicked() {
                    // close() dismisses the dialog, and the dismiss listener then clears
                    // isShowing.
                    close();
                    return false;
                }
            });
        }

    }

    @InjectHandlerEvent(name = "backImageButton")
    private void onBack() {
        this.close();
    }

    @InjectHandlerEvent(name = "switchAccountButton")
    private void onSwitchAccount() {
        // Each row handler closes this dialog first and then opens its target, passing
        // DialogString "DIALOG_USER_CENTER" in the map.
        this.close();
        DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", getDialogHashMap());
    }

    @InjectHandlerEvent(name = "nicknameLinearLayout")
    private void onModifyNickName() {
        this.close();
        DialogHelper.showUserDialog("DIALOG_USER_MODIFY_NICKNAME", getDialogHashMap());
    }

    @InjectHandlerEvent(name = "usernameLinearLayout")
    private void onModifyName() {
        this.close();
        DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME", getDialogHashMap());
    }

    @InjectHandlerEvent(name = "sexLinearLayout")
    private void onModifySex() {
        this.close();
        DialogHelper.showUserDialog("DIALOG_USER_MODIFYSEX", getDialogHashMap());
    }

    @InjectHandlerEvent(name = "passwordLinearLayout")
    private void onModifyPassword() {
        // The route is chosen in priority order: bound phone, then email or secured password, then
        // one-key registration, then the password fallback. A user with both a phone and an email
        // bound gets the phone dialog.
        this.close();
        if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()) {
            DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPHONE", getDialogHashMap());
        }
        else if (IdentityManager.getInstance().getUserIdentity().isEmailBound() || IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword()) {
            DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD", getDialogHashMap());
        } else if (IdentityManager.getInstance().getUserIdentity()
                .isRegisteredByOneKey()) {
            // This branch builds its own map so that it can add the user id alongside the
            // DialogString.
            HashMap<String, Object> dialogInfo = new HashMap<String, Object>();
            dialogInfo.put("UserID", ProfileManager.getInstance()
                    .getUserProfile().getUserId());
            dialogInfo.put("DialogString", "DIALOG_USER_CENTER");
            DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO", dialogInfo);
        } else {
            // Only user type 64 with no old password that has never been modified skips
            // verification; every other user must enter the old password.
            if (ProfileManager.getInstance().getUserProfile().getUserType() == 64
                    && ProfileManager.getInstance().getUserProfile().isOldPasswordNull() && !IdentityManager.getInstance().getUserIdentity().isPasswordIsModified()) {
                DialogHelper.showUserDialog("DIALOG_WITHOUT_VERIFY", getDialogHashMap());
            } else {
                DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPASSWORD", getDialogHashMap());
            }
        }
    }

    @InjectHandlerEvent(name = "mobileLinearLayout")
    private void onBindPhone() {
        this.close();
        // A bound phone opens one of two bound-phone dialogs depending on whether phone sign-in is
        // enabled; an unbound phone opens the mobile-login setup dialog.
        if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound())
        {
            if (IdentityManager.getInstance().getUserIdentity()
                    .isMobilePhoneSignInEnabled())
            {
                DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED", getDialogHashMap());
            }
            else {
                DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED_AND_UNOPEN", getDialogHashMap());
            }
        }
        else
        {
            DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN", getDialogHashMap());
        }
    }

    private HashMap<String, Object> getDialogHashMap(){
        // A new map is built on each call, so no two follow-up dialogs share one.
        HashMap<String, Object> dialogInfo = new HashMap<String, Object>();
        dialogInfo.put("DialogString", "DIALOG_USER_CENTER");
        return dialogInfo;
    }

    @Override
    public void onClick(View view) {
        // Only the view id is passed on; the handler is chosen from that id by ReflectionHelper.
        this.onExcuteClick(this, view.getId());
    }

    @Override
    public void close() {
        if (this.dialog != null) {
            // Dismissing triggers the listener set in show(), which resets isShowing; the field is
            // then nulled, so a repeated close() does nothing.
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

}
