package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.msdk.MsdkPlugin;
import com.ct108.sdk.profile.ProfileManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.uc108.mobile.runtime.AloneActivity;
import com.uc108.mobile.runtime.Host;

import game.GameStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TcyUserSDKTest extends GameTest {

    @Test
    public void madeByTheGameItStartsTheSdkAndTheYsdkChannel() throws Exception {
        assertTrue(CT108SDKManager.getInstance().getPlugin() instanceof MsdkPlugin);
        assertTrue(MsdkPlugin.isInitialed);
        assertSame(game.get(), TcyPluginWrapper.getTopContext());
        user.exit(); // no waiting exit in this channel: the SDK's answer reaches the game through the plugin
        gameGets(result(UserWrapper.ACTION_RET_EXIT_NOTHING));
        game.pause().stop().destroy(); // the channel goes with the last activity, and starts again with the next
        game = Robolectric.buildActivity(AloneActivity.class, Host.gameIntent()).setup();
        PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyUserSDK");
        assertSame(game.get(), ReflectionHelpers.getStaticField(MsdkPlugin.class, "context"));
    }

    @Test
    public void channelLoginSignsInAndTheGameGetsTheAccount() throws Exception {
        user.login(1234);
        idle();
        click("qq_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS))); // a new platform account
        assertTrue(user.isLogined());
        assertEquals(server.accounts.user(user.getUserName()).id, user.getUserID());
        assertTrue(user.getToken().length() > 0);
        assertTrue(user.getAuthInfo().startsWith("appid=1881234&userid=" + user.getUserID() + "&accesstoken="));
        UserLoginRet channelLogin = new UserLoginRet();
        YSDKApi.getLoginRecord(channelLogin);
        assertTrue(CT108SDKManager.getInstance().getPlugin().getLoginExtraUrl().contains("&refreshtoken=" + channelLogin.getRefreshToken()));
    }

    @Test
    public void closingTheChannelDialogCancelsTheLogin() throws Exception {
        user.login(1234);
        idle();
        click("close_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_CANCEL));
        GameStandIn.LINES.clear();
        user.login(1234);
        idle();
        ShadowDialog.getLatestDialog().onBackPressed(); // back closes it too
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_CANCEL));
    }

    @Test
    public void theBindCheckWaitsTheConfiguredDays() {
        ReflectionHelpers.setStaticField(UserInfoVerifyHelper.class, "mUserInfoVerifyHelper", null); // this app's files
        CT108SDKManager.getInstance().getServeConfig().setTimeOutDays(1);
        String me = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        SharedPreferences checked = CT108SDKManager.getInstance().getApplicationContext().getSharedPreferences("user_info_verify_file", 0);
        checked.edit().putLong(me, System.currentTimeMillis() - 2 * 3600 * 1000L).commit(); // two hours ago
        assertTrue(UserInfoVerifyHelper.getInstance().isChecked());
        checked.edit().putLong(me, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertFalse(UserInfoVerifyHelper.getInstance().isChecked());
    }

    @Test
    public void accountSwitchLogsOutAndTheSameQqUserSignsInAgainWeChatIsAnother() throws Exception {
        user.login(1234);
        idle();
        click("qq_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        int qq = user.getUserID();
        GameStandIn.LINES.clear();
        user.accountSwitch(1234);
        gameGets(result(UserWrapper.ACTION_RET_LOGOUT));
        idle();
        click("qq_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertEquals(qq, user.getUserID());
        assertFalse(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS))); // no second account for the same person
        GameStandIn.LINES.clear();
        user.accountSwitch(1234);
        gameGets(result(UserWrapper.ACTION_RET_LOGOUT));
        idle();
        click("wx_button");
        gameGets(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS));
        assertNotEquals(qq, user.getUserID());
    }
}
