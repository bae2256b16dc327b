package com.ct108.sdk.identity.ui;

import static org.junit.Assert.assertTrue;

import com.ct108.sdk.usercenter.Ct108UserSdk;

import org.cocos2dx.plugin.GameTest;
import org.cocos2dx.plugin.UserWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.Accounts;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginDialogTest extends GameTest {

    private void sendCode(String phone) throws Exception {
        Ct108UserSdk.ShowLoginDialog();
        idle();
        click("sms_login");
        type("phoneNumEditText", phone);
        click("acquireVerifyBindTextView");
        until(() -> server.accounts.smsCode(phone) != null);
        loaded();
        type("phoneVerifyCodeEditText", server.accounts.smsCode(phone));
        click("commitButton");
    }

    @Test
    public void theSmsCodeSignsInAPhoneWithMobileLogin() throws Exception {
        Accounts.User owner = server.accounts.register("phoneowner", "secret01");
        owner.mobile = "13700000001";
        owner.mobileLogin = true;
        sendCode("13700000001");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
    }

    @Test
    public void anUnknownPhoneIsRegisteredWithItsSmsCode() throws Exception {
        sendCode("13700000002");
        click("prompt_right"); // "创建新账号"
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS)));
    }
}
