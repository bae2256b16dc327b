/*
 * Maps named UI events to static handlers that open account dialogs: each method tagged with
 * InjectHandlerEvent receives a Context and an optional string-keyed parameter map, pulls the keys
 * it needs, and builds the matching dialog. Optional values are read with containsKey followed by
 * toString, so absent keys fall back to null, an empty string or false, depending on the handler.
 * Handlers that act on the current account first call checkUserLogined, which reads the username
 * from the ProfileManager singleton's user profile, and stop with a toast when nobody is logged
 * in. Login, registration and password-recovery entry points skip that check and run with no user
 * logged in.
 */
package com.ct108.sdk.identity.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.ui.AccountManagerDialog;
import com.ct108.sdk.identity.ui.AccountToActive;
import com.ct108.sdk.identity.ui.BindMobileHardInfo;
import com.ct108.sdk.identity.ui.CompleteAccountInfoDialog;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.FindPasswordByCustomerService;
import com.ct108.sdk.identity.ui.FindPasswordByEmailOrSecurePwdDialog;
import com.ct108.sdk.identity.ui.FindPasswordByHIDialog;
import com.ct108.sdk.identity.ui.FindPasswordByPhoneDialog;
import com.ct108.sdk.identity.ui.FindPasswordInputUsernameDialog;
import com.ct108.sdk.identity.ui.LoginDialog;
import com.ct108.sdk.identity.ui.LoginDialogForFriendRoom;
import com.ct108.sdk.identity.ui.MobileLoginDialog;
import com.ct108.sdk.identity.ui.ModifyMobileLoginDialog;
import com.ct108.sdk.identity.ui.ModifyNameAndPasswordDialog;
import com.ct108.sdk.identity.ui.ModifyNickNameDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByPasswordDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByPhoneDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByThirdAccountDialog;
import com.ct108.sdk.identity.ui.ModifyUserNameDialog;
import com.ct108.sdk.identity.ui.ModifyUserSexDialog;
import com.ct108.sdk.identity.ui.OpenMobileLoginDialog;
import com.ct108.sdk.identity.ui.PhoneBindOpeningDialog;
import com.ct108.sdk.identity.ui.PhoneBindUnOpenDialog;
import com.ct108.sdk.identity.ui.PhoneBindedDialog;
import com.ct108.sdk.identity.ui.PhoneUnbindDialog;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.identity.ui.RegisterDialog;
import com.ct108.sdk.identity.ui.RegisterOnekeyDialog;
import com.ct108.sdk.identity.ui.SetNickNameDialog;
import com.ct108.sdk.identity.ui.VerifyHadBindMobileDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

/**
 * 用户中心
 *
 */
public class UserCenter {
    
    /**
     * Treats a null or empty profile username as logged out. In that case it shows a short toast
     * and returns false, and every caller returns at once without building a dialog. For example,
     * a username of "" gives the toast and false, while "abc" gives true with no toast.
     */
    public static boolean checkUserLogined(Context context) {
        boolean isLogined = false;
        String username = ProfileManager.getInstance().getUserProfile().getUsername();
        if (username == null || TextUtils.isEmpty(username)) {
            Ct108Toast.makeText(context, "用户未登录", Toast.LENGTH_SHORT).show();
            isLogined = false;
        } else {
            isLogined = true;
        }
        return isLogined;
    }
    
    /**
     * The rule for which names may change lives entirely in StringUtil.isNameCanBeModify. This
     * method only turns a refusal into a long toast and false. Its only caller runs it after the
     * login check, so the username it reads has already been found non-empty.
     */
    private static boolean checkUsernameCanBeModified(Context context) {
        boolean isCanBeModified = false;
        String username = ProfileManager.getInstance().getUserProfile().getUsername();
        if (StringUtil.isNameCanBeModify(username)) {
            isCanBeModified = true;
        } else {
            Ct108Toast.makeText(context, "该登录名不可被修改", Toast.LENGTH_LONG).show();
            isCanBeModified = false;
        }
        return isCanBeModified;
    }
    
    /**
     * 获取显示文字
     */
    private static String getDialogString(HashMap<String, Object> dialog_el) {
        // Returns null when the map itself is null or lacks the DialogString key, and every dialog
        // constructor here receives that null unchanged. A key that is present must map to a
        // non-null value, since toString is called on it directly; the other keys read in this
        // class follow the same pattern.
        String dialog_string = null;
        if (dialog_el != null && dialog_el.containsKey("DialogString")) {
            dialog_string = dialog_el.get("DialogString").toString();
        }
        return dialog_string;
    }
    
    // ========================================== 用户中心操作 ==========================================
    
    /**
     * 进入退出账号对话框 - 账户管理
     */
    @InjectHandlerEvent(name="DIALOG_USER_CENTER")
    public static void enterUserCenterModifyBasicInfo(Context currentContext,
            HashMap<String, Object> dialog_el) {
        
        // This early return is the login gate. Without it the account dialog would open for a
        // profile whose username is empty.
        if (!checkUserLogined(currentContext)) {
            return;
        }
       
        // show the dialog
        new AccountManagerDialog(currentContext, getDialogString(dialog_el)).show();
    }
    
    /**
     * 切换账号
     * @param dialog_el 携带的参数 如用户名，是否来自用户中心
     */
    @InjectHandlerEvent(name="DIALOG_USER_SWITCHACCOUNT")
    public static void switchAccount(Context currentContext, HashMap<String, Object> dialog_el) {
        // Stays null when the key is missing, so refreshUserName below is called only for a
        // supplied name.
        String userName = null;
        if (dialog_el != null && dialog_el.containsKey("UserName")) {
            userName = dialog_el.get("UserName").toString();
        }

        boolean isFromUserCenter = false;
        if (dialog_el != null && dialog_el.containsKey("IsFromUserCenter")) {
           String isFromUserCenterStr = dialog_el.get("IsFromUserCenter").toString();
           // The match is exact and case-sensitive: "YES" sets the flag, while "yes", "true" or
           // any other text leaves it false.
           isFromUserCenter = isFromUserCenterStr.equals("YES");
        }

        // The third constructor argument is false here but true in autoLogin and
        // loginWithoutLoading. No show call is made on this instance; the later setters act on the
        // object returned by the constructor.
        LoginDialog loginDialog = new LoginDialog(currentContext, getDialogString(dialog_el), false);
        if(userName != null) {
            loginDialog.refreshUserName(userName);
        }

        if(isFromUserCenter) {
            loginDialog.setIsFromUserCenter(true);
        }
    }

    // ========================================== 登录帐号 ==========================================
    
    /**
     * 自动登录
     */
    @InjectHandlerEvent(name="DIALOG_USER_AUTOLOGIN")
    public static void autoLogin(Context currentContext, HashMap<String, Object> dialog_el) {
        // Same constructor as switchAccount, except the third argument is true. The instance is
        // not stored, so nothing else in this class can reach it afterwards.
        new LoginDialog(currentContext, getDialogString(dialog_el), true);
    }

    @InjectHandlerEvent(name="DIALOG_USER_LOGIN_WITHOUT_LOADING")
    public static void loginWithoutLoading(Context currentContext, HashMap<String, Object> dialog_el){
        // Uses the same constructor as autoLogin, then chains setHasLoading(true) on the new
        // instance before dropping the reference.
        new LoginDialog(currentContext, getDialogString(dialog_el),true).setHasLoading(true);
    }
    
    // ========================================== 注册帐号 ==========================================
        
    @InjectHandlerEvent(name="DIALOG_USER_REGISTER_NORMAL")
    public static void registerNormal(Context currentContext, HashMap<String, Object> dialog_el) {
        RegisterDialog register_dialog = new RegisterDialog(currentContext, getDialogString(dialog_el));

        // The dialog is shown before the optional phone switch, so the phone-registration calls
        // below act on a dialog that is already visible.
        register_dialog.show();

        String mobile = null;
        if (dialog_el != null && dialog_el.containsKey("Mobile")) {
            mobile = dialog_el.get("Mobile").toString();
        }

        // Only a supplied Mobile value moves the dialog to phone registration and triggers an SMS
        // code for that number. Without the key, the dialog stays in its default mode.
        if (mobile != null) {
            register_dialog.switchToRegisterByPhone();
            register_dialog.setPhoneNumberAndSendSmsCode(mobile);
        }
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_REGISTER_ONEKEY")
    public static void registeroneKey(Context currentContext, HashMap<String, Object> dialog_el) {
        RegisterOnekeyDialog one_dialog = null;
        String isNeedToShowHealthyAdviceString = "";
        boolean isNeedToShowHealthyAdvice = true; 
        // Boolean.valueOf yields true only for "true" in any letter case. So a present key with
        // "YES" or "1" produces false, while an absent key uses the one-argument constructor and
        // whatever default it applies.
        if (dialog_el != null && dialog_el.containsKey("IsNeedToShowHealthyAdvice")) {
            isNeedToShowHealthyAdviceString = dialog_el.get("IsNeedToShowHealthyAdvice").toString();
            isNeedToShowHealthyAdvice = Boolean.valueOf(isNeedToShowHealthyAdviceString);
            one_dialog = new RegisterOnekeyDialog(currentContext, isNeedToShowHealthyAdvice);
        } else {
            one_dialog = new RegisterOnekeyDialog(currentContext);
        }
        
        // The one-key flow is started through showOneKeyRegister rather than a plain show call.
        one_dialog.showOneKeyRegister();
        
    }

    /**
     * 切换至找回密码输入用户名界面
     * @param currentContext Context
     * @param dialog_el 用户名
     */
    @InjectHandlerEvent(name="DIALOG_INPUT_USERNAME")
    public static void switchToInputUsernameDialog(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Defaults to an empty string rather than null, so the dialog always receives a non-null
        // username.
        String username = "";
        if (dialog_el != null && dialog_el.containsKey("UserName")) {

            username = dialog_el.get("UserName").toString();

        }

        FindPasswordInputUsernameDialog inputUsernameDialog = new FindPasswordInputUsernameDialog(
                currentContext, getDialogString(dialog_el), username);
        inputUsernameDialog.show();
    }

    /**
     * 通过硬件信息找回密码
     */
    @InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYHARDINFO")
    public static void modifypasswordbyhardinfo(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Both identifiers default to empty strings when their keys are absent. The dialog
        // therefore gets any combination of a supplied or empty username and user ID.
        String username = "";
        String userID = "";
        if (dialog_el != null && dialog_el.containsKey("UserName")) {

            username = dialog_el.get("UserName").toString();

        }
        if (dialog_el != null && dialog_el.containsKey("UserID")) {

            userID = dialog_el.get("UserID").toString();
        }

        FindPasswordByHIDialog modifyPasswordByHIDialog = new FindPasswordByHIDialog(currentContext,
                getDialogString(dialog_el), username, userID);
        modifyPasswordByHIDialog.show();
    }

    /**
     * 通过手机找回密码
     */
    @InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_PHONE")
    public static void switchToFindPasswordByPhoneDialog(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Four independent optional keys. Missing strings become empty and the missing flag
        // becomes false. There is no login check, so the dialog can open before any user has
        // logged in.
        String username = "";
        String mobilePhone = "";
        String userID = "";
        boolean isFindPasswordByPhone = false;
        
        if (dialog_el != null && dialog_el.containsKey("UserName")) {

            username = dialog_el.get("UserName").toString();

        }
        if (dialog_el != null && dialog_el.containsKey("MobilePhone")) {
            
            mobilePhone = dialog_el.get("MobilePhone").toString();

        }
        if (dialog_el != null && dialog_el.containsKey("IsFindPasswordByPhone")) {
            // Parsed with Boolean.valueOf, so only "true" in any letter case enables phone-based
            // recovery; for example, "YES" gives false.
            isFindPasswordByPhone = Boolean.valueOf(dialog_el.get("IsFindPasswordByPhone")
                    .toString());
        }
        if (dialog_el != null && dialog_el.containsKey("UserID")) {
            userID = dialog_el.get("UserID").toString();
        }

        FindPasswordByPhoneDialog findPasswordByPhoneDialog = new FindPasswordByPhoneDialog(
                currentContext, getDialogString(dialog_el), username, mobilePhone,
                isFindPasswordByPhone, userID);
        findPasswordByPhoneDialog.show();

    }

    /**
     * 通过原密码修改密码
     */
    @InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYPASSWORD")
    public static void modifypasswordbypassword(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Changing a password with the old one needs a current account, so a logged-out call ends
        // here with the toast.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        ModifyPasswordByPasswordDialog modifyPasswordByPasswordDialog = new ModifyPasswordByPasswordDialog(
                currentContext, getDialogString(dialog_el));
        modifyPasswordByPasswordDialog.show();
    }

    /**
     * 转到联系客服
     */
    @InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE")
    public static void switchToFindPasswordByCustomerServiceDialog(Context currentContext, HashMap<String, Object> dialog_el) {
        // No login gate here, unlike the other account screens. The optional username defaults to
        // an empty string.
        String username = "";
        if (dialog_el != null && dialog_el.containsKey("UserName")) {

            username = dialog_el.get("UserName").toString();

        }

        (new FindPasswordByCustomerService(currentContext, getDialogString(dialog_el), username)).show();
    }

    /**
     * 通过手机修改密码
     */
    @InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYPHONE")
    public static void modifypasswordbyphone(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Same login gate as the other modify handlers. The phone-based dialog receives only the
        // context and the dialog string, with nothing from the current profile.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        ModifyPasswordByPhoneDialog modifyPasswordByPhoneDialog = new ModifyPasswordByPhoneDialog(
                currentContext, getDialogString(dialog_el));
        modifyPasswordByPhoneDialog.show();
    }

    /**
     * 找回密码入口，通过邮箱或安全码
     */
     @InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD")
      public static void findPasswordByEmailOrSecurePwd(Context currentContext, HashMap<String, Object> dialog_el) {
         // This recovery entry is gated on login, unlike the phone and customer-service recovery
         // handlers, which accept a username from the map instead.
         if (!checkUserLogined(currentContext)) {
            return;
         }
          
         FindPasswordByEmailOrSecurePwdDialog findPasswordByEmailOrSecurePwdDialog = new FindPasswordByEmailOrSecurePwdDialog(
                 currentContext, getDialogString(dialog_el));
         findPasswordByEmailOrSecurePwdDialog.show();
      }
     
     @InjectHandlerEvent(name="DIALOG_WITHOUT_VERIFY")
     public static void modifypasswordbywithoutverify(Context currentContext, HashMap<String, Object> dialog_el) {
         // Username and user ID come only from the map, defaulting to empty strings, and there is
         // no login check. The caller is therefore responsible for supplying the account to act
         // on.
         String username = "";
         String userID = "";
         if (dialog_el != null && dialog_el.containsKey("UserName")) {
             username = dialog_el.get("UserName").toString();
         }
         if (dialog_el != null && dialog_el.containsKey("UserID")) {
             userID = dialog_el.get("UserID").toString();
         }
         
         ModifyPasswordByThirdAccountDialog modifyPasswordByThirdAccountDialog = new ModifyPasswordByThirdAccountDialog(
                 currentContext, getDialogString(dialog_el), username, userID);
         modifyPasswordByThirdAccountDialog.show();
     }
     
     /**
      * 修改用户名和密码
      */
     @InjectHandlerEvent(name="DIALOG_MODIFY_USERNAME_AND_PASSWORD")
     public static void switchToModifyUserNameAndPasswordDialog(Context currentContext,
             HashMap<String, Object> dialog_el) {
         // Login is checked before the combined name-and-password dialog is built. The
         // username-modifiability check used by modifyname is not applied here.
         if (!checkUserLogined(currentContext)) {
            return;
         }
         
         ModifyNameAndPasswordDialog modifyNameAndPasswordCialog = new ModifyNameAndPasswordDialog(
                 currentContext, getDialogString(dialog_el));
         modifyNameAndPasswordCialog.show();
     }

    // ====修改性别====

    @InjectHandlerEvent(name="DIALOG_USER_MODIFYSEX")
    public static void modifysex(Context currentContext, HashMap<String, Object> dialog_el){
        // Login gate, after which the dialog receives only the context and the optional dialog
        // string.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        ModifyUserSexDialog modifyUserSexDialog = new ModifyUserSexDialog(currentContext, getDialogString(dialog_el));
        modifyUserSexDialog.show();
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_MODIFY_NICKNAME")
    public static void modifyNickName(Context currentContext, HashMap<String, Object> dialog_el){
        // Same login gate as modifysex. The map contributes nothing except the optional
        // DialogString.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        ModifyNickNameDialog modifyNickName = new ModifyNickNameDialog(currentContext, getDialogString(dialog_el));
        modifyNickName.show();
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_SET_NICKNAME")
    public static void setNickName(Context currentContext, HashMap<String, Object> dialog_el){
        // Two gates apply in order: login first, then the channel flag. A logged-out user sees the
        // toast, while a logged-in user on a channel with the flag off sees nothing at all.
        if (!checkUserLogined(currentContext)) {
            return;
        }

        // only shown when the channel config allows it
        boolean canBeShowed = ChannelConfigHelper.getInstance().isShowSetNickNameDialog();
        // Queries the channel config a second time only to log the value; the decision uses
        // canBeShowed from the line above.
        Log.i("lzq", "isShowSetNickNameDialog:"+ChannelConfigHelper.getInstance().isShowSetNickNameDialog());
        if(canBeShowed) {
            new SetNickNameDialog(currentContext, getDialogString(dialog_el)).show();
        }
    }
    
    @InjectHandlerEvent(name="DIALOG_MOBILE_SMS_LOGINS")
    public static void mobileSmsLoginDialog(Context currentContext, HashMap<String, Object> dialog_el) {
        // Defaults to an empty string when LoginingUserName is absent. Like the other login entry
        // points, this handler runs without a login check.
        String loginingUserName = "";
        if (dialog_el != null && dialog_el.containsKey("LoginingUserName")) {
            loginingUserName = dialog_el.get("LoginingUserName").toString();
        }
        new MobileLoginDialog(currentContext, getDialogString(dialog_el), loginingUserName).show();
    }

    @InjectHandlerEvent(name="OPEN_MOBILE_LOGIN")
    public static void openMobileLoginDialog(Context currentContext, HashMap<String, Object> dialog_el) {
        
        // Requires a logged-in profile before the dialog is built.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        new OpenMobileLoginDialog(currentContext, getDialogString(dialog_el)).show();
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_MOBILEBINDED_AND_UNOPEN")
    public static void bindedandunopenmobile(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        // Constructed after the login gate with only the dialog string. No show call is made here.
        new PhoneBindUnOpenDialog(currentContext, getDialogString(dialog_el));
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_MOBILEBINDED")
    public static void phonebinded(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
    
        new PhoneBindedDialog(currentContext, getDialogString(dialog_el)).show();
    }
    
    @InjectHandlerEvent(name="DIALOG_USER_MOBILEUNBIND")
    public static void unbindmobile(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        // The string starts empty, so an absent key or a null map still reaches the equals call
        // safely and yields false.
        boolean isFromUserCenter = false;
        String isFromUserCenterString = "";
        if (dialog_el != null && dialog_el.containsKey("IsFromUserCenter")) {
            isFromUserCenterString = dialog_el.get("IsFromUserCenter").toString();
        }
        isFromUserCenter = isFromUserCenterString.equals("YES");

        new PhoneUnbindDialog(currentContext, getDialogString(dialog_el), isFromUserCenter).show();
    }
    
    @InjectHandlerEvent(name="DIALOG_BIND_OPENING")
    public static void bindedandopeningmobile(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        String isFromUserCenter = "";
        if (dialog_el != null && dialog_el.containsKey("IsFromUserCenter")) {
            isFromUserCenter = dialog_el.get("IsFromUserCenter").toString();
        }
        // Both branches differ only in the boolean passed to the constructor. An empty or
        // non-"YES" value takes the false branch.
        if (isFromUserCenter.equals("YES")) {
            new PhoneBindOpeningDialog(currentContext, getDialogString(dialog_el), true).show();
        } else {
            new PhoneBindOpeningDialog(currentContext, getDialogString(dialog_el), false).show();
        }
    }
    
    
    // verify had bind mobile dialog
    @InjectHandlerEvent(name="VERIFY_HADBIND_MOBILE")
    public static void verifyHadBindMobileDialog(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
        String isFromUserCenter = "";
        if (dialog_el != null && dialog_el.containsKey("IsFromUserCenter")) {
            isFromUserCenter = dialog_el.get("IsFromUserCenter").toString();
        }
        // When the map is null, isFromUserCenter is still the empty string. The null test
        // therefore only repeats what the equals check already decides, and the false branch is
        // taken either way.
        if (dialog_el != null && isFromUserCenter.equals("YES")) {
            new VerifyHadBindMobileDialog(currentContext, getDialogString(dialog_el),  true).show();
        } else {
            new VerifyHadBindMobileDialog(currentContext, getDialogString(dialog_el),  false).show();
        }
    }
    
    
    @InjectHandlerEvent(name="MODIFY_MOBILE_LOGIN")
    public static void modifyMobileLoginDialog(Context currentContext, HashMap<String, Object> dialog_el) {
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        String isFromUserCenter = "";
        if (dialog_el != null && dialog_el.containsKey("IsFromUserCenter")) {
            isFromUserCenter = dialog_el.get("IsFromUserCenter").toString();
        }
        // Same pattern as verifyHadBindMobileDialog: only an exact "YES" under IsFromUserCenter
        // passes true to the dialog.
        if (dialog_el != null && isFromUserCenter.equals("YES")) {
            new ModifyMobileLoginDialog(currentContext, getDialogString(dialog_el), true).show();
        } else {
            new ModifyMobileLoginDialog(currentContext, getDialogString(dialog_el), false).show();
        }
    }

    // ===修改用户名=======
    @InjectHandlerEvent(name="DIALOG_USER_MODIFYNAME")
    public static void modifyname(Context currentContext, HashMap<String, Object> dialog_el){
        // Login is checked first so that a logged-out user gets only the not-logged-in toast. The
        // modifiability check then reads a non-empty username and may add its own long toast.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        if (!checkUsernameCanBeModified(currentContext)) {
            return;
        }
        
        ModifyUserNameDialog modifyUserNameDialog = new ModifyUserNameDialog(currentContext, getDialogString(dialog_el));
        modifyUserNameDialog.show();
    }
    
    /**
     * 完成帐号详细信息  
     */
    @InjectHandlerEvent(name="DIALOG_COMPLETE_ACCOUNT_INFO")
    public static void completeAccountInfo(Context currentContext,
            HashMap<String, Object> dialog_el) {
        // Login gate, after which the dialog is built from the context and optional dialog string
        // alone.
        if (!checkUserLogined(currentContext)) {
            return;
        }
        
        CompleteAccountInfoDialog completeAccountInfoCialog = new CompleteAccountInfoDialog(
                currentContext, getDialogString(dialog_el));
        completeAccountInfoCialog.show();

    }
    
    /**
     * 弹出 - 用户活动 界面
     */
    @InjectHandlerEvent(name="DIALOG_USER_ACTIVITY")
    public static void userActivity(Context currentContext, HashMap<String, Object> dialog_el){
        // An absent ActiveUrl leaves an empty string, which is passed unchanged to
        // AccountToActive. This handler performs no login check.
        String url = "";
        if (dialog_el != null && dialog_el.containsKey("ActiveUrl")) {
            url = dialog_el.get("ActiveUrl").toString();
        }
        
        AccountToActive ata = new AccountToActive(currentContext, url);
        // This helper type is displayed through its own capitalised Show method.
        ata.Show();
    }
    
    /**
     * 使用己经有的用户名和密码进行登录
     */
    @InjectHandlerEvent(name="DIALOG_USER_LOGINBYUSERINFO")
    public static void loginByUserInfo(Context currentContext, HashMap<String, Object> dialog_el) {
        // Username and password default to empty strings, and the four-argument LoginDialog
        // constructor receives both. No show call follows, and the instance is not kept.
        String username = "";
        String password = "";
        if (dialog_el != null && dialog_el.containsKey("UserName")) {
            username = dialog_el.get("UserName").toString();
        }

        if (dialog_el != null && dialog_el.containsKey("Password")) {
            password = dialog_el.get("Password").toString();
        }

        new LoginDialog(currentContext, getDialogString(dialog_el), username, password);
    }
    
    
    /**
     * 实名认证 
     */
    @InjectHandlerEvent(name="DIALOG_USER_REAL_NAME")
    public static void realNameAuthentication(Context currentContext, HashMap<String, Object> dialog_el){
        if (!checkUserLogined(currentContext)) {
            return;
        }
    
        // The real name comes from the stored profile, not the map. Any non-empty value means the
        // information was already submitted, so only a toast is shown.
        String realName = ProfileManager.getInstance().getUserProfile().getRealName();
        if (realName != null && !realName.equals("")) {
            Ct108Toast.makeText(currentContext, "您已经填写过实名认证信息", Toast.LENGTH_SHORT).show();
        } else {
            // Scene type 0 is set on the new dialog before show is called.
            new RealNameAuthenticationDialog(currentContext, getDialogString(dialog_el))
                    .setSceneType(0).show();
        }
    }
    
    /**
     * 硬件绑定页面
     */
    @InjectHandlerEvent(name="DIALOG_BIND_HARDINFO")
    public static void bindMobileHardInfo(Context currentContext, HashMap<String, Object> dialog_el){
        // The parameter map is ignored. After the login gate, only the context is passed to
        // BindMobileHardInfo.
        if (!checkUserLogined(currentContext)) {
            return;
        }
    
        new BindMobileHardInfo(currentContext).Show();
    }
    
    /**
     * 房间号登录
     */
    @InjectHandlerEvent(name="FRIEND_ROOM_LOGIN")
    public static void showFriendRoomLoginDialog(Context currentContext,
                                                   HashMap<String, Object> dialog_el)
    {
        // Neither the map nor getDialogString is used; the dialog receives null for that argument.
        // There is no login check.
        new LoginDialogForFriendRoom(currentContext, null).show();
    }
    
}
