package org.cocos2dx.plugin;

import static com.ct108.tcysdk.TcysdkTestLogin.gameGets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.sns.SnsBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import game.GameStandIn;
import standin.imnet.ImNetSdk;
import standin.platform.Accounts;
import standin.platform.Friends;

/** The friend plugin as the game drives it, over the platform, IM and game stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TcyFriendSDKTest {

    private static final String FRIEND = "org/cocos2dx/plugin/TcyFriendSDK";
    private Accounts.User me;
    private Accounts.User bob;

    @Before
    public void signIn() throws Exception {
        TcysdkTestLogin.start();
        bob = TcysdkTestLogin.server.accounts.register("bob", TcysdkTestLogin.PASSWORD);
        me = TcysdkTestLogin.signIn("alice");
        TcysdkTestLogin.befriend(bob, me);
    }

    @After
    public void stop() {
        TcysdkTestLogin.stop();
    }

    @Test
    public void startAndSignInLoadTheFriendsShowTheFloatingWindowAndTellTheGame() throws Exception {
        TcyFriendSDK friends = TcysdkTestLogin.loginFriend();
        assertEquals(String.valueOf(bob.id), GlobalData.getInstance().friendlist.get(0).FriendId);
        assertTrue(friends.isFriend(bob.id));
        gameGets("nativeOnTcyFriendResult(" + FRIEND + ", 8, )"); // signed in to the IM
        gameGets("nativeOnTcyFriendResult(" + FRIEND + ", 18, )"); // friend list
        gameGets("nativeOnTcyFriendResult(" + FRIEND + ", 19, )"); // friend requests
        View floating = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(TcysdkTestLogin.activity.getWindowManager())).getViews()) {
            floating = floating != null ? floating : window.findViewById(id("floatingbutton"));
        }
        assertNotNull(floating);
        TcysdkTestLogin.activity.finish(); // the game ends: its activity is destroyed while finishing
        TcyFriendSDK.onDestroy(TcysdkTestLogin.activity);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(TcysdkTestLogin.activity.getWindowManager())).getViews()
                .contains(floating.getRootView()));
    }

    @Test
    public void friendRequestsAndFriendsFromTheGameReachTheServerAndTheGame() throws Exception {
        TcyFriendSDK friends = TcysdkTestLogin.loginFriend();
        Accounts.User carol = register("carol"), dave = register("dave"), eve = register("eve");
        Hashtable<String, String> ask = new Hashtable<String, String>();
        ask.put("source", "game");
        friends.addFriend(carol.id, ask, 1); // without an invite text
        gameGets("nativeOnFriendActionResult(1, true, ");
        assertEquals("0", server().inviteState(me.id, carol.id));

        TcysdkTestLogin.asUser(dave, "invite/add", new JSONObject().put("receviceid", me.id));
        TcysdkTestLogin.asUser(eve, "invite/add", new JSONObject().put("receviceid", me.id));
        friends.agreenApplicant(dave.id, "Dave", 2);
        gameGets("nativeOnFriendActionResult(2, true, ");
        assertTrue(server().areFriends(dave.id, me.id));
        assertEquals("Dave", server().remarkOf(me.id, dave.id));
        friends.refuseApplicant(eve.id, 3);
        gameGets("nativeOnFriendActionResult(3, true, ");
        assertEquals("2", server().inviteState(eve.id, me.id));
        friends.deleteFriend(bob.id, 4);
        gameGets("nativeOnFriendActionResult(4, true, ");
        assertFalse(server().areFriends(me.id, bob.id));
        assertFalse(friends.isFriend(bob.id));

        friends.searchFriend(String.valueOf(carol.id), 5);
        gameGets("nativeOnSearchFriend(5, true, ");
        gameGets("valueCallback({FriendId=" + carol.id + ", FriendName=carol, ");
        friends.getFriendList(6);
        gameGets("valueCallback({FriendId=" + dave.id + ", FriendName=dave, Remark=Dave, ");
        assertEquals("Dave", friends.getRemarkName(dave.id));
    }

    @Test
    public void portraitsListsAndUserInfoForTheGame() throws Exception {
        TcysdkTestLogin.server.files.put("portrait/bob.png", new byte[] {1}); // bob's client sets his portrait
        TcysdkTestLogin.asUser(bob, "http://avatar-service.example/portrait/updateportrait",
                new JSONObject().put("PortraitKey", "portrait/bob.png"));
        TcyFriendSDK friends = TcysdkTestLogin.loginFriend();
        friends.getSelfPortraitInfo("s1");
        gameGets("nativeOnGetSelfPortraitResult(" + FRIEND + ", s1, 0, ");
        friends.getPortraitInfoByUserIDs(new int[] {bob.id}, "s2");
        gameGets("nativeOnGetPortraitByIDsResult(" + FRIEND + ", s2, 4, ");
        gameGets("{userid=" + bob.id + ", portraiturl=http://image-files.example/portrait/bob.png, ");
        friends.getFriendAppliedList(7); // bob's request, agreed
        gameGets("valueCallback({FriendId=" + bob.id + ", FriendName=bob, portraiturl=http://image-files.example/portrait/bob.png, "
                + "portraitStatus=valid, sex=male, state=agreed, ");
        assertEquals(0, new JSONObject(friends.getAllUnreadMsgInfo()).getInt("unReadInviteCount"));
        assertEquals("", friends.getRemarkName(bob.id));
        assertEquals(111319, friends.getDistance(30, 120, 31, 120), 1);
        friends.setUserName("Al");
        friends.setUserSex(1);
        TcysdkTestLogin.idle();
        assertEquals("Al", GlobalData.getInstance().getUserBasicInfo().getUserName());
        assertEquals(1, GlobalData.getInstance().getUserBasicInfo().getSex());
    }

    @Test
    @Config(shadows = TcysdkTestLogin.Microphone.class)
    public void chatVoiceAndFilesForTheGame() throws Exception {
        server().sensitiveWords("darn");
        TcyFriendSDK friends = TcysdkTestLogin.loginFriend();
        final File words = new File(Environment.getExternalStorageDirectory(), "tcy/tcysdk/SensitiveWord.txt");
        TcysdkTestLogin.idleUntil(() -> words.exists()); // the module downloads the platform's word list
        String to = String.valueOf(bob.id), cls = "org.cocos2dx.plugin.TcyFriendSDK";
        friends.sendTextMessage("hi darn bob", to, "Chat", 9L);
        gameGets("nativeOnChatCallBack(" + cls + ", 9, " + to + ", onSuccess, {text=hi darn bob})");
        ChatMessage sent = SnsBase.getInstance().getConversation(to).getLastMessage();
        assertEquals("hi **** bob", ((ChatTextMessageBody) sent.getMessageBody()).getMessage());
        ImNetSdk.deliver(to, String.valueOf(me.id), 1, "hello alice", null);
        gameGets("nativeOnChatMessage(" + cls + ", " + to + ", " + me.id + ", TXT, {message=hello alice, ");
        SnsBase.getInstance().getConversation(to).markAllMessagesAsRead(); // read: not handed over again
        friends.joinChatRoom("room1", 10L); // the room's answers go to the plugin's room listener, which keeps them
        TcysdkTestLogin.idleUntil(() -> SnsBase.getInstance().getChatRoom("room1") != null);
        friends.leaveChatRoom("room1");
        assertNull(SnsBase.getInstance().getChatRoom("room1"));

        File file = new File(TcysdkTestLogin.activity.getCacheDir(), "save.dat");
        Files.write(file.toPath(), "saved game".getBytes("UTF-8"));
        friends.uploadFile(file.getPath(), "image", 11);
        gameGets("nativeOnFileListener(11, onSuccess, {target=" + file.getPath() + ", url=");
        Matcher uploaded = Pattern.compile("url=(http://[^}]*)}").matcher(GameStandIn.LINES.toString());
        assertTrue(uploaded.find());
        friends.downloadFile(uploaded.group(1), 12);
        gameGets("nativeOnFileListener(12, onSuccess, {target=" + uploaded.group(1) + ", path=");

        assertEquals(0, friends.speak()); // the game records a voice
        Thread.sleep(1100);
        Object voice = friends.speakDone(true);
        String path = ReflectionHelpers.getField(voice, "path");
        assertEquals(1L, (long) ReflectionHelpers.getField(voice, "duration"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertTrue(friends.playVoice(path));
        gameGets("nativeOnVoicePlay(" + cls + ", " + path + ", onStart)");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        gameGets("nativeOnVoicePlay(" + cls + ", " + path + ", onStop)");
    }

    private static Accounts.User register(String name) {
        return TcysdkTestLogin.server.accounts.register(name, TcysdkTestLogin.PASSWORD);
    }

    private static Friends server() {
        return TcysdkTestLogin.server.friends;
    }

    private static int id(String name) {
        return TcysdkTestLogin.activity.getResources().getIdentifier(name, "id", "com.tencent.tmgp.gsss");
    }
}
