/*
 * Static facade for account features: login paths, dialogs for password, phone, name and real-name
 * data, an account completeness check and legacy getters. Most methods pick a dialog key from
 * flags on IdentityManager's user identity and ProfileManager's user profile, then pass it to
 * DialogHelper.showUserDialog. AutoLogin reuses a login less than an hour old through
 * reconnectionLogin. That method reports success to the listener wrapper at once and rechecks the
 * stored credentials in the background through onLogin. A failed recheck is recorded, so the next
 * reconnect shows the login dialog instead. The deprecated overloads ignore their arguments.
 */
package com.ct108.sdk.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.center.UserCenter;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Ct108UserSdk {

    /**
     * Both init overloads are empty and kept only for callers.
     */
    @Deprecated
    public static void init() {
        // ignore
    }

    @Deprecated
    public static void init(final ActionCallback actioncallback) {
        // ignore
    }

    @Deprecated
    public static void AutoLogin(int gameID, JSONObject statExtInfo) {
        // gameID and statExtInfo are dropped; the game id used later comes from the app info.
        AutoLogin();
    }

    @Deprecated
    public static void AutoLogin(int gameID, Map<String, Object> statExtInfo) {
        AutoLogin();
    }

    /**
     * AutoLogin
     */
    public static void AutoLogin() {
        // diffTime stays 0 when no last login time is stored, so a logged-in user without a
        // timestamp still counts as recent. Example: a login 30 minutes ago gives 1,800,000 ms,
        // under the 3,600,000 ms (one hour) limit, so the code reconnects.
        long diffTime = 0;
        long lastLoginTime = IdentityManager.getInstance().getUserIdentity()
                .getLastLoginTimeMillis();
        if (lastLoginTime != 0) {
            diffTime = System.currentTimeMillis() - lastLoginTime;
        }
        if (IdentityManager.getInstance().getUserIdentity().isLogined()) {
            IdentityManager.getInstance().getUserIdentity();
            if (diffTime <= 3600000L) {
                // in the time period
                reconnectionLogin();
                return;
            }
        }
        // The loading flag is set first; the SilentLoginDialog branch clears it again.
        IdentityManager.getInstance().getUserIdentity().setShowLoading(true);
        if (!IdentityManager.getInstance().getUserIdentity()
                .isLastLoginSucceed()) {
            DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
        } else {
            Map<String,Object> extInfo = CT108SDKManager.getInstance().getAppInfo().getExtInfo();
            if (extInfo != null && extInfo.containsKey("SilentLoginDialog")) {
            	IdentityManager.getInstance().getUserIdentity().setShowLoading(false);
                // The value goes through toString and Boolean.valueOf, so only the text "true" in
                // any letter case counts as true.
                boolean silentLoginDialog = Boolean.valueOf(extInfo.get("SilentLoginDialog").toString());
            	if (silentLoginDialog) {
                    DialogHelper.showUserDialog("DIALOG_USER_LOGIN_WITHOUT_LOADING");
            	} else {
            		// This path uses the application context and the app info's game id, unlike
            		// silentLogin(int, JSONObject), which uses the top context and its argument.
            		UserLoginHelper userLogin = new UserLoginHelper(CT108SDKManager.getInstance().getApplicationContext());
            		userLogin.silentLogin(CT108SDKManager.getInstance().getAppInfo().getGameId());
            	}
            } else {
            	// Without the SilentLoginDialog key, the normal auto-login dialog opens.
            	DialogHelper.showUserDialog("DIALOG_USER_AUTOLOGIN");
            }
        }
    }

	public static void silentLogin(int gameID, JSONObject statExtInfo) {
        // The game id and extra info are stored in AppDataCenter before the silent login starts.
        AppDataCenter.getInstance().setGameID(gameID);
        AppDataCenter.getInstance().setExtInfo(statExtInfo);

        UserLoginHelper userLogin = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
        userLogin.silentLogin(gameID);
	}

    /**
     * show login dialog
     * 
     * @param gameID
     *            gameID
     * @param statExtInfo
     *            extinfo
     */
    @Deprecated
    public static void ShowLoginDialog(int gameID, JSONObject statExtInfo) {
        ShowLoginDialog();
    }

    /**
     * show login dialog
     * 
     * @param gameID
     *            gameID
     * @param statExtInfo
     *            extinfo
     */
    @Deprecated
    public static void ShowLoginDialog(int gameID, Map<String, Object> statExtInfo) {
        ShowLoginDialog();
    }

    /**
     * show login dialog
     */
    public static void ShowLoginDialog() {
        // Loading is turned on before the switch-account dialog opens, as in AutoLogin.
        IdentityManager.getInstance().getUserIdentity().setShowLoading(true);
        DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
    }
    
    /**
     * Login By Userinfo
     */
    public static void LoginByUserinfo(String username, String password) {
        // Marks the identity as not a TCY account before DialogHelper logs in with the given name
        // and password.
        IdentityManager.getInstance().getUserIdentity().setTcyAccount(false);
        DialogHelper.LoginByUserinfo(username,password);
    }

    /**
     * show modify password dialog
     */
    public static void ShowModifyPasswordDialog() {
        // The checks run in order: a bound phone, then email or a secure password, then one-key
        // registration, then a type-64 user who has no old password and has never changed it (no
        // verification needed); any other user changes the password by giving the old one.
        if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()) {
            DialogHelper
                    .showUserDialog("DIALOG_USER_MODIFYPWDBYPHONE");
        } else {
            if (IdentityManager.getInstance().getUserIdentity().isEmailBound() || IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword()) {
                // 前往邮箱认证/安全密码验证 页面
                DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD");
            } else {
                if (IdentityManager.getInstance().getUserIdentity()
                        .isRegisteredByOneKey()) {
                    // The one-key dialog receives the user id under the key "UserID".
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("UserID", ProfileManager.getInstance()
                            .getUserProfile().getUserId());
                    DialogHelper.showUserDialog(
                            "DIALOG_USER_MODIFYPWDBYHARDINFO", data);
                } else {
                    if (ProfileManager.getInstance().getUserProfile()
                            .getUserType() == 64
                            && ProfileManager.getInstance().getUserProfile()
                                    .isOldPasswordNull() 
                            && !IdentityManager.getInstance().getUserIdentity().isPasswordIsModified()) {
                        DialogHelper
                                .showUserDialog("DIALOG_WITHOUT_VERIFY");
                    } else {
                        DialogHelper
                                .showUserDialog("DIALOG_USER_MODIFYPWDBYPASSWORD");
                    }
                }
            }
        }
    }

    /**
     * show modify sex dialog
     */
    public static void ShowModifySexDialog() {
        DialogHelper.showUserDialog("DIALOG_USER_MODIFYSEX");
    }

    /**
     * 开启手机号快速登录服务， 并绑定上当前手机号
     */
    public static void ShowOpenMobileLoginDialog() {

        DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");

    }

    /**
     * 绑定/解绑手机号快速登录服务
     */
    public static void ShowBindUnbindPhoneDialog() {
        // Bound with sign-in enabled gives MOBILEBINDED; bound only gives BINDED_AND_UNOPEN;
        // unbound opens the same dialog as ShowOpenMobileLoginDialog.
        if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()) {
            if (IdentityManager.getInstance().getUserIdentity()
                    .isMobilePhoneSignInEnabled()) {
                DialogHelper
                        .showUserDialog("DIALOG_USER_MOBILEBINDED");
            } else {
                DialogHelper
                        .showUserDialog("DIALOG_USER_MOBILEBINDED_AND_UNOPEN");
            }
        } else {
            DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");
        }
    }

    /**
     * 解绑手机号快速登录服务，
     */
    public static void ShowUnbindPhoneDialog() {

        DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND");
    }

    /**
     * 修改手机号快速登录设置
     */
    public static void ShowModifyMobileLoginDialog() {

        DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN");

    }

    /**
     * Checks if is account info completed.
     * 
     * @return true, if is account info completed
     */
    public static boolean isAccountInfoCompleted() {
        // Starts as true, so a user who is not logged in, or whose type is not 64, always counts
        // as complete.
        boolean isCompleted = true;
        if (IdentityManager.getInstance().getUserIdentity().isLogined()) {
            if (ProfileManager.getInstance().getUserProfile().getUserType() == 64) {
                // A name counts as present when StringUtil says it can no longer be modified.
                // Example: a type-64 user with a fixed name and a bound phone but no password is
                // complete; the same user with a modifiable name is incomplete.
                boolean hasName = !StringUtil.isNameCanBeModify(ProfileManager
                        .getInstance().getUserProfile().getUsername());
                boolean hasPassword = !ProfileManager.getInstance().getUserProfile()
                        .isOldPasswordNull() ||
                        IdentityManager.getInstance().getUserIdentity().isPasswordIsModified();
                boolean hasBindMobile = IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound();
                boolean hasSecurityPassword = IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword();
                // incomplete without a name, or without any of password, phone and secure password
                if (!hasName || (!hasPassword && !hasBindMobile && !hasSecurityPassword)) {
                    isCompleted = false;
                }
            }
        }
        return isCompleted;
    }

    /**
     * Complete account info to enhance account security
     */
    public static void completeAccountInfo() {
        // The completion dialog opens only when isAccountInfoCompleted returns false; otherwise
        // nothing happens.
        if (!isAccountInfoCompleted()) {
            // Need to complete account.
            DialogHelper
                    .showUserDialog("DIALOG_COMPLETE_ACCOUNT_INFO");
        }
    }

    /**
     * 验证是否已绑定手机号
     */
    public static void ShowVerifyHadBindDialog() {
        // Does nothing when no phone is bound.
        if (IdentityManager.getInstance().getUserIdentity()
                .isMobilePhoneBound()) {
            DialogHelper
                    .showUserDialog("VERIFY_HADBIND_MOBILE");
        }
    }

    /**
     * show user center
     */
    public static void ShowUserCenter() {
        DialogHelper.showUserDialog("DIALOG_USER_CENTER");
    }

    /**
     * show modify name dialog
     */
    public static void ShowModifyNameDialog() {
        DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME");
    }
    
    /**
     * 修改昵称对话框
     */
    public static void ShowModifyNickNameDialog() {
        DialogHelper.showUserDialog("DIALOG_USER_MODIFY_NICKNAME");
    }

    /**
     * 实名认证对话框
     */
    public static void ShowRealNameDialog() {
        Context topCt = CT108SDKManager.getInstance().getTopContext();
        // Nothing happens unless UserCenter.checkUserLogined confirms a logged-in user;
        // already-authenticated users get a toast instead of the dialog.
        if (UserCenter.checkUserLogined(topCt)) {
            if (ProfileManager.getInstance().getUserProfile()
                    .isRealNameAuthention()) {
                com.ct108.sdk.identity.ui.Ct108Toast.makeText(CT108SDKManager
                        .getInstance().getTopContext(), "您已经填写过实名认证信息",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Opened with scene type 0 and a null second argument.
                new RealNameAuthenticationDialog(CT108SDKManager.getInstance()
                        .getTopContext(),null)
                        .setSceneType(0).show();
            }
        }
    }

    /**
     * 进入绑定用户手机信息页面
     */
    public static void ShowBindMobileInfoDialog() {

        DialogHelper.showUserDialog("DIALOG_BIND_HARDINFO");

    }

    /**
     * If the last background recheck failed, the user logs in again through the dialog.
     */
    private static void reconnectionLogin() {
        if (IdentityManager.getInstance().getUserIdentity()
                .isBackgroundLoginFailed()) {
            ShowLoginDialog();
        } else {
            UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
            RealNameHelper.obtainRealNameConfigAndRegister();
            // Success (code 1) is reported before the credentials are rechecked; needCallBack is
            // off during the recheck and is turned back on whatever its status.
            TcyListenerWrapper.getInstance().onCallback(
                    1, "登录成功", null);
            IdentityManager.getInstance().getUserIdentity()
                    .setNeedCallBack(false);
            onLogin(CT108SDKManager.getInstance().getTopContext(), new MCallBack() {
                @Override
                public void onCompleted(int status, String message,
                        HashMap<String, Object> data) {
                    // A non-zero status marks the background login as failed, so the next
                    // AutoLogin within the hour goes to the login dialog; success notifies
                    // UserDataCenter of the login.
                    if (status != 0) {
                        IdentityManager.getInstance().getUserIdentity()
                                .setBackgroundLoginFailed(true);
                    } else {
                        UserDataCenter.getInstance().noticeLoginEvent();
                        IdentityManager.getInstance().getUserIdentity()
                                .setBackgroundLoginFailed(false);

                    }
                    IdentityManager.getInstance().getUserIdentity()
                            .setNeedCallBack(true);
                }
            });
        }
    }

    /**
     * Reports -1 with "未找到用户信息" when there is no stored user or its name is empty; otherwise it
     * rechecks with the stored name and password. callback may be null.
     */
    private static void onLogin(final Context ct, final MCallBack callback) {
        UserInfo lastUserinfo = Ct108UserUtils.getLastUserInfo();
        if (lastUserinfo == null) {
            if (callback != null) {
                callback.onCompleted(-1, "未找到用户信息", null);
            }
            return;
        } else {
            final String username = lastUserinfo.getName();
            if (username == null || TextUtils.isEmpty(username)) {
                if (callback != null) {
                    callback.onCompleted(-1, "未找到用户信息", null);
                }
                return;
            }
            final String password = lastUserinfo.getPassword();
            UserLoginHelper userlogin = new UserLoginHelper(ct);
            userlogin.setLoginCompleted(new OnLoginCompletedListener() {

                @Override
                public void onLoginCompleted(int status, String message,
                        HashMap<String, Object> data) {
                    if (callback != null) {
                        // Only the status is passed on; the message is replaced with an empty
                        // string and the data with null.
                        callback.onCompleted(status, "", null);
                    }
                }
            });
            userlogin.loginRecheck(username, password);
        }

    }
    

    /**
     * 获取用户ID
     * 
     * @return
     */
	@Deprecated
    public static String GetUserId() {
        // Appending to "" turns the user id into a string.
        return ProfileManager.getInstance().getUserProfile().getUserId() + "";
    }
	
	/**
     * GetUserName
     * 
     * @return username
     */
	@Deprecated
    public static String GetUserName() {
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    /**
     * GetIsLogined
     * 
     * @return true, if is logined
     */
	@Deprecated
    public static boolean GetIsLogined() {
        // Reads the same identity flag that AutoLogin and isAccountInfoCompleted check.
        return IdentityManager.getInstance().getUserIdentity().isLogined();
    }
}
