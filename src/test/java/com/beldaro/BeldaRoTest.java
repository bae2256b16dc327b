package com.beldaro;

import android.content.Context;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatRoomUser;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.beldaro.manager.CtIMConfig;
import com.beldaro.tools.IMPathUtils;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import javax.imageio.ImageIO;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.imnet.ImNetSdk;
import standin.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The IM layer as the friends module drives it, over the IM module stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeldaRoTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final BeldaRoManager im = BeldaRoManager.getInstance();
    private ChatMessage sent;
    private PlatformServer server;

    @Before
    public void init() {
        CT108SDKManager.getInstance().initializeSDK(context);
        im.onInit(context, false);
    }

    @After
    public void stopPlatform() {
        if (server != null) {
            server.stop(); // frees port 80 for other test runs
        }
    }

    private ChatCallBack callback(final String name) {
        return new ChatCallBack() {
            public void onProgress(int progress, String status) {
            }

            public void onSuccess() {
                events.add(name + ":ok");
            }

            public void onError(int code, String message) {
                events.add(name + ":" + code);
            }
        };
    }

    private String next() throws InterruptedException {
        String event = events.poll(5, TimeUnit.SECONDS);
        return event == null ? "nothing" : event;
    }

    /** Signs in as SnsBase.SnsLogin and login do, for the account the SDK signed in. */
    private String signIn(int uid, String token) throws InterruptedException {
        ProfileManager.getInstance().getUserProfile().setUserId(uid);
        IdentityManager.getInstance().getUserIdentity().setAccessToken("access-" + uid);
        im.logOut(true);
        CtSnsGlobalData.getInstance().init(context);
        ChatEventListener.getInstance().regist(new EventCallBack() {
            public void newMessage(List<ChatMessage> messages) {
                for (ChatMessage m : messages) {
                    events.add("new:" + m.getMessageBody().getMessageBodyDepict());
                }
            }

            public void cmeMessage(List<ChatMessage> messages) {
                ChatMessage m = messages.get(0);
                events.add("cmd:" + ((ChatCmdMessageBody) m.getMessageBody()).action
                        + (m.getAttributes() == null ? "" : m.getAttributes().toString()));
            }

            public void deliveryAck() {
            }

            public void conversationListChanged() {
            }
        });
        BeldaRoUser.getInstance().login(callback("login"), token);
        String result = next(); // on success the conversations are loaded before the answer
        return result.equals("cmd:loadallconversation") ? next() : result;
    }

    private String signIn(int uid) throws InterruptedException {
        return signIn(uid, ImNetSdk.issueToken("" + uid));
    }

    private ChatMessage sendText(String text, String to) throws InterruptedException {
        assertEquals("send:ok", send(Type.TXT, new ChatTextMessageBody(text), to));
        return sent;
    }

    @Test
    public void signInAnswersAndExpiredTokenGives1004() throws Exception {
        assertEquals("login:ok", signIn(1001));
        assertTrue(im.isConnected());
        assertEquals("login:1004", signIn(1002, "stale-token"));
    }

    @Test
    public void textIsSentStoredAndAcknowledgedWithServerTime() throws Exception {
        signIn(2001);
        ChatMessage message = sendText("hello", "2002");
        assertEquals(Status.SUCCESS, message.getStatus());
        assertTrue(message.getServerTime() > 0);
        assertEquals(message, im.getConversation("2002").getLastMessage());
        ChatMessage stored = CtSnsGlobalData.getInstance().getIMConversationOperator().queryChatMessage(message.getMsgId());
        assertEquals(Status.SUCCESS, stored.getStatus());
        assertEquals("hello", ((ChatTextMessageBody) stored.getMessageBody()).getMessage());
    }

    @Test
    public void waitingMessagesArriveAsUnreadSessionsAtSignIn() throws Exception {
        signIn(3001);
        sendText("one", "3002");
        sendText("two", "3002");
        ImNetSdk.deliver("11", "3002", 1, "notice", "{\"TypeId\":7,\"ExtData\":\"{}\"}");
        signIn(3002);
        assertEquals("new:one", next());
        assertEquals("new:two", next());
        assertEquals("new:notice", next());
        BeldaRoConversation conversation = im.getConversation("3001");
        assertEquals(2, conversation.getUnreadMsgCount());
        assertEquals(2, conversation.getMessages().size());
        Thread.sleep(500); // the received messages reach the DB
        signIn(3002); // not acknowledged: handed over again, and skipped
        Thread.sleep(500);
        assertNull(events.poll());
        BeldaRoConversation notices = im.getAdminConversation(new int[]{7}, "notices");
        assertEquals(1, notices.getUnreadMsgCount());
        assertEquals("notice", ((ChatTextMessageBody) notices.getLastMessage().getMessageBody()).getMessage());
    }

    @Test
    public void conversationsListLoadMoreMarkReadDelete() throws Exception {
        signIn(4001);
        for (int i = 0; i < 22; i++) {
            sendText("m" + i, "4002");
        }
        signIn(4002);
        for (int i = 0; i < 22; i++) {
            assertEquals("new:m" + i, next());
        }
        BeldaRoConversation conversation = im.getConversation("4001");
        assertEquals(1, im.getAllConversation().size());
        conversation.markAllMessagesAsRead();
        assertEquals(0, conversation.getUnreadMsgCount());
        Thread.sleep(500);
        assertTrue(conversation.getLastMessage().isAck());
        signIn(4002); // acknowledged: nothing handed over again; the DB gives the last 20
        conversation = im.getConversation("4001");
        assertEquals(20, conversation.getMessages().size());
        conversation.loadMoreMsgFromDB(conversation.getMessages().get(0).getMsgId(), 20, false);
        assertEquals(22, conversation.getMessages().size());
        File mine = new File(IMPathUtils.getImagePath("4001")), other = new File(IMPathUtils.getImagePath("4003"));
        assertTrue(mine.mkdirs() && other.mkdirs());
        conversation.deleteConversation();
        assertTrue(im.getAllConversation().isEmpty());
        Thread.sleep(500); // deleted from the DB too, and its files: only its own
        assertFalse(mine.exists());
        assertTrue(other.exists());
        signIn(4002);
        assertTrue(im.getAllConversation().isEmpty());
    }

    @Test
    public void twoMessagesOfOneTimeAreBothKeptAndEachIsDeletedAlone() throws Exception {
        signIn(4101);
        BeldaRoConversation conversation = im.getConversation("4102");
        ChatMessage first = ChatMessage.getInstance(true, Type.TXT), second = ChatMessage.getInstance(true, Type.TXT);
        first.setMsgTime(5000);
        second.setMsgTime(5000);
        conversation.addMessage(first);
        conversation.addMessage(second);
        assertEquals(Arrays.asList(first, second), conversation.getMessages());
        conversation.deleteMessage(first.getMsgId());
        assertEquals(Arrays.asList(second), conversation.getMessages());
    }

    @Test
    public void friendAndPresencePushesBecomeCommands() throws Exception {
        ImNetSdk.notify("5001", 4, "{\"fo\":\"{\\\"SendId\\\":5002}\"}");
        signIn(5001);
        assertEquals("cmd:addfriend{\"SendId\":5002}", next());
        ImNetSdk.notify("5001", 3, "{\"ty\":1,\"fd\":5002}");
        assertEquals("cmd:deletefriend{\"UserId\":5002}", next());
        ImNetSdk.notify("5001", 2, "{\"fd\":5003,\"st\":1,\"os\":6}");
        assertEquals("cmd:friendstatuschange{\"fd\":5003,\"st\":1,\"os\":6}", next());
    }

    @Test
    public void chatRoomJoinSendReceiveLeave() throws Exception {
        signIn(6001);
        im.joinChatRoom("room", new ChatRoomListener() {
            public void onCallback(int code, String message, HashMap<String, Object> data) {
                Object value = data == null ? null : data.values().iterator().next();
                events.add("room:" + code + ":" + (value instanceof ChatRoomUser ? ((ChatRoomUser) value).userid
                        : value instanceof ChatMessage ? ((ChatTextMessageBody) ((ChatMessage) value).getMessageBody()).getMessage() : ""));
            }
        });
        assertEquals("room:0:6001", next());
        sent = ChatMessage.getInstance(true, Type.TXT);
        sent.setTo("room");
        sent.setChatType(ChatType.ChatRoom);
        sent.setMessageBody(new ChatTextMessageBody("hi all"));
        im.sendMessage(sent, callback("send"));
        assertEquals("send:ok", next());
        ImNetSdk.deliverToRoom("6002", "room", 1, "hi 6001");
        assertEquals("room:6:6002", next());
        assertEquals("room:5:hi 6001", next());
        im.leaveChatRoom("room");
        assertNull(im.getChatRoom("room"));
    }

    @Test
    public void cutReconnectKickAndSignOutReachTheCaller() throws Exception {
        signIn(7001);
        ImNetSdk.cut();
        assertEquals("cmd:connectcut", next());
        assertEquals("cmd:imreconnectsuccess", next());
        assertTrue(im.isConnected());
        ImNetSdk.kick("7001");
        assertEquals("cmd:imkickout", next());
        assertFalse(im.isConnected());
        assertEquals("login:ok", signIn(7001));
        im.logOut(true);
        assertFalse(im.isConnected());
    }

    /** Sends as SnsBase's builders do; the send callback's answer. */
    private String send(Type type, ChatMessageBody body, String to) throws InterruptedException {
        sent = ChatMessage.getInstance(true, type);
        sent.setTo(to);
        sent.setMessageBody(body);
        im.sendMessage(sent, callback("send"));
        return next();
    }

    @Test
    public void voiceAndImageAreUploadedBeforeSendingAndAFailedUploadFails() throws Exception {
        server = PlatformServer.start();
        signIn(8001);
        File voice = new File(context.getCacheDir(), "v.amr");
        Files.write(voice.toPath(), "voice-bytes".getBytes());
        ChatVoiceMessageBody voiceBody = new ChatVoiceMessageBody(voice, 3);
        voiceBody.setLocalUrl(voice.getPath());
        assertEquals("send:ok", send(Type.VOICE, voiceBody, "8002"));
        assertEquals(Status.SUCCESS, sent.getStatus());
        assertTrue(voiceBody.getRemoteUrl().startsWith("http://upload-host.example/IMDATA/voices/"));

        File picture = new File(context.getCacheDir(), "p.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        ChatImageMessageBody imageBody = new ChatImageMessageBody(picture);
        imageBody.setLocalUrl(picture.getPath());
        assertEquals("send:ok", send(Type.IMAGE, imageBody, "8002"));
        assertTrue(imageBody.getRemoteUrl().startsWith("http://upload-host.example/IMDATA/images/"));

        voiceBody = new ChatVoiceMessageBody(voice, 3);
        voiceBody.setLocalUrl(new File(context.getCacheDir(), "gone.amr").getPath());
        assertEquals("send:-1", send(Type.VOICE, voiceBody, "8002"));
        assertEquals(Status.FAIL, sent.getStatus());
    }

    @Test
    public void receivedAttachmentIsDownloadedIntoItsFolder() throws Exception {
        server = PlatformServer.start();
        CtIMConfig.getInstance().setIsNeedVoice(true);
        signIn(9001);
        File voice = new File(context.getCacheDir(), "w.amr");
        Files.write(voice.toPath(), "voice-bytes".getBytes());
        ChatVoiceMessageBody voiceBody = new ChatVoiceMessageBody(voice, 2);
        voiceBody.setLocalUrl(voice.getPath());
        assertEquals("send:ok", send(Type.VOICE, voiceBody, "9002"));
        signIn(9002);
        assertEquals("new:[语音]", next());
        ChatMessage message = im.getConversation("9001").getLastMessage();
        assertEquals(Status.FAIL, message.getStatus());
        message.setMessageStatusCallback(callback("download"));
        message.downloadAttachment();
        assertEquals("download:ok", next());
        String path = ((ChatVoiceMessageBody) message.getMessageBody()).getLocalUrl();
        assertTrue(path.contains("/imdata/chat/9002/9001/voices/"));
        assertEquals("voice-bytes", new String(Files.readAllBytes(new File(path).toPath())));
        new FileDownloader().downloadFile(voiceBody.getRemoteUrl(), context.getCacheDir().getPath(), "../out.amr", new FileListener() {
            public void onProgress(int completeCount, int totalCount) {
            }

            public void onSucceed(String fileKey) {
                events.add("guard:passed");
            }

            public void onFailed(String errorMessage) {
                events.add("guard:" + errorMessage);
            }
        });
        assertEquals("guard:download failed", next());
    }
}
