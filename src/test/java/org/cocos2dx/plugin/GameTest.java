package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WeChatApp;
import com.uc108.mobile.runtime.AloneActivity;
import com.uc108.mobile.runtime.Host;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.wechat.CtWXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import game.GameStandIn;
import standin.platform.PlatformServer;

/** The game as it runs: its activity, its user plugin made by class name, the platform stand-in. */
public abstract class GameTest {

    protected PlatformServer server;
    protected ActivityController<AloneActivity> game;
    protected TcyUserSDK user;

    @Before
    public void startGame() throws Exception {
        server = PlatformServer.start();
        ProfileManager.getInstance().getUserProfile().setUsername(null); // a fresh game: nobody signed in yet
        ProfileManager.getInstance().getUserProfile().setRealName(null);
        IdentityManager.getInstance().getUserIdentity().setLastLoginSucceed(true);
        GameStandIn.LINES.clear();
        Host.topActivity(AloneActivity.class);
        Host.installNativeLibrary();
        game = Robolectric.buildActivity(AloneActivity.class, Host.gameIntent()).setup();
        until(() -> MCAgent.nativeInited);
        user = (TcyUserSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyUserSDK");
    }

    @After
    public void endGame() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the next test starts with nothing on screen
        }
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop().destroy();
        server.stop();
    }

    /** Runs the app (the main looper; answers come from other threads) until the condition holds, 20 s at most. */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Runs the app until the game received a line with this text. */
    protected static void gameGets(String text) throws Exception {
        until(() -> reached(text));
        if (!reached(text)) {
            throw new AssertionError("the game did not get " + text + ": " + GameStandIn.LINES);
        }
    }

    protected static boolean reached(String text) {
        synchronized (GameStandIn.LINES) {
            return GameStandIn.LINES.stream().anyMatch(line -> line.contains(text));
        }
    }

    /** The game's result line for the user plugin. */
    protected static String result(int ret) {
        return "nativeOnActionResult(org/cocos2dx/plugin/TcyUserSDK, " + ret + ",";
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until no loading dialog is on screen: the answer it waited for arrived. */
    protected static void loaded() throws Exception {
        until(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && loading(d.getWindow().getDecorView())));
    }

    private static boolean loading(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof ProgressBar;
    }

    /** WeChat is installed on the device. */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's user answers the authorization asked of it; WeChat starts the app's WXEntryActivity. */
    protected static void weChatAnswers(int errCode) throws Exception {
        until(() -> WeChatApp.pendingRequest() instanceof SendAuth.Req);
        WeChatApp.userAnswers(errCode);
        Robolectric.buildActivity(CtWXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        idle();
    }

    protected static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.tencent.tmgp.gsss");
    }

    /** A view of the dialog in front that has it. */
    protected static View view(String name) {
        int id = id(name);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog on screen shows " + name);
    }

    protected static void click(String name) throws Exception {
        view(name).performClick();
        idle();
    }

    protected static void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    protected static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }
}
