package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ct108.tcysdk.TcysdkTestLogin;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WeChatApp;

import org.cocos2dx.plugin.GameTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share my id to a friend through WeChat Moments; without WeChat the user is told so. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void sharesMyIdThroughWeChatMomentsOnlyWithWeChatInstalled() throws Exception {
        Screens.start();
        TcysdkTestLogin.loginFriend().showFriendListDialog();
        TcysdkTestLogin.idle();
        click("findfriend");
        assertEquals(View.VISIBLE, view("btn_sendtofriend").getVisibility());
        click("btn_sendtofriend");
        ClipboardManager clipboard = (ClipboardManager) TcysdkTestLogin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("同城游好友口令:TCY" + me.id + "&&"));

        click("WechatMoments");
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        GameTest.installWeChat();
        click("WechatMoments");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.pendingRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXTextObject) req.message.mediaObject).text.contains("TCY" + me.id + "&&"));
    }
}
