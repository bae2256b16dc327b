package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.row;
import static com.ct108.tcysdk.dialog.Screens.text;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.data.GlobalData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/** Find friend: my id, the recommended players, search by id, a request with a message. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void showsMyIdAndRecommendedSearchesByIdAndAsks() throws Exception {
        Screens.start();
        TcysdkTestLogin.loginFriend().setUserName("Alice");
        int game = GlobalData.getInstance().getUserBasicInfo().getAppID() - 1880000;
        FileWriter out = new FileWriter(new File(TcysdkTestLogin.activity.getFilesDir(), "StrangerData_" + me.id + "_" + game + ".json"));
        out.write(new JSONObject().put("list", new JSONArray().put(new JSONObject().put("userId", bob.id)
                .put("userName", "bob").put("sex", 0).put("time", System.currentTimeMillis() / 1000 - 3700))).toString());
        out.close();

        TcysdkTestLogin.plugin.showFriendListDialog();
        TcysdkTestLogin.idle();
        click("findfriend");
        assertEquals("序号：" + me.id, text("tv_myid_findfriend"));
        ListView list = view("listview");
        assertEquals("1小时1分钟前一起玩过", text(row(list, 0), "state"));

        EditText input = view("input");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("" + bob.id);
        click("cancelinput");
        TcysdkTestLogin.idleUntil(() -> text(row(list, 0), "state").equals("用户序号：" + bob.id));

        click(view(row(list, 0), "send"));
        assertEquals("我是Alice，加个好友一起游戏吧", text("input"));
        click("send");
        TcysdkTestLogin.idleUntil(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject invites = TcysdkTestLogin.asUser(bob, "invite/GetInviteListByTime/?timespan=0", null);
        assertTrue(invites.toString(), invites.getJSONObject("Data").getJSONArray("list").toString()
                .contains("我是Alice，加个好友一起游戏吧"));
    }
}
