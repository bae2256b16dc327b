package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.rowNamed;
import static com.ct108.tcysdk.dialog.Screens.text;
import static com.ct108.tcysdk.dialog.Screens.view;
import static com.ct108.tcysdk.dialog.Screens.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkTestLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.Accounts;

/** Friend requests: the list with accept, refuse and delete; a request arriving while the module is closed. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    private static void ask(Accounts.User from) throws Exception {
        TcysdkTestLogin.asUser(from, "invite/add", new JSONObject().put("receviceid", me.id).put("inviteinfo", "hi"));
    }

    @Test
    public void listAcceptsRefusesAndDeletes() throws Exception {
        Screens.start();
        Accounts.User carol = TcysdkTestLogin.server.accounts.register("carol", TcysdkTestLogin.PASSWORD);
        Accounts.User dave = TcysdkTestLogin.server.accounts.register("dave", TcysdkTestLogin.PASSWORD);
        ask(bob);
        ask(carol);
        ask(dave);
        TcysdkTestLogin.loginFriend().showFriendListDialog();
        TcysdkTestLogin.idle();
        assertEquals("好友申请(3)", text("friendapplytext"));
        assertEquals(View.VISIBLE, view("redcircle_friend").getVisibility());

        click("friendapply");
        ListView list = view("listview");
        click(view(rowNamed(list, "bob"), "send"));
        TcysdkTestLogin.idleUntil(() -> "已添加".equals(text(rowNamed(list, "bob"), "statetext")));
        assertTrue(Tcysdk.getInstance().isFriend(bob.id));

        click(rowNamed(list, "carol"));
        click("whitebutton");
        TcysdkTestLogin.idleUntil(() -> "已拒绝".equals(text(rowNamed(list, "carol"), "statetext")));

        rowNamed(list, "dave").performLongClick();
        TcysdkTestLogin.idle();
        click("delete");
        TcysdkTestLogin.idleUntil(() -> rowNamed(list, "dave") == null);
        assertTrue(TcysdkTestLogin.asUser(bob, "friend/getallfriends", null).toString().contains("\"FriendId\":\"" + me.id + "\""));
    }

    @Test
    public void requestWhileClosedShowsItsWindowAndAcceptingShowsTheAcceptedOne() throws Exception {
        Screens.start();
        TcysdkTestLogin.loginFriend();
        ask(bob);
        TcysdkTestLogin.idleUntil(() -> window("accept") != null);
        assertEquals("hi", text(window("accept"), "inviteinfo"));
        click(view(window("accept"), "accept"));
        TcysdkTestLogin.idleUntil(() -> window("to_talk") != null);
        assertEquals("已成功添加bob为好友", text(window("to_talk"), "source"));
        assertTrue(Tcysdk.getInstance().isFriend(bob.id));
        assertNull(window("refuse"));
    }
}
