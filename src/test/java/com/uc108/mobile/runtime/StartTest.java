package com.uc108.mobile.runtime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.VideoView;

import com.uc108.mobile.library.mcagent.MCAgent;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import game.GameStandIn;
import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.proto.CustomProtoc;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    @Before
    public void setUp() {
        GameStandIn.LINES.clear();
        MCAgent.nativeInited = false;
        Host.topActivity(AloneActivity.class);
    }

    @Test
    public void launchUnpacksTheGameLibraryAndStartsTheGameActivity() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.launcherIntent()).create().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Preparing the game", shadowOf(dialog).getTitle());
        Host.idleUntil(() -> main.isFinishing());
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AloneActivity.class.getName(), next.getComponent().getClassName());
        File lib = new File(next.getStringExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING));
        assertArrayEquals(Files.readAllBytes(Host.gameLibrary().toPath()), Files.readAllBytes(lib.toPath()));
    }

    @Test
    public void cancelStopsTheUnpacking() throws Exception {
        MainActivity main;
        // holding the app's AssetManager keeps the unpacking thread at its first read until Cancel is pressed
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            main = Robolectric.buildActivity(MainActivity.class, Host.launcherIntent()).create().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Host.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("MyLibraryLoader")));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(0, main.getDir("cocos2dlua", 0).list().length);
    }

    private AloneActivity startGame(Intent intent) throws Exception {
        AloneActivity game = Robolectric.buildActivity(AloneActivity.class, intent).setup().get();
        Host.idleUntil(() -> MCAgent.nativeInited);
        return game;
    }

    @Test
    public void installedLibraryStartsTheEngineOfTheGamesOrientation() throws Exception {
        Host.installNativeLibrary();
        AloneActivity game = startGame(Host.gameIntent());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(game, Bugtags.getInstance().getActivity());
        assertEquals(game, com.ct108.plugin.TcyPluginWrapper.getTopContext());
        assertTrue(org.robolectric.util.ReflectionHelpers.getStaticField(com.tencent.ysdk.api.YSDKApi.class, "userListener")
                instanceof com.ct108.sdk.msdk.MsdkCallback);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertNotNull(MCAgent.appProtocol);
        assertEquals("[game: initLaunchParams({\"LaunchMode\":1,\"LaunchPath\":\"\"}), game: nativeInit(320, 470)]",
                GameStandIn.LINES.toString());
        // a surface of the other orientation does not start the game
        MCAgent.nativeInited = false;
        game.initGLRender(470, 320, () -> fail());
        assertFalse(MCAgent.nativeInited);
    }

    @Test
    public void libraryInTheUpdateFolderWithTheRightMd5StartsTheEngine() throws Exception {
        File lib = new File(files, "Update/lib/libcocos2dlua.so");
        lib.getParentFile().mkdirs();
        Files.copy(Host.gameLibrary().toPath(), lib.toPath());
        AloneActivity game = startGame(Host.gameIntent());
        assertEquals(lib.getPath(), game.getIntent().getStringExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertFalse(splash.isShowing());
        assertTrue(MCAgent.nativeInited);
    }

    @Test
    public void missingLibraryIsUnpackedFromTheUpdateArchiveAndChecked() throws Exception {
        File archive = new File(files, "Update/res/libcocos2dlua.7z");
        archive.getParentFile().mkdirs();
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            out.putArchiveEntry(out.createArchiveEntry(Host.gameLibrary(), "libcocos2dlua"));
            out.write(Files.readAllBytes(Host.gameLibrary().toPath()));
            out.closeArchiveEntry();
        }
        startGame(Host.gameIntent());
        assertTrue(MCAgent.nativeInited);
        assertFalse(archive.exists());
        assertTrue(new File(files, "Update/lib/libcocos2dlua.so").exists());
    }

    @Test
    public void libraryWithAWrongMd5EndsTheProcessAfterTheAlert() throws Exception {
        File lib = new File(files, "Update/lib/libcocos2dlua.so");
        lib.getParentFile().mkdirs();
        Files.write(lib.toPath(), new byte[] {1, 2, 3});
        com.umeng.analytics.MobclickAgent.CALLS.clear();
        Robolectric.buildActivity(AloneActivity.class, Host.gameIntent()).setup();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.uc108.mobile.libmcruntimebase.R.string.libcheck_alert), shadowOf(alert).getMessage());
        assertFalse(MCAgent.nativeInited);
        assertEquals("[init(), setWrapper(Cocos2d-x, 1.0)]", com.umeng.analytics.MobclickAgent.CALLS.toString());
        List<String> events = new ArrayList<>();
        for (byte[] log : EventHandle.getCustomLogs()) {
            CustomProtoc.Custom custom = CustomProtoc.Custom.parseFrom(log);
            assertEquals("gsss", custom.getAppcode());
            events.add(custom.getEvent());
        }
        assertEquals("[Activity.onCreate()@Alone, libCheck, libDecompress required, Decompressing.consume 0.0 s, "
                + "md5(5289DF737DF57326FCDD22597AFB1FAC) not match]", events.toString().replaceAll("consume \\d+", "consume 0"));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void brandingVideoShowsUntilItEndsAndTheEngineIsReady() throws Exception {
        Host.installNativeLibrary();
        File video = new File(files, "Update/res/branding_portrait.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        startGame(Host.gameIntent());
        Dialog branding = ShadowDialog.getLatestDialog();
        assertTrue(branding.isShowing());
        shadowOf(findVideo(branding)).getOnCompletionListener().onCompletion(null);
        assertFalse(branding.isShowing());
    }

    private static VideoView findVideo(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (VideoView) content.getChildAt(0);
    }

    @Test
    public void platformLaunchSkipsTheSplashAndTheCheck() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra(AppActivity.LAUNCH_MODE_STRING, 2).putExtra(AppActivity.LAUNCH_PATH_STRING, "/sdcard/tcy");
        AppActivity game = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        Host.idleUntil(() -> MCAgent.nativeInited);
        assertTrue(MCAgent.nativeInited);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(game.getIntent().getBundleExtra("keyExtra"));
        assertEquals("game: initLaunchParams({\"LaunchMode\":2,\"LaunchPath\":\"\\/sdcard\\/tcy\"})", GameStandIn.LINES.get(0));
    }
}
