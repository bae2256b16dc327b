package com.ct108.sdk.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import org.cocos2dx.plugin.GameTest;
import org.cocos2dx.plugin.UserWrapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import game.GameStandIn;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.proto.CustomProtoc;

@RunWith(RobolectricTestRunner.class)
public class Ct108UserSdkTest extends GameTest {

    /** The saved accounts: just this one (or none). */
    private void saved(String name, String password) {
        for (UserInfo info : new ArrayList<UserInfo>(Ct108UserUtils.getUserInfoList())) {
            Ct108UserUtils.deleteUser(info.getName());
        }
        if (name != null) {
            UserInfo info = new UserInfo();
            info.setName(name);
            info.setPassword(password);
            info.setUserId(server.accounts.register(name, password).id);
            info.setRemember(true);
            Ct108UserUtils.setUserNameAndPassword(info);
        }
    }

    @Test
    public void autoLoginSignsTheSavedAccountInWithoutTheForm() throws Exception {
        saved("saved01", "secret01");
        Ct108UserSdk.AutoLogin();
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(server.accounts.user("saved01").id == user.getUserID());
        GameStandIn.LINES.clear();
        Ct108UserSdk.AutoLogin(); // signed in less than an hour ago: at once, then checked in the background
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        until(() -> IdentityManager.getInstance().getUserIdentity().isNeedCallBack());
        assertFalse(IdentityManager.getInstance().getUserIdentity().isBackgroundLoginFailed());
    }

    @Test
    public void autoLoginWithNoSavedAccountRegistersOneKey() throws Exception {
        saved(null, null);
        Ct108UserSdk.AutoLogin();
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        assertTrue(reached(result(UserWrapper.ACTION_RET_REGISTER_SUCCESS)));
    }

    @Test
    public void silentLoginSignsTheSavedAccountInOrFails() throws Exception {
        saved(null, null);
        Ct108UserSdk.silentLogin(1234, new JSONObject());
        gameGets(result(UserWrapper.ACTION_RET_SILENT_LOGIN_FAILED));
        saved("saved02", "secret02");
        Ct108UserSdk.silentLogin(1234, new JSONObject());
        gameGets(result(UserWrapper.ACTION_RET_SILENT_LOGIN_SUCCEED));
    }

    @Test
    public void theRealNameStepAfterSignInReachesTheLogSdk() throws Exception {
        server.accounts.realNameOpen = true;
        saved("saved03", "secret03");
        Ct108UserSdk.AutoLogin();
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
        until(() -> logged("ct108sdk-ShowRealNameAuthenticationDialog"));
        assertTrue(logged("ct108sdk-ShowRealNameAuthenticationDialog"));
    }

    private static boolean logged(String event) throws Exception {
        for (byte[] log : EventHandle.getCustomLogs()) {
            if (CustomProtoc.Custom.parseFrom(log).getEvent().equals(event)) {
                return true;
            }
        }
        return false;
    }
}
