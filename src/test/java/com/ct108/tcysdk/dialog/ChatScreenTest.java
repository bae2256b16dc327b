package com.ct108.tcysdk.dialog;

import static com.ct108.tcysdk.dialog.Screens.bob;
import static com.ct108.tcysdk.dialog.Screens.click;
import static com.ct108.tcysdk.dialog.Screens.me;
import static com.ct108.tcysdk.dialog.Screens.rowNamed;
import static com.ct108.tcysdk.dialog.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.tools.IMPathUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.imnet.ImNetSdk;

/** Chat: text with an emotion, deleting it, a picked image, a voice, a friend who deleted me, resending a lost message. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @After
    public void stop() throws Exception {
        Screens.stop();
    }

    private static ChatMessage last(BeldaRoConversation c) {
        List<ChatMessage> messages = c.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Alice, a friend of bob's, opens their chat from her friend list. */
    private static void openChatWithBob() throws Exception {
        Screens.start();
        TcysdkTestLogin.befriend(bob, me);
        TcysdkTestLogin.loginFriend().showFriendListDialog();
        TcysdkTestLogin.idle();
        click(view(rowNamed(Screens.friendList(), "bob"), "send"));
    }

    /** The resend view of the chat's first message. */
    private static View resend() {
        View row = Screens.row((ListView) view("chatswipelayout"), 1);
        return row == null ? null : view(row, "resend");
    }

    @Test
    public void sendsTextWithEmotionDeletesItSendsAnImageAndADeletedFriendNeedsANewRequest() throws Exception {
        openChatWithBob();

        EditText input = view("input");
        input.setText("hi");
        input.setSelection(2);
        click("btn_emotion");
        click("emotion0");
        assertEquals("hi" + TypeAnalysisHelper.emotion_String[0], input.getText().toString());
        click("send");
        BeldaRoConversation c = SnsBase.getInstance().getConversation("" + bob.id);
        TcysdkTestLogin.idleUntil(() -> last(c) != null && last(c).getStatus() == Status.SUCCESS);
        assertEquals("hi" + TypeAnalysisHelper.emotion_String[0], ((ChatTextMessageBody) last(c).getMessageBody()).getMessage());
        view(Screens.row((ListView) view("chatswipelayout"), 1), "bubble").performLongClick();
        TcysdkTestLogin.idle();
        click("delete");
        assertEquals(0, c.getMessages().size());

        File png = new File(TcysdkTestLogin.activity.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Tcysdk.getInstance().onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TcysdkTestLogin.idleUntil(() -> c.getMessages().size() == 1 && last(c).getStatus() == Status.SUCCESS);

        final boolean[] chatKnows = {false};
        TcysdkListenerWrapper.getInstance().addListener(new TcysdkListener() { // after the chat's own listener
            @Override
            public void onCallback(int status, String msg, Hashtable<String, Object> data) {
                if (status == 7) {
                    Tcysdk.getInstance().runOnUiThread(() -> chatKnows[0] = true);
                }
            }
        });
        TcysdkTestLogin.asUser(bob, "friend/deletefriend", new JSONObject().put("FriendId", me.id));
        TcysdkTestLogin.idleUntil(() -> chatKnows[0]); // the chat got the event on the main thread
        input.setText("again");
        click("send");
        ChatMessage notice = c.getMessages().stream() // ordered by the server's time: the image may stand after it
                .filter(m -> m.getMessageBody() instanceof ChatTextMessageBody).findFirst().get();
        assertEquals(GlobalData.IS_NOT_FRIEND_STRING, ((ChatTextMessageBody) notice.getMessageBody()).getMessage());
    }

    @Test
    public void aMessageLostWhenTheConnectionDropsIsResentFromItsResendButton() throws Exception {
        openChatWithBob();
        ImNetSdk.cutWhileSending();
        ((EditText) view("input")).setText("lost");
        click("send");
        BeldaRoConversation c = SnsBase.getInstance().getConversation("" + bob.id);
        TcysdkTestLogin.idleUntil(() -> last(c) != null && resend() != null && resend().getVisibility() == View.VISIBLE);
        assertEquals(Status.FAIL, last(c).getStatus());
        assertEquals(View.VISIBLE, resend().getVisibility());
        click(resend());
        TcysdkTestLogin.idleUntil(() -> last(c).getStatus() == Status.SUCCESS);
        assertEquals(Status.SUCCESS, last(c).getStatus());
        assertEquals(View.GONE, resend().getVisibility());
        assertEquals(1, c.getMessages().size());
        assertEquals("lost", ((ChatTextMessageBody) last(c).getMessageBody()).getMessage());
    }

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
        TcysdkTestLogin.idle();
    }

    @Test
    @Config(shadows = TcysdkTestLogin.Microphone.class)
    public void aVoiceHeldForASecondIsRecordedSentAndPlayedFromItsBubble() throws Exception {
        openChatWithBob();
        click("btn_keyboard");
        View record = view("voicerecord");
        assertEquals(View.VISIBLE, record.getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        touch(record, MotionEvent.ACTION_UP);
        BeldaRoConversation c = SnsBase.getInstance().getConversation("" + bob.id);
        TcysdkTestLogin.idleUntil(() -> last(c) != null && last(c).getStatus() == Status.SUCCESS);
        View row = Screens.row((ListView) view("chatswipelayout"), 1);
        assertEquals("1\"", Screens.text(row, "voicelength"));

        File[] recording = new File(IMPathUtils.getVoicePath("" + bob.id)).listFiles();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording[0].getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(view(row, "bubble"));
        assertTrue(VoiceHelper.getInstance().isPlaying());
        assertTrue(((AnimationDrawable) ((ImageView) view(row, "voiceimage")).getDrawable()).isRunning());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(VoiceHelper.getInstance().isPlaying());
    }
}
