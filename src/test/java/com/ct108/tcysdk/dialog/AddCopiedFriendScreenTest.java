package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ct108.tcysdk.TcysdkTestLogin;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A friend's id copied from a share ("TCY<id>&&") offers to add that player when the game comes back. */
@RunWith(RobolectricTestRunner.class)
public class AddCopiedFriendScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void copiedIdOffersThePlayerAndSendsTheRequest() throws Exception {
        Screens.start();
        TcysdkTestLogin.loginFriend();
        ClipboardManager clipboard = (ClipboardManager) TcysdkTestLogin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "复制这条信息，打开【gsss】即可马上加我为好友!&&同城游好友口令:TCY" + bob.id + "&&c"));
        PluginWrapper.onResume(TcysdkTestLogin.activity);
        TcysdkTestLogin.idleUntil(() -> clipboard.getPrimaryClip().getItemAt(0).getText().length() == 0);
        assertEquals("bob", text("tv_friendname"));
        assertEquals("序号:" + bob.id, text("tv_friendid"));

        click("btn_add_friend");
        click("send");
        TcysdkTestLogin.idleUntil(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TcysdkTestLogin.server.friends.inviteState(me.id, bob.id));
    }
}
