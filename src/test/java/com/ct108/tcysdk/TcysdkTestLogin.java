package com.ct108.tcysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.runtime.AloneActivity;
import com.uc108.mobile.runtime.Host;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.TcyFriendSDK;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

import game.GameStandIn;
import standin.platform.Accounts;
import standin.platform.PlatformServer;

/**
 * The friends module signed in, as the game gets there: the game activity runs, an account of the platform stand-in
 * signs in through the ct108 SDK, then the game makes the friend plugin by class name with its activity, configures
 * it and logs it in. Other users act on the friends server as their own clients would.
 */
public class TcysdkTestLogin {

    public static final String PASSWORD = "secret123";

    public static PlatformServer server;
    public static Activity activity;
    private static ActivityController<AloneActivity> game;
    public static TcyFriendSDK plugin;

    /** Starts the platform stand-in and the game's activity (with the game library and the SDK). */
    public static Activity start() throws Exception {
        server = PlatformServer.start();
        GameStandIn.LINES.clear();
        Host.topActivity(AloneActivity.class);
        Host.installNativeLibrary();
        game = Robolectric.buildActivity(AloneActivity.class, Host.gameIntent()).setup();
        activity = game.get();
        Host.idleUntil(() -> MCAgent.nativeInited);
        PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyUserSDK"); // the game's user plugin starts the SDK
        PluginWrapper.initPlugin("org/cocos2dx/plugin/ImageLoaderSDK"); // and its image loader the loader
        return activity;
    }

    /**
     * The game ends (its plugins with it), the platform stand-in stops, and the share module the friends module
     * started is forgotten, as when the app's process ends (the next test runs in the same JVM).
     */
    public static void stop() {
        game.pause().stop().destroy();
        server.stop();
        CtShareSDK.isInited = false;
        ReflectionHelpers.setStaticField(CtShareSDK.class, "ctShareMethods", null);
    }

    /** A registered account, signed in through the SDK (as its sign-in dialog does). */
    public static Accounts.User signIn(String name) throws Exception {
        final Accounts.User user = server.accounts.register(name, PASSWORD);
        IdentityManager.getInstance().signIn(0, name, PASSWORD, null, null);
        idleUntil(() -> IdentityManager.getInstance().hasSignedIn()
                && ProfileManager.getInstance().getUserProfile().getUserId() == user.id);
        return user;
    }

    /** The game creates the friend plugin, configures it and logs it in; waits for the lists and the portrait. */
    public static TcyFriendSDK loginFriend() throws Exception {
        plugin = (TcyFriendSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyFriendSDK");
        Hashtable<String, String> config = new Hashtable<String, String>();
        config.put("RecommendInfoPath", activity.getFilesDir() + "/");
        config.put("TcySDKConfig", "{\"Share\":{\"url\":\"http://share.example/i\",\"content\":\"c\",\"gamename\":\"gsss\"}}");
        plugin.initTcysdkinGame(config);
        plugin.loginFriend(0, "", 1234, "", 0);
        final GlobalData data = GlobalData.getInstance();
        idleUntil(() -> data.issnslogined && data.isgotfriendlist && data.isgotinvitelist && data.isgotpotraitinfo);
        return plugin;
    }

    /** A call another user's client makes to the platform (by default its friends server). */
    public static JSONObject asUser(Accounts.User user, String path, JSONObject body) throws Exception {
        URL url = new URL(path.startsWith("http") ? path : "http://friendapi.service.example/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestProperty("Authorization", "CtUserAuth UserID=" + user.id + "&AppID=1881234&AccessToken=t" + user.id);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JSONObject(in.hasNext() ? in.next() : "{}");
    }

    /** from asks to, to agrees: both are friends. */
    public static void befriend(Accounts.User from, Accounts.User to) throws Exception {
        asUser(from, "invite/add", new JSONObject().put("receviceid", to.id).put("inviteinfo", "hi"));
        asUser(to, "invite/excute", new JSONObject().put("receviceid", from.id).put("State", "1"));
    }

    /** Runs the app until the condition holds. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        Host.idleUntil(done);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the game received a line with this text. */
    public static void gameGets(final String text) throws Exception {
        idleUntil(() -> GameStandIn.LINES.toString().contains(text));
        if (!GameStandIn.LINES.toString().contains(text)) {
            throw new AssertionError("the game did not get " + text + ": " + GameStandIn.LINES);
        }
    }

    /** The microphone: what the recorder records reaches its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
