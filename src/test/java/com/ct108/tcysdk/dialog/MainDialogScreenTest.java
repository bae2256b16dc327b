package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.row;
import static com.ct108.tcysdk.dialog.Screens.text;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.data.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.imnet.ImNetSdk;

/** The friends and messages dialog, opened from the floating window. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void floatingWindowOpensConversationsAndFriendsWithUnreadMarks() throws Exception {
        Screens.start();
        TcysdkTestLogin.befriend(bob, me);
        TcysdkTestLogin.loginFriend();
        ImNetSdk.deliver("" + bob.id, "" + me.id, 1, "hello", null);
        TcysdkTestLogin.idleUntil(() -> Tcysdk.getInstance().getUnreadMsgCount() == 1);

        View floating = Screens.window("floatingbutton");
        click(view(floating, "floatingbutton"));
        ViewGroup pages = view("viewpager");
        ListView messages = view(pages.getChildAt(0), "listview");
        TcysdkTestLogin.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, view("redcircle_message").getVisibility());
        View conversation = row(messages, 0);
        assertEquals("hello", text(conversation, "message"));
        assertEquals("1", text(conversation, "count"));

        click("btn_friend");
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        View friend = row((ListView) view(pages.getChildAt(1), "listview"), 0);
        assertEquals("bob", text(friend, "name"));

        click(friend);
        assertEquals("序号：" + bob.id, text("id"));
        click("btn_back");
        assertEquals(1, GlobalData.getInstance().dialogBaseList.size());
        click(view(pages.getRootView(), "btn_close"));
        assertEquals(0, GlobalData.getInstance().numSDKDialog);
        assertTrue(floating.isShown());
    }
}
