package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.usercenter.Ct108UserSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameStandIn;
import standin.platform.Accounts;

/** Account management (issue 7): the game's calls, the dialogs driven by their views, the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest extends GameTest {

    private Accounts.User signIn(String name, String mobile) throws Exception {
        Accounts.User account = server.accounts.register(name, "secret1");
        account.mobile = mobile;
        account.mobileLogin = !mobile.isEmpty();
        Ct108UserSdk.LoginByUserinfo(name, "secret1");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        GameStandIn.LINES.clear();
        return account;
    }

    @Test
    public void accountManagerShowsTheAccountAndOpensTheOtherDialogs() throws Exception {
        Accounts.User account = signIn("manager1", "13800000001");
        account.nickName = "";
        AppProtocol.getInstance().enterPlatform();
        idle();
        assertEquals("manager1", text("usernameTextView"));
        assertEquals("男", text("sexTextView"));
        assertEquals("138****0001", text("mobileTextView"));
        click("sexLinearLayout");
        click("layout_female");
        click("save");
        gameGets(result(UserWrapper.ACTION_RET_MODIFY_GENDER_SUCCESS));
        assertEquals(1, account.sex);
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
        idle();
        assertEquals("138****0002", text("phoneNumber"));
        click("acuqire_verify_again");
        idle();
        type("verifycode", server.accounts.smsCode("13800000002"));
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
        idle();
        click("back"); // the customer service page goes back to the name
        type("findUser", "ct12345678");
        click("find_register");
        idle();
        type("password", "newpass3");
        click("reset_register");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals("newpass3", oneKey.password);
    }
}
