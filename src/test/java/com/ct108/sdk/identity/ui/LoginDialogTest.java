package com.ct108.sdk.identity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ImageView;

import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.uc108.mobile.tcy.userlibrary.UserApi;

import org.cocos2dx.plugin.GameTest;
import org.cocos2dx.plugin.UserWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends GameTest {

    private void login(String name, String password) throws Exception {
        Ct108UserSdk.ShowLoginDialog();
        idle();
        type("user", name);
        type("password", password);
        click("login");
    }

    @Test
    public void nameAndPasswordSignInAndTheAccountIsSaved() throws Exception {
        server.accounts.register("player01", "secret01");
        login("player01", "secret01");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        until(() -> UserApi.getUserInfos().stream().anyMatch(u -> u.getName().equals("player01")));
        Ct108UserSdk.ShowLoginDialog(); // next time the form offers it
        idle();
        assertEquals("player01", text("user"));
        assertEquals(View.VISIBLE, view("login_username_up").getVisibility());
        click("shutdown_dialog");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndThenAsksForTheImageCode() throws Exception {
        server.accounts.register("player02", "secret02");
        login("player02", "wrong");
        until(() -> text("errorhint").length() > 0);
        assertEquals("用户名或密码错误", text("errorhint"));
        for (int i = 2; i <= 3; i++) {
            type("password", "wrong");
            click("login");
            int tries = i;
            until(() -> server.accounts.user("player02").failures == tries);
            loaded(); // and its answer reached the dialog
        }
        until(() -> ((ImageView) view("acquire_verify_image")).getDrawable() != null); // the code's image arrived
        assertEquals(View.VISIBLE, view("verifycode_layout").getVisibility());
        type("password", "secret02");
        type("verify_code", server.accounts.imageCode());
        click("login");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
    }

    @Test
    public void weChatButtonSignsInWithTheDevicesWeChatUser() throws Exception {
        installWeChat();
        Ct108UserSdk.ShowLoginDialog();
        idle();
        assertEquals(View.VISIBLE, view("wechat_login").getVisibility());
        click("wechat_login");
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("授权取消", text("errorhint")); // the form stays for another way
        click("wechat_login");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals(64, server.accounts.user(user.getUserName()).type); // the account made for this WeChat user
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyRequest() throws Exception {
        login("", "secret");
        assertEquals("账号不符合规范", text("errorhint"));
        assertFalse(reached("nativeOnActionResult"));
    }
}
