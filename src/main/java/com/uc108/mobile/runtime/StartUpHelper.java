/*
 * Prepares the start of a Cocos2d-x activity. It decides whether a native library must be
 * unpacked, shows a branding video or a default splash dialog, and rebuilds the library from a 7z
 * archive on a worker thread before telling the engine it may start. The constructor runs init,
 * which stores the library paths in an Intent extra bundle when unpacking is needed. libCheck
 * later reads and removes that bundle, checks the installed file's MD5 against manifest metadata,
 * and either calls ICocosLib.onReady at once or runs libDecompress. The branding methods share
 * mReady, so the IBranding callback runs only on a completion that arrives after mReady is already
 * true. A failed check sends statistics, shows an alert and then ends the process.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.hu.andun7z.AndUn7z;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.libmcruntimebase.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.model.beans.InitInfo;

public class StartUpHelper {

    /**
     * Carries the result of the worker thread to the UI thread: ready() fills md5 and consume
     * (whole seconds) before the task is posted, and run() reads them.
     */
    abstract class DecompressDone implements Runnable {
        double consume;
        String md5;

        public void ready(String str, double time) {
            this.md5 = str;
            this.consume = time;
        }
    }

    public static final String KEY_BRANDING = "BrandingMP4";

    public static final String DEFAULT_MP4 = "branding.mp4";

    public static final String PORTRAIT_MP4 = "branding_portrait.mp4";

    private static final String TAG = "StartUpHelper";

    private static final String KEY_EXTRA = "keyExtra";

    private static final String KEY_FILENAME = "_so";

    private static final String KEY_LIBFILE = "libFile";

    private static final String KEY_LIBDIR = "libDir";

    private static final String KEY_UPDATE_7Z = "_7z";

    private static final String UPDATE_DIR = "/Update/res/";

    private static final String LIB_DIR = "/Update/lib/";

    private AppActivity mActivity;

    /**
     * Set true by whichever completion signal comes first. onBradingCompletion fires the callback
     * only if this was already true, so the callback waits for both signals.
     */
    private boolean mReady;
    /**
     * Holds whichever dialog is showing, branding or default splash, until dismissBranding clears
     * it.
     */
    private Dialog mDialog;
    private IBranding mBranding;

    public interface IBranding {
        void onCompletion();
    }

    public interface ICocosLib {
        void onReady();
    }

    /**
     * Passes any "log" bundle from the launching Intent to the activity before init decides
     * whether the library needs unpacking.
     */
    StartUpHelper(AppActivity activity, int type) {
        mActivity = activity;

        Intent intent = mActivity.getIntent();
        Bundle bundle = intent.getBundleExtra("log");
        if (bundle != null) {
            mActivity.log(bundle);
        }

        init(activity, type);
    }

    private void log(String msg) {
        mActivity.log(TAG, msg);
    }

    /**
     * Starts CtStatistics with an InitInfo holding the app code, filed under the log SDK class
     * name, then asks the activity to upload its logs. Called after a library MD5 mismatch.
     */
    public void onFail() {
        String code = getAppCode(mActivity);
        final InitInfo info = new InitInfo() {
            {
                setAppcode(code);
            }
        };
        final HashMap map = new HashMap<String, HashMap>() {
            {
                put("com.uc108.mobile.ctlogsdk.CtLogsdkStatistics", new HashMap() {
                    {
                        put("InitInfo", info);
                    }
                });
            }
        };
        CtStatistics.init(mActivity, map);
        CtStatistics.setWrapper("Cocos2d-x", "1.0");
        mActivity.logUpload();
    }

    public static void customEvent(String id, HashMap<String, String> parameters) {
        CtStatistics.customEvent(id, 0L, parameters);
    }

    /**
     * Returns "abbr" from assets AppConfig.json. It returns the empty string if the file is
     * missing, cannot be parsed, or lacks the key, because getString's JSONException is caught.
     */
    public static String getAppCode(Activity activity) {
        String code = "";
        try {
            JSONObject config = assetsConfig(activity, "AppConfig.json");
            if (config != null) {
                code = config.getString("abbr");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * The trailing slash lets callers append a file name directly. mkdir creates only the last
     * directory level, and the path is returned whether or not that succeeds.
     */
    public static String getUpdateDirectory(Activity activity) {
        String updatedir = activity.getFilesDir().getAbsolutePath() + UPDATE_DIR;
        File file = new File(updatedir);
        if (!file.exists()) {
            file.mkdir();
        }
        return updatedir;
    }

    private void ready(boolean ready) {
        mReady = ready;
    }

    private boolean ready() {
        return mReady;
    }

    public void dismissBranding() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
            Log.d(TAG, "mDialog.dismiss()");
        }
    }

    /**
     * Full-screen splash using activity_main. The empty onBackPressed keeps the back key from
     * closing it.
     */
    private void showDefault() {
        Log.d(TAG, "showDefault()");
        Dialog dialog = new Dialog(mActivity, R.style.Fullscreen) {
            @Override
            public void onBackPressed() {
            }
        };
        dialog.setContentView(R.layout.activity_main);
        mDialog = dialog;
        dialog.show();
    }

    /**
     * With lib_name "game", this builds libgame.so and the archive path
     * <files>/Update/res/libgame.7z. The bundle is stored only for type 1 when <dataDir>/lib lacks
     * the .so.
     */
    public void init(AppActivity activity, int type) {
        String libOrigin = "lib" + activity.getMetaData().getString("android.app.lib_name");
        String libFilename = libOrigin + ".so";
        if (type == 1 && !existLibrary(libFilename)) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FILENAME, libFilename);
            String libUpdateFilename = getUpdateDirectory(activity) + libOrigin + ".7z";
            bundle.putString(KEY_UPDATE_7Z, libUpdateFilename);
            String libDirectory = getLibraryDir();
            bundle.putString(KEY_LIBDIR, libDirectory);
            bundle.putString(KEY_LIBFILE, libOrigin);
            activity.getIntent().putExtra(KEY_EXTRA, bundle);
        }
    }

    /**
     * Needs both the manifest flag and a playable video. The video check also stores the chosen
     * file name in the Intent as a side effect.
     */
    public boolean isBrandingSupported() {
        boolean metadata = mActivity.getMetaData().getBoolean("android.app.branding_supported");
        return metadata && isBrandingVideoExist();
    }

    /**
     * Looks first in the update directory, then for a raw resource named after the part before the
     * first dot, e.g. "branding_portrait". BrandingDialog.exist() must also return true before the
     * name is put under KEY_BRANDING.
     */
    private boolean isBrandingVideoExist() {
        Activity activity = mActivity;
        String filename = getFilename(isBrandingLandscape());
        boolean exist = new File(getUpdateDirectory(activity), filename).exists();
        if (!exist) {
            String[] split = filename.split("\\.");
            int id = activity.getResources().getIdentifier(split[0], "raw",
                    activity.getPackageName());
            exist = id > 0;
        }
        exist = exist && BrandingDialog.exist();
        if (exist) {
            activity.getIntent().putExtra(KEY_BRANDING, filename);
        }
        return exist;
    }

    /**
     * Reads init_cfg.isLandscape from assets config.json. It stays false if the file or either key
     * is missing.
     */
    private boolean isBrandingLandscape() {
        boolean landscape = false;
        try {
            JSONObject config = assetsConfig(mActivity, "config.json");
            if (config != null) {
                JSONObject init_cfg = config.getJSONObject("init_cfg");
                landscape = init_cfg.getBoolean("isLandscape");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return landscape;
    }

    private String getFilename(boolean isLandscape) {
        return isLandscape ? DEFAULT_MP4 : PORTRAIT_MP4;
    }

    /**
     * Without branding, the default splash appears only when init queued a library unpack. mReady
     * then becomes true, so the next onBradingCompletion reaches the callback directly.
     */
    public void showBranding(IBranding callback) {
        mBranding = callback;
        if (isBrandingSupported()) {
            showBranding();
        } else {
            if (mActivity.getIntent().getBundleExtra(KEY_EXTRA) != null) {
                showDefault();
            }
            ready(true);
        }
    }

    private void showBranding() {
        // Start time, captured so the completion handler can log how long the video ran.
        final long time = new Date().getTime();
        mDialog = BrandingDialog.newBrandingDialog(mActivity, new IBrandingShow() {
            @Override
            public void onMediaPrepared(VideoView videoView) {
                Log.d(TAG, "showBranding()#onMediaPrepared ==>time." + new Date().getTime());
            }

            @Override
            public void onBradingError(VideoView videoView) {
                log("onBrandingError");
                dismissBranding();
                if (!ready()) {
                    showDefault();
                }
                onBradingCompletion(videoView);
            }

            @Override
            public void onBradingCompletion(VideoView videoView) {
                long now = new Date().getTime();
                Log.d(TAG, "showBranding()#onBradingCompletion ==>time." + now);
                // The long division happens before the conversion, so 2500 ms logs as 2.0 s.
                double consume = (now - time) / 1000L;
                log("Branding.consume " + consume + " s");
                StartUpHelper.this.onBradingCompletion();
            }
        });

        // A null dialog means nothing could be shown, so this path counts as one completion signal
        // right away.
        if (mDialog == null) {
            ready(true);
        } else {
            mDialog.show();
        }
        // The file name extra is only needed while the dialog is built, so it is removed
        // afterwards.
        mActivity.getIntent().removeExtra(KEY_BRANDING);
    }

    /**
     * The first call only sets mReady. A call made once mReady is true also invokes
     * mBranding.onCompletion.
     */
    public void onBradingCompletion() {
        if (ready()) {
            mBranding.onCompletion();
        }
        ready(true);
    }

    /**
     * Removing the extra first means a repeated call goes straight to onReady. DynamicLibraryPath
     * is set before either branch because libDecompress reads the target path from it.
     */
    public void libCheck(ICocosLib initCocosEngine) {
        final AppActivity activity = mActivity;
        Intent intent = activity.getIntent();
        final Bundle extra = intent.getBundleExtra(KEY_EXTRA);
        intent.removeExtra(KEY_EXTRA);
        if (extra == null) {
            initCocosEngine.onReady();
        } else {
            File file = new File(extra.getString(KEY_LIBDIR), extra.getString(KEY_FILENAME));
            final String path = file.getAbsolutePath();
            log("libCheck");
            // checkIt is true only if no downloaded archive is waiting, the .so exists, and its
            // MD5 matches. Any pending archive forces a fresh unpack even when the installed file
            // is valid.
            boolean checkIt = new File(extra.getString(KEY_UPDATE_7Z)).exists()
                    || !file.exists() || !md5match(md5sum(path)) ? false : true;
            intent.putExtra("DynamicLibraryPath", path);
            if (checkIt) {
                log("libDecompress not required");
                initCocosEngine.onReady();
            } else {
                log("libDecompress required");
                libDecompress(extra, initCocosEngine);
            }
        }
    }

    /**
     * Compares case-insensitively because toHexString emits uppercase. A missing lib_md5 entry or
     * a null digest from md5sum both give false.
     */
    private boolean md5match(String target) {
        AppActivity activity = mActivity;
        String md5 = activity.getMetaData().getString("android.app.lib_md5");
        boolean equals = md5 != null && md5.equalsIgnoreCase(target);
        Log.d(TAG, "target(md5):" + target);
        return equals;
    }

    /**
     * Unpacks on a new thread so the UI thread stays free for the branding dialog. The result is
     * posted back with runOnUiThread.
     */
    private void libDecompress(final Bundle extra, final ICocosLib initCocosEngine) {
        final AppActivity activity = mActivity;
        final String path = activity.getIntent()
                .getStringExtra("DynamicLibraryPath");
        // Runs on the UI thread. A matching digest starts the engine; otherwise the splash closes,
        // statistics are sent, and the alert ends the process.
        final DecompressDone task = new DecompressDone() {// 回UI线程
            @Override
            public void run() {
                log("Decompressing.consume " + consume + " s");
                if (md5match(md5)) {
                    initCocosEngine.onReady();
                } else {
                    dismissBranding();
                    log("md5(" + md5 + ") not match");
                    onFail();
                    alertMessage();// alert user
                }
            }
        };
        final Runnable decompress = new Runnable() {
            @Override
            public void run() {
                long time = new Date().getTime();
                try {
                    String libdir = extra.getString(KEY_LIBDIR);
                    String libFilename = extra.getString(KEY_LIBFILE);
                    // A downloaded archive takes priority. Otherwise the raw resource named
                    // libFilename (e.g. libgame) is copied to the target path plus ".tmp". If no
                    // such resource exists, assetsCopy returns null and the next line throws,
                    // which the catch below absorbs.
                    File file = new File(extra.getString(KEY_UPDATE_7Z));
                    if (!file.exists())
                        file = assetsCopy(libFilename, path);
                    AndUn7z.extract7z(file.getAbsolutePath(), libdir);
                    // The archive is deleted after extraction, including a downloaded one, so the
                    // next libCheck no longer sees a pending update.
                    file.delete();
                    file = new File(path);
                    if (file.exists()) {
                        Log.d(TAG, "Decompress succeed! =>" + path);
                    } else {
                        // If the archive did not produce the expected .so name, an entry named
                        // libFilename without the extension is renamed into place.
                        File rename = new File(libdir, libFilename);
                        if (!rename.exists() || !rename.renameTo(file)) {
                            throw new Exception("Decompress# rename failed! <<"
                                    + rename.getAbsolutePath());
                        }
                        Log.d(TAG, "Decompress succeed! =>" + path);
                    }
                    Log.d(TAG, "libDecompress.over");
                } catch (Exception e) {
                    // Errors are only printed. Success is judged by hashing whatever file now
                    // exists at the path; if nothing is there, md5 stays empty.
                    e.printStackTrace();
                }
                time = new Date().getTime() - time;
                String md5 = "";
                if (new File(path).exists()) {
                    md5 = md5sum(path);
                }
                Log.d(TAG, "Decompressing.consume " + time + " ms");
                // Integer division, so 1999 ms is reported as 1 s.
                task.ready(md5, time / 1000L);
                activity.runOnUiThread(task);
            }
        };
        new Thread(decompress).start();
    }

    /**
     * Cancelling the dialog and pressing OK both terminate the process, so no path continues
     * startup after a mismatch.
     */
    private void alertMessage() {
        Log.d(TAG, "alertMessage()");
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.libcheck_alert)
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Cocos2dxHelper.terminateProcess();
                            }
                        })
                .setNeutralButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Cocos2dxHelper.terminateProcess();
                            }
                        }).create().show();
    }

    /**
     * Returns null when the raw resource is absent or the copy throws. The ".tmp" suffix keeps the
     * copy apart from the final .so path.
     */
    private File assetsCopy(String filename, String path) {
        File file = null;
        Resources resources = mActivity.getResources();
        int id = resources.getIdentifier(filename, "raw", mActivity.getPackageName());
        if (id > 0) {
            try {
                InputStream is = resources.openRawResource(id);
                file = fileCopy(path + ".tmp", is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Overwrites any existing file at path, copying in chunks of up to 4 MB until read returns -1.
     */
    private static File fileCopy(String path, InputStream is) throws IOException {
        FileOutputStream os = new FileOutputStream(path);
        byte[] buffer = new byte[4096 * 1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
        os.close();
        return new File(path);
    }

    /**
     * mkdirs also creates missing parents. If both calls fail, the bare files directory is used
     * instead.
     */
    private String getLibraryDir() {
        final String absolutePath = mActivity.getFilesDir().getAbsolutePath();
        String path = absolutePath + LIB_DIR;
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdir() && !file.mkdirs()) {
                path = absolutePath;
            }
        }
        return path;
    }

    /**
     * Checks <dataDir>/lib, the parent of the files directory, where the installed .so would sit.
     */
    private boolean existLibrary(String filename) {
        File dir = new File(mActivity.getFilesDir().getParentFile(), "lib");
        return new File(dir, filename).exists();
    }

    /**
     * Returns null on any read or parse error. Lines are rejoined with "\n" so the parsed text
     * keeps its line breaks.
     */
    private static JSONObject assetsConfig(Activity activity, String jsonfile) {
        JSONObject json = null;
        try {
            InputStream is = activity.getAssets().open(jsonfile);

            BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));

            StringBuffer sb = new StringBuffer();
            for (String str = ""; (str = in.readLine()) != null; ) {
                sb.append(str).append("\n");
            }
            json = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the uppercase hex MD5 of the file, or null if it cannot be opened or read. The
     * stream is read in 1 KB blocks until read returns no bytes.
     */
    public static String md5sum(String filename) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
            System.out.println("error");
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first, e.g. 0x3A gives "3A". The masks
     * drop sign extension, so byte -1 gives "FF" rather than an out-of-range index.
     */
    public static String toHexString(byte[] b) {
        char HEX_DIGITS[] = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
