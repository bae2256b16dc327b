package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.rowNamed;
import static com.ct108.tcysdk.dialog.Screens.text;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ct108.tcysdk.TcysdkTestLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Friend detail: remark, position, recent games, deleting the friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void changesRemarkShowsPositionAndGamesAndDeletes() throws Exception {
        Screens.start();
        TcysdkTestLogin.befriend(bob, me);
        TcysdkTestLogin.server.friends.played(bob.id, new JSONObject().put("GID", 1).put("Gcode", "ddz").put("GName", "斗地主")
                .put("Win", 3).put("Loss", 1).put("Standoff", 0).put("Lname", "新手").put("Score", 120).put("Deposit", 0).put("GType", 1).put("TreasureLevel", 0));
        HttpURLConnection c = (HttpURLConnection) new URL("http://lbsapi.example/geo/updatepositioninfo").openConnection();
        c.setRequestProperty("Authorization", "CtUserAuth UserID=" + bob.id + "&AppID=0&AccessToken=t");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(new JSONObject().put("Latitude", 30.25).put("Longitude", 120.15).put("CityName", "杭州")
                .put("DistrictName", "西湖区").toString().getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        TcysdkTestLogin.loginFriend().showFriendListDialog();
        TcysdkTestLogin.idle();
        click(rowNamed(Screens.friendList(), "bob"));

        TcysdkTestLogin.idleUntil(() -> view("gameicon0").getVisibility() == View.VISIBLE
                && view("lbsinfo").getVisibility() == View.VISIBLE);
        assertEquals("杭州西湖区", text("lbs"));
        click("gameicon0");
        assertEquals("胜/负/平：3/1/0", text("wintimes0"));
        assertEquals(View.VISIBLE, view("gamedetail0").getVisibility());

        click("edit");
        EditText remark = view("tvname");
        remark.setText("");
        remark.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        remark.setText("Bobby");
        click("sureedit");
        TcysdkTestLogin.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bobby", text("name"));
        assertEquals("Bobby", TcysdkTestLogin.server.friends.remarkOf(me.id, bob.id));

        click("delete");
        click("delete");
        TcysdkTestLogin.idleUntil(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TcysdkTestLogin.server.friends.areFriends(me.id, bob.id));
        assertEquals(View.VISIBLE, view("viewpager").getVisibility());
    }
}
