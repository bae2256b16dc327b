package com.uc108.mobile.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** The host's part of a start, as Android does it: the installed library, the running task, the looper. */
public class Host {

    /** The game library the build compiled (on java.library.path). */
    public static File gameLibrary() {
        return new File(System.getProperty("java.library.path"), "libcocos2dlua.so");
    }

    /** The package installer puts the app's native library into <dataDir>/lib. */
    public static void installNativeLibrary() throws Exception {
        File lib = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        Files.copy(gameLibrary().toPath(), new File(lib, "libcocos2dlua.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The task list the system keeps: the given activity is in front. */
    public static void topActivity(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a person sees of a dialog. */
    public static String describe(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            String text = "dialog \"" + shadowOf((AlertDialog) dialog).getTitle() + "\": "
                    + (message == null ? "" : message.getText());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                if (((AlertDialog) dialog).getButton(which) != null && ((AlertDialog) dialog).getButton(which).getText().length() > 0) {
                    text += " [" + ((AlertDialog) dialog).getButton(which).getText() + "]";
                }
            }
            return text + (dialog.isShowing() ? "" : " (closed)");
        }
        return "full-screen dialog" + (dialog.isShowing() ? "" : " (closed)");
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The launcher's hand-over to the game: AloneActivity with the game library's path. */
    public static Intent gameIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AloneActivity.class)
                .putExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING, gameLibrary().getPath());
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
