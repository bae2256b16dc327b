package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import game.GameStandIn;
import standin.platform.AccountManage;
import standin.platform.Accounts;

/** Account management: the game's calls, the dialogs driven by their views, the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest extends GameTest {

    private Accounts.User account(String name, String mobile) {
        Accounts.User account = server.accounts.register(name, "secret1");
        account.mobile = mobile;
        account.mobileLogin = !mobile.isEmpty();
        return account;
    }

    private Accounts.User signIn(Accounts.User account) throws Exception {
        Ct108UserSdk.LoginByUserinfo(account.name, account.password);
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        GameStandIn.LINES.clear();
        return account;
    }

    /** Runs the app until a dialog on screen shows this view, or none does. */
    private static void shows(String name, boolean shown) throws Exception {
        until(() -> {
            try {
                return (view(name) != null) == shown;
            } catch (AssertionError none) {
                return !shown;
            }
        });
    }

    private static Object nickNameCanUpdate() throws Exception {
        final Object[] canUpdate = new Object[1];
        AppProtocol.getInstance().getUserDetailInfo((status, msg, data) -> canUpdate[0] = data.get("NickNameCanUpdate"));
        until(() -> canUpdate[0] != null);
        return canUpdate[0];
    }

    @Test
    public void accountManagerShowsTheAccountAndOpensTheOtherDialogs() throws Exception {
        Accounts.User account = account("manager1", "13800000001");
        account.nickName = "老王";
        signIn(account);
        user.enterPlatform();
        idle();
        assertEquals("manager1", text("usernameTextView"));
        assertEquals("老王", text("nicknameTextView"));
        assertEquals("男", text("sexTextView"));
        assertEquals("138****0001", text("mobileTextView"));
        click("sexLinearLayout");
        click("layout_female");
        click("save");
        gameGets(result(UserWrapper.ACTION_RET_MODIFY_GENDER_SUCCESS));
        assertEquals(1, account.sex);
        GameStandIn.LINES.clear();
        AppProtocol.getInstance().modifyGender(AppProtocol.Gender.male); // the game's call without a dialog
        gameGets(result(UserWrapper.ACTION_RET_MODIFY_GENDER_SUCCESS));
        assertEquals(0, account.sex);
        assertEquals(0, AppProtocol.getInstance().getUserSex());
    }

    @Test
    public void findPasswordByNameThenSmsSignsInWithTheNewPassword() throws Exception {
        Accounts.User account = server.accounts.register("finder1", "secret1");
        account.mobile = "13800000002";
        Ct108UserSdk.ShowLoginDialog();
        idle();
        click("forget_password");
        type("findUser", "finder1");
        click("find_register");
        shows("phoneNumber", true);
        assertEquals("138****0002", text("phoneNumber"));
        click("acuqire_verify_again");
        smsCode("13800000002", "verifycode");
        type("password", "newpass2");
        click("commit_playGame");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals("newpass2", account.password);
    }

    @Test
    public void findPasswordOfOneKeyAccountOnItsDeviceOrThroughCustomerService() throws Exception {
        Accounts.User oneKey = server.accounts.register("ct12345678", "secret1");
        oneKey.oneKey = true;
        server.accounts.register("nophone1", "secret1");
        Ct108UserSdk.ShowLoginDialog();
        idle();
        click("forget_password");
        type("findUser", "nophone1");
        click("find_register");
        shows("findUser", false);
        click("back"); // the customer service page goes back to the name
        type("findUser", "ct12345678");
        click("find_register");
        shows("reset_register", true);
        type("password", "newpass3");
        click("reset_register");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals("newpass3", oneKey.password);
    }

    @Test
    public void changePasswordByTheOldOneRefusesAWrongOneAndTheNewOneSignsIn() throws Exception {
        Accounts.User account = signIn(account("changer1", ""));
        user.modifyPassword();
        idle();
        type("password", "wrong12");
        type("new_password", "newpass4");
        click("alterPassword2_save");
        until(() -> text("errortext").length() > 0);
        assertEquals("原密码输入不正确", text("errortext"));
        type("password", "secret1");
        click("alterPassword2_save");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertEquals("newpass4", account.password);
        Ct108UserSdk.LoginByUserinfo("changer1", "newpass4");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
    }

    @Test
    public void changePasswordByAnSmsCodeToTheBoundPhone() throws Exception {
        Accounts.User account = signIn(account("changer2", "13800000003"));
        user.modifyPassword();
        idle();
        assertEquals("138****0003", text("phonenum"));
        click("acuqire_verify_again");
        smsCode("13800000003", "verifycode");
        type("password", "newpass5");
        click("alterPassword");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertEquals("newpass5", account.password);
    }

    @Test
    public void changePasswordByEmailCodeOrSecurePassword() throws Exception {
        Accounts.User account = account("changer3", "");
        account.email = "changer3@mail.example";
        account.securePassword = "guard99";
        signIn(account);
        user.modifyPassword();
        idle();
        click("getVerifyCodeTv");
        until(() -> server.accountManage.emailCode(account) != null);
        type("verifyCodeEt", server.accountManage.emailCode(account));
        type("newPasswordEt", "newpass6");
        click("modifyButton");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertEquals("newpass6", account.password);
        GameStandIn.LINES.clear();
        user.modifyPassword();
        idle();
        click("typeLayout");
        type("securePwdEt", "guard99");
        type("newPasswordEt", "newpass7");
        click("modifyButton");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertEquals("newpass7", account.password);
    }

    @Test
    public void thirdPartyAccountSetsItsFirstPasswordWithoutVerifying() throws Exception {
        Accounts.User account = account("wx12345678", "");
        account.type = 64;
        signIn(account);
        user.modifyPassword();
        idle();
        type("password", "newpass8");
        click("reset_register");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertEquals("newpass8", account.password);
    }

    @Test
    public void loginNameNicknameOnceBirthdayAndArea() throws Exception {
        Accounts.User account = signIn(account("ab~1234", ""));
        user.modifyName();
        idle();
        type("user", "newname1");
        click("save");
        gameGets(result(UserWrapper.ACTION_RET_MODIFY_NAME_SUCCESS));
        assertEquals("newname1", account.name);

        assertEquals(true, nickNameCanUpdate());
        Ct108UserSdk.ShowModifyNickNameDialog();
        idle();
        type("user", "小明");
        click("save");
        gameGets(result(UserWrapper.ACTION_RET_MODIFY_NICKNAME_SUCCEED));
        assertEquals("小明", account.nickName);
        assertEquals(false, nickNameCanUpdate()); // the platform lets a nickname change once

        new UserInfoHelper().updateBirthday("1990-01-02");
        gameGets(result(UserWrapper.ACTION_RET_UPDATEBRITHDAY_SUCCESS));
        assertEquals("1990-01-02", server.accountManage.profile(account).birthday);
        final String[] area = new String[1];
        UserInfoHelper areas = new UserInfoHelper();
        areas.setOnUpdateAreaListener((ok, msg, data) -> area[0] = ok + " " + msg);
        areas.updateArea("1101");
        assertEquals("false 请求数据不合法", area[0]);
        areas.updateArea("110100");
        until(() -> area[0].startsWith("true"));
        assertEquals("110100", server.accountManage.profile(account).area);
        signIn(account); // the next sign-in tells the account's own birthday and area
        assertEquals("1990-01-02", UserDataCenter.getInstance().getBirthday());
        assertEquals("1101", UserDataCenter.getInstance().getUserArea().getCity());
    }

    @Test
    public void completeAccountInfoAndRealNameAuthentication() throws Exception {
        Accounts.User account = account("wx~5678", "");
        account.type = 64;
        signIn(account);
        Ct108UserSdk.completeAccountInfo();
        idle();
        type("username", "fixed01");
        type("password", "newpass9");
        click("modify");
        gameGets(result(UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_MODIFY_NAME_SUCCESS)));
        assertEquals("fixed01", account.name);
        assertEquals("newpass9", account.password);

        Ct108UserSdk.ShowRealNameDialog();
        idle();
        type("user", "张三");
        type("cardId", "110100198906020030");
        click("save");
        gameGets(result(UserWrapper.ACTION_RET_REALNAME_COMPLETED));
        assertEquals("张三", server.accountManage.profile(account).trueName);
    }

    private void smsCode(String mobile, String into) throws Exception {
        until(() -> server.accounts.smsCode(mobile) != null);
        type(into, server.accounts.smsCode(mobile));
    }

    @Test
    public void bindAPhoneAndOpenMobileLogin() throws Exception {
        Accounts.User account = signIn(account("phone1", ""));
        user.bindunbindPhone();
        idle();
        type("phone", "13900000001");
        click("acquire_verify_bind");
        smsCode("13900000001", "phone_find_verify_code");
        click("commit");
        gameGets(result(UserWrapper.ACTION_RET_BINDMOBILE_SUCCESS));
        assertEquals("13900000001", account.mobile);
        assertTrue(account.mobileLogin && user.isLogined() && AppProtocol.getInstance().isOpenMobileLogon());
    }

    @Test
    public void openMobileLoginForTheBoundPhone() throws Exception {
        Accounts.User account = account("phone2", "13900000002");
        account.mobileLogin = false;
        signIn(account);
        user.bindunbindPhone();
        shows("openPhone", true);
        click("openPhone");
        smsCode("13900000002", "phone_find_verify_code");
        click("commit");
        gameGets(result(UserWrapper.ACTION_RET_BINDMOBILE_SUCCESS));
        assertTrue(account.mobileLogin);
    }

    @Test
    public void verifyTheOldPhoneChangeItThenUnbind() throws Exception {
        Accounts.User account = signIn(account("phone3", "13900000003"));
        user.bindunbindPhone();
        idle();
        click("alterPhone");
        click("acquire_verify_bind");
        smsCode("13900000003", "phone_find_verify_code");
        click("commit");
        shows("phone", true);
        type("phone", "13900000004");
        click("acquire_verify_bind");
        smsCode("13900000004", "phone_find_verify_code");
        click("commit");
        gameGets(result(UserWrapper.ACTION_RET_BINDMOBILE_SUCCESS));
        assertEquals("13900000004", account.mobile);

        user.unbindPhone();
        idle();
        String used = server.accounts.smsCode("13900000004");
        click("acquire_verify");
        until(() -> !used.equals(server.accounts.smsCode("13900000004")));
        smsCode("13900000004", "verifyCode");
        click("commit");
        click("prompt_right");
        gameGets(result(UserWrapper.ACTION_RET_UNBINDMOBILE_SUCCESS));
        assertEquals("", account.mobile);
        user.unbindPhone(); // not bound any more
        gameGets(result(UserWrapper.ACTION_RET_UNBINDMOBILE_FAILED));
    }

    @Test
    public void thirdPartyAccountsOfTheChannelSignIn() throws Exception {
        user.login(1234);
        idle();
        click("qq_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        user.obtainThirdUserInfo(1); // the QQ account this platform account was made for
        gameGets("nativeOnThirdVerifiedResult(org/cocos2dx/plugin/TcyUserSDK, {nickName=third");
        user.isBindThirdAccount(1); // this channel configures WeChat as its only third-party login way
        gameGets(bound(false, "获取失败", -1));
    }

    private static String bound(boolean bound, String message, int code) {
        return "nativeOnBindThirdAccountResult(org/cocos2dx/plugin/TcyUserSDK, " + bound + ", " + message + ", " + code;
    }

    @Test
    public void weChatIsBoundToTheAccountAfterItsAuthorizationAndRefusedForAnother() throws Exception {
        signIn(account("bind1", ""));
        user.isBindThirdAccount(11);
        gameGets(bound(false, "", 0));
        user.bindThirdAccount(11); // WeChat is not on the device yet
        gameGets(bound(false, "微信授权失败", -1));
        installWeChat();
        user.bindThirdAccount(11);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        gameGets(bound(false, "授权取消", -1));
        idle();
        synchronized (GameStandIn.LINES) {
            assertEquals(1, GameStandIn.LINES.stream().filter(line -> line.contains("授权取消")).count());
        }
        user.bindThirdAccount(11);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        gameGets("nativeOnBindThirdAccountResult(org/cocos2dx/plugin/TcyUserSDK, true, third"); // its nickname
        GameStandIn.LINES.clear();
        user.isBindThirdAccount(11);
        gameGets(bound(true, "", 0));

        signIn(account("bind2", "")); // the same WeChat user for another account
        user.bindThirdAccount(11);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        gameGets(bound(false, "该第三方账号已绑定其他账号", AccountManage.THIRD_BOUND_ELSEWHERE));
    }

    @Test
    public void verifyThirdInfoRunsTheWeChatAuthorizationAndTheGameGetsTheInfo() throws Exception {
        signIn(account("verify1", ""));
        user.verifyThirdInfo(11);
        idle();
        assertEquals("微信未安装或版本过低", ShadowToast.getTextOfLatestToast());
        installWeChat();
        user.verifyThirdInfo(11);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        gameGets("nativeOnThirdVerifiedResult(org/cocos2dx/plugin/TcyUserSDK, {nickName=third");
    }

    @Test
    public void anInactiveAccountOpensItsActivationPage() throws Exception {
        Accounts.User account = account("inactive1", "");
        account.inactive = true;
        Ct108UserSdk.LoginByUserinfo("inactive1", "secret1");
        shows("ct108_webView1", true);
        assertEquals("http://user.vendor.example/active.aspx?UserID=" + account.id,
                shadowOf((WebView) view("ct108_webView1")).getLastLoadedUrl());
    }

    @Test
    public void bindDevicePageOpensOnTheSignedUrl() throws Exception {
        signIn(account("device1", ""));
        user.bindMobileInfo();
        idle();
        String url = shadowOf((WebView) view("ct108_webView1")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(RequestManager.getInstance().getBindHardInfoUrl() + "?ImsiID="));
        assertTrue(url, url.matches(".*&Sign=[0-9a-fA-F]{32}&.*&UserName=device1"));
    }
}
