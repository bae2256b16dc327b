package com.uc108.mobile.runtime;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unpacks the native libraries the app ships in its assets (Const.MANDATORY_LIBRARIES) into
 * getDir("cocos2dlua") on a worker thread. The listener hears started at once, then completed or
 * cancelled on the UI thread.
 */
public class MyLibraryLoader {

    private static final String TAG = "MyLibraryLoader";

    private static volatile boolean sCancelled = false;

    public static void startDecompression(final Activity activity, final DecompressionListener listener) {
        sCancelled = false;
        listener.onDecompressionStarted();
        final File dir = activity.getDir("cocos2dlua", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = true;
                for (String name : Const.MANDATORY_LIBRARIES) {
                    try {
                        unpack(activity, name, new File(dir, name));
                    } catch (IOException e) {
                        Log.e(TAG, "unpack " + name, e);
                        done = false;
                        break;
                    }
                }
                final boolean completed = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (completed && !sCancelled) {
                            listener.onDecompressionCompleted();
                        } else {
                            for (String name : Const.MANDATORY_LIBRARIES) {
                                new File(dir, name).delete();
                            }
                            listener.onDecompressionCancelled();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public static void cancelDecompression() {
        sCancelled = true;
    }

    private static void unpack(Activity activity, String name, File target) throws IOException {
        File tmp = new File(target.getPath() + ".tmp");
        InputStream in = activity.getAssets().open(name);
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (sCancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                if (sCancelled) {
                    tmp.delete();
                }
            }
        } finally {
            in.close();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("rename failed: " + target);
        }
    }
}
