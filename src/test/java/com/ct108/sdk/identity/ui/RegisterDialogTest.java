package com.ct108.sdk.identity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.usercenter.Ct108UserSdk;

import org.cocos2dx.plugin.GameTest;
import org.cocos2dx.plugin.UserWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest extends GameTest {

    /** The registration page (phone or name tab) that holds this field. */
    private View page(String field) throws Exception {
        Ct108UserSdk.ShowLoginDialog();
        idle();
        click("personality_register");
        return (View) view(field).getParent();
    }

    private static void fill(View page, String name, String text) {
        ((TextView) page.findViewById(id(name))).setText(text);
    }

    @Test
    public void byNameAndPasswordEndsSignedIn() throws Exception {
        View page = page("register_username_clear");
        fill(page, "user", "newplayer1");
        fill(page, "password", "secret01");
        page.findViewById(id("register")).performClick();
        gameGets(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS));
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals("secret01", server.accounts.user("newplayer1").password);
    }

    @Test
    public void aNameAlreadyTakenIsRefused() throws Exception {
        server.accounts.register("taken01", "secret01");
        View page = page("register_username_clear");
        fill(page, "user", "taken01");
        fill(page, "password", "secret02");
        page.findViewById(id("register")).performClick();
        TextView error = page.findViewById(id("errorRegisterText"));
        until(() -> error.getText().length() > 0);
        assertEquals("该登录名已被注册", error.getText().toString());
    }

    @Test
    public void byPhoneWithTheSmsCodeEndsSignedIn() throws Exception {
        View page = page("phonenum");
        fill(page, "phonenum", "13900000002");
        page.findViewById(id("acuqire_verify_again")).performClick();
        until(() -> server.accounts.smsCode("13900000002") != null);
        loaded();
        fill(page, "verifycode", server.accounts.smsCode("13900000002"));
        fill(page, "password", "secret03");
        page.findViewById(id("register")).performClick();
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS)));
        assertTrue(server.accounts.user("13900000002").mobileLogin);
    }

    @Test
    public void oneKeyRegistrationEndsSignedIn() throws Exception {
        page("register_username_clear");
        click("registerOneKey");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS)));
    }
}
