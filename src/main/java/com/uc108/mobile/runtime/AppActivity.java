/*
 * Hosts the Cocos2d-x engine and decides how it starts. onCreate reads the launch mode from the
 * intent: mode 2 starts the engine at once, while other modes first show a branding screen and
 * start it only after a library check. Native libraries load from the default location, or from a
 * DynamicLibraryPath extra when that path lies inside the app's own directories. Log entries made
 * before the analytics plugin is ready wait in mLogs and are sent once pluginCallback reports
 * readiness. Lifecycle events are forwarded to PluginWrapper and MCAgent, and native hooks supply
 * orientation and debug state.
 */
package com.uc108.mobile.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.uc108.mobile.library.mcagent.DeviceUtils;
import com.uc108.mobile.library.mcagent.IPluginCallback;
import com.uc108.mobile.library.mcagent.MCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    /**
     * Appends an entry holding the given object, event and current time; entries stay queued until
     * logUpload sends them.
     */
    public void log(String object, String event) {
        if (mLogs != null) {
            mLogs.add(new HashMap<String, String>() {
                {
                    put("object", object);
                    put("event", event);
                    put("date", new Date().toString());
                }
            });
        }
    }

    /**
     * Copies object, event and date from the bundle as given, so a missing key is stored as null
     * rather than the current time.
     */
    public void log(Bundle params) {
        if (mLogs != null) {
            mLogs.add(new HashMap<String, String>() {
                {
                    put("object", params.getString("object"));
                    put("event", params.getString("event"));
                    put("date", params.getString("date"));
                }
            });
        }
    }

    private void log(String event) {
        log(TAG, event);
    }

    /**
     * Sends each queued entry as a custom event named by its event value, with the whole map as
     * parameters, then empties the queue so each entry goes out once; pluginCallback.onPluginReady
     * triggers it.
     */
    public void logUpload() {
        for ( HashMap<String, String> map : mLogs ) {
            StartUpHelper.customEvent(map.get("event"), map);
        }
        mLogs.clear();
    }

    /**
     * Although declared after the methods, it is initialized with the instance, so log calls made
     * during onCreate already queue.
     */
    private ArrayList<HashMap<String, String>> mLogs = new ArrayList<>();

    // indicate device direction, orientation of cocos engine
    public boolean isLandscape() {
        return nativeIsLandScape();
    }

    /**
     * Runs the engine initializer only when the surface shape agrees with the engine orientation;
     * otherwise it logs and returns without starting anything.
     */
    @Override
    public void initGLRender(int width, int height, Runnable initer) {
        // A zero width or height means nothing runs.
        if ( (width == 0)  || (height == 0) ) {
            Log.d(TAG, "initGLRender(0,0) invalid size");
            return;
        }
        // Example: a landscape engine with 1920x1080 runs the initializer, while the same engine
        // with 1080x1920 only logs; a square size never matches either branch.
        boolean isPortrait = !isLandscape();
        boolean condLandscape = ( (width > height) && !isPortrait );
        boolean condPorture = ( (width < height) && isPortrait );
        // start only once the surface size matches the engine orientation
        if ( condLandscape || condPorture ) {
            // nativeReady is signalled only after the initializer has run.
            initer.run();
            MCAgent.nativeReady();
        } else {
            Log.d(TAG, "size:" + width + "X" + height + " invalid");
        }
    }

    /**
     * Holds the StartUpHelper in non-platform modes and stays null in mode 2.
     */
    private StartUpHelper branding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "BuildConfig @1.1.20171017.1");

        // The mode is read before super.onCreate, and getLaunchMode falls back to 1 when the
        // intent has no LaunchMode extra.
        int lunchMode = getLaunchMode();
        super.onCreate(savedInstanceState);

        org.cocos2dx.plugin.PluginWrapper.init(this);
        MCAgent.init(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Mode 2 skips the branding screen and starts the engine right away.
        final boolean platform = lunchMode == 2;
        if (platform) {
            initCocosEngine();
        } else {
            // In other modes the engine starts from libCheck's onReady callback, which times the
            // call in milliseconds and then lets the helper finish branding; the branding callback
            // dismisses it.
            final StartUpHelper helper = new StartUpHelper(this, lunchMode);
            log("Activity.onCreate()@" + (platform ? "Platform" : "Alone"));
            helper.showBranding(new StartUpHelper.IBranding() {
                @Override
                public void onCompletion() {
                    log("cocos running");
                    helper.dismissBranding();
                }
            });
            helper.libCheck(new StartUpHelper.ICocosLib() {
                @Override
                public void onReady() {
                    long start = new Date().getTime();
                    initCocosEngine();
                    start = new Date().getTime() - start;
                    log("initCocosEngine().consume " + start + " ms");
                    helper.onBradingCompletion();
                }
            });
            // save an reference
            branding = helper;
        }
        
    }

    @Override
    protected void initCocosEngine() {
        super.initCocosEngine();
        // Hands pluginCallback to MCAgent, which routes plugin readiness, GL-thread work, loading
        // dialogs and engine shutdown back to this activity.
        MCAgent.readyCocos(pluginCallback);
        // Orientation follows the native engine setting: sensor landscape or fixed portrait.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In debug builds only, warns when the device is not on Wi-Fi or Ethernet and caches the
        // Wi-Fi address for getLocalIpAddress.
        if (nativeIsDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {// 设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // 点击确定跳到当前手机的无线局域网
                        // Accepting opens the Wi-Fi settings and ends the process, while Cancel
                        // leaves the engine running.
                        AppActivity.this.startActivity(new Intent(
                                "android.settings.WIFI_SETTINGS"));
                        AppActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Cancel", null);// 设置取消按钮
                builder.setCancelable(true);
                builder.show();
            }
            hostIPAdress = getHostIpAddress();
        }
    }

    @Override
    public void init() {
        // The launch mode is also stored in Cocos2dxHelper.sLaunchMode.
        final int startupMode = getLaunchMode();
        Cocos2dxHelper.sLaunchMode = startupMode;
        try {
            Intent data = this.getIntent();
            String path = data.getStringExtra(AppActivity.LAUNCH_PATH_STRING);
            if (path == null) {
                path = "";
            }
            // Example: mode 1 with no LaunchPath extra gives {"LaunchMode":1,"LaunchPath":""},
            // because a missing path becomes an empty string rather than null.
            JSONObject input = new JSONObject();
            input.put("LaunchMode", startupMode);
            input.put("LaunchPath", path);
            String jsonInput = input.toString();
            Log.d(TAG, jsonInput);
            initLaunchParams(jsonInput);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Native launch parameters are set before super.init runs; if building the JSON fails,
        // super.init still runs.
        super.init();
    }

    private native void initLaunchParams(String launchConfig);

    public void showLoadingDialog() {
    }

    public void destroyLoadingDialog() {
    }

    /**
     * Returns 1 when the extra is absent; onCreate treats 2 as platform mode.
     */
    public int getLaunchMode() {
        Intent data = getIntent();
        int startupMode = data.getIntExtra(LAUNCH_MODE_STRING, 1);
        return startupMode;
    }

    /**
     * Returns null when the package lookup fails, and is also null when the manifest declares no
     * meta-data.
     */
    public Bundle getMetaData() {
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * check if is network connected.
     * 
     * @return boolean.
     */
    private boolean isNetworkConnected() {
        // Counts only Wi-Fi and, when the platform declares it, Ethernet as connected, so mobile
        // data returns false.
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            List<Integer> params = new ArrayList<Integer>();
            params.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is read by reflection: when the field is absent, the list holds
                // only Wi-Fi, while an access failure is rethrown unchecked.
                params.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET")
                        .getInt(null));
            } catch (NoSuchFieldException nsfe) {} catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }

            // Having no active network also returns false.
            if (info != null && params.contains(info.getType())) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) this.getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // The address int holds the first octet in its lowest byte, and each shift moves the next
        // byte down.
        int ip = wifiInfo.getIpAddress();
        return ((ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "."
                + ((ip >>>= 8) & 0xFF));
    }

    static String hostIPAdress = "0.0.0.0";

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    // @ PlatformPlugins {{
    @Override
    public void onResume() {
        // Each lifecycle event goes to PluginWrapper and MCAgent after the superclass has handled
        // it.
        super.onResume();
        PluginWrapper.onResume(this);
        MCAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // The entry is queued before the pause is forwarded.
        log("Activity.onPause()");
        super.onPause();
        PluginWrapper.onPause(this);
        MCAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy(this);
        MCAgent.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final boolean bRet;
        // Back is handed to the GL view after it takes focus and is always reported as handled, so
        // the activity's default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mGLSurfaceView.requestFocus();
            mGLSurfaceView.onKeyDown(keyCode, event);
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * Callback passed to MCAgent.readyCocos, whose methods route requests back to this activity.
     */
    private IPluginCallback pluginCallback = new IPluginCallback() {
        @Override
        public void onPluginReady(InterfaceAnalytics socialPlugin) {
            // upload defer logs
            logUpload();
        }

        @Override
        public void runOnGLThread(Runnable r) {
            AppActivity.this.runOnGLThread(r);
        }

        @Override
        public void onShowLoadingDialog() {
            AppActivity.this.showLoadingDialog();
        }

        @Override
        public void onDestroyLoadingDialog() {
            AppActivity.this.destroyLoadingDialog();
        }

        @Override
        public void endCocos() {
            // The end request is posted to the UI thread, whichever thread the call arrives on.
            AppActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.this.endCocos();
                }
            });
        }
    };

    /**
     * Both values come from native code, so the engine library must already be loaded before they
     * are queried.
     */
    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // fall back to an RGB565 config with depth and stencil on affected devices
        if (fixEGLConfigChooser()) {
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        }
        // PluginWrapper receives the surface whether or not the config chooser was replaced.
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    /**
     * True on API levels below 14, or for one exact model and brand pair; both strings must match
     * exactly, case included.
     */
    boolean fixEGLConfigChooser() {
        // api level < 14
        final boolean condOldVer = DeviceUtils.getSystemVersion() < 14;
        final String model = DeviceUtils.getPhoneModel();
        final String brand = DeviceUtils.getPhoneBrand();
        Log.d(TAG, "fixEGLConfigChooser()#model=" + model + ", brand=" + brand);
        final boolean condNexus7 = model.equals("Nexus 7") && brand.equals("google");
        // combine
        final boolean cond4Nexus7 = condNexus7;
        return condOldVer || cond4Nexus7;
    }

    // }} @ PlatformPlugins

    // intent extras; DynamicLibraryPath redirects loading of the native library to a full path
    public static final String LAUNCH_MODE_STRING = "LaunchMode";
    public static final String LAUNCH_PATH_STRING = "LaunchPath";
    public static final String DYNAMIC_LIBRARY_PATH_STRING = "DynamicLibraryPath";

    protected void onDynamicLoadNativeLibraries(String libraryFullPath) {
        try {
            java.lang.System.load(libraryFullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The DynamicLibraryPath extra is used only when it is present and lies inside the app's own
     * directories; otherwise the default loading runs.
     */
    @Override
    protected void onLoadNativeLibraries() {
        final Intent intent = getIntent();
        final String libraryFullPath = intent.getStringExtra(DYNAMIC_LIBRARY_PATH_STRING);
        final boolean fakeStarter = libraryFullPath == null || !isAppOwnedPath(libraryFullPath);
        if (fakeStarter) {
            super.onLoadNativeLibraries();
        } else {
            onDynamicLoadNativeLibraries(libraryFullPath);
        }
    }

    private boolean isAppOwnedPath(String path) {
        try {
            // Canonical paths resolve .. segments and symbolic links before the comparison.
            final String target = new File(path).getCanonicalPath();
            final ApplicationInfo info = getApplicationInfo();
            for (String dir : new String[] { info.dataDir, info.nativeLibraryDir }) {
                // Appending the separator stops a sibling such as /data/app_x from matching
                // /data/app, and a path equal to the directory itself does not count.
                if (dir != null && target.startsWith(new File(dir).getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An I/O error while resolving paths counts as not owned.
        return false;
    }

    protected static native void nativeReleaseAppDelegate();

    protected static native void nativeRuntimeEnd();

    /**
     * Releases the native app delegate on the UI thread.
     */
    @Override
    public void destoryRuntime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeReleaseAppDelegate();
            }
        });
    }

    public void terminateRuntime() {
        Log.d(TAG, "terminateRuntime");
        // The native runtime end runs on the GL thread, unlike destoryRuntime's release, which
        // runs on the UI thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.nativeRuntimeEnd();
            }
        });
    }

    /**
     * Only logs here, and pluginCallback calls it on the UI thread.
     */
    public void endCocos() {
        Log.d(TAG, "endCocos");
    }

}
