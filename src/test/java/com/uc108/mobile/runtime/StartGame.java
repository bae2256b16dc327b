package com.uc108.mobile.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.uc108.mobile.library.mcagent.MCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the launcher activity as Android does and lets the start run to the game
 * activity, printing each screen and dialog and, as they come, the lines of the game stand-in.
 * Run: mvn -B -ntp -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        quietly(this::run);
    }

    interface Step {
        void run() throws Exception;
    }

    /** A person sees the screens, not the stack traces the code prints. */
    static void quietly(Step step) throws Exception {
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
        try {
            step.run();
        } finally {
            System.setErr(err);
        }
    }

    private void run() throws Exception {
        Host.installNativeLibrary();
        Host.topActivity(AloneActivity.class);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, Host.launcherIntent());
        final MainActivity main = launcher.create().get();
        System.out.println("screen: MainActivity");
        final Dialog progress = ShadowDialog.getLatestDialog();
        System.out.println("  " + Host.describe(progress));
        launcher.start().resume().visible();
        Host.idleUntil(() -> main.isFinishing());
        System.out.println("  " + Host.describe(progress));
        System.out.println("  MainActivity finished: " + main.isFinishing());

        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("screen: " + next.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + AppActivity.DYNAMIC_LIBRARY_PATH_STRING + "=" + next.getStringExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING));
        AloneActivity game = Robolectric.buildActivity(AloneActivity.class, next).setup().get();
        Host.idleUntil(() -> MCAgent.nativeInited);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog != progress) {
                System.out.println("  " + Host.describe(dialog));
            }
        }
        System.out.println("  running: " + game.getClass().getSimpleName() + ", orientation "
                + (game.getRequestedOrientation() == 1 ? "portrait" : "landscape") + ", game ready: " + MCAgent.nativeInited);
    }
}
