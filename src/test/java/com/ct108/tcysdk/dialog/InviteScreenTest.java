package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.rowNamed;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatTextMessageBody;

import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.sns.SnsBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameStandIn;
import standin.imnet.ImNetSdk;

/** Game invites in the chat: the game is asked for its room and its answer goes out as an invite; accepting one tells the game. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    @Test
    public void inviteAsksTheGameItsAnswerIsSentAndAcceptingTellsTheGame() throws Exception {
        Screens.start();
        TcysdkTestLogin.befriend(bob, me);
        TcysdkTestLogin.loginFriend().showFriendListDialog();
        TcysdkTestLogin.idle();
        click(view(rowNamed(Screens.friendList(), "bob"), "send"));
        GameStandIn.LINES.clear();
        click("invite");
        TcysdkTestLogin.gameGets("nativeSdkInviteFriend(org/cocos2dx/plugin/TcyFriendSDK, ");
        String session = GameStandIn.LINES.get(0).split(", ")[1];
        assertTrue(GameStandIn.LINES.get(0).endsWith(", " + bob.id + ")"));

        TcysdkTestLogin.plugin.onInviteFriendBack(session, 0, "", 12, 3, me.id, "room.example", "{\"gameName\":\"gsss\"}", 0);
        BeldaRoConversation c = SnsBase.getInstance().getConversation("" + bob.id);
        TcysdkTestLogin.idleUntil(() -> c.getMessages().size() == 1 && c.getMessages().get(0).getStatus() == Status.SUCCESS);
        String invite = ((ChatTextMessageBody) c.getMessages().get(0).getMessageBody()).getMessage();
        assertTrue(invite, invite.startsWith("[tcysdk_invite]=") && invite.contains("\"roomid\":12"));

        ImNetSdk.deliver("" + bob.id, "" + me.id, 1, invite.replace("\"userid\":" + me.id, "\"userid\":" + bob.id), null);
        ListView list = view("chatswipelayout");
        TcysdkTestLogin.idleUntil(() -> agree(list) != null);
        GameStandIn.LINES.clear();
        click(agree(list));
        TcysdkTestLogin.gameGets("nativeSdkAgreeToBeInvited(org/cocos2dx/plugin/TcyFriendSDK, ");
    }

    /** The visible accept button of an invite bubble in the chat, or null. */
    private static View agree(ListView list) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(Screens.id("agreeinvite"));
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
