// Stand-in for the plugin-x framework's org.cocos2dx.plugin.PluginWrapper (with the TCY additions): the game creates
// its plugins by class name with the activity as their Context, the activity hands its events on to the plugins'
// listeners, and results go back to the game on the GL thread (valueCallback into the game library).
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {

    private static final String TAG = "PluginWrapper";

    private static Context sContext = null;
    private static GLSurfaceView sGLSurfaceView = null;
    private static Handler sMainThreadHandler = null;
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void init(Context context) {
        sContext = context;
        if (null == sMainThreadHandler) {
            sMainThreadHandler = new Handler();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static Object initPlugin(String classFullName) {
        try {
            Class<?> c = Class.forName(classFullName.replace('/', '.'));
            return c.getDeclaredConstructor(Context.class).newInstance(sContext);
        } catch (Exception e) {
            Log.e(TAG, "initPlugin(" + classFullName + ")", e);
            return null;
        }
    }

    public static String classPath(Object plugin) {
        return plugin.getClass().getName().replace('.', '/');
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sListeners.remove(listener);
    }

    public static void onResume(Activity activity) {
        for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
            listener.onResume();
        }
    }

    public static void onPause(Activity activity) {
        for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
            listener.onPause();
        }
    }

    public static void onDestroy(Activity activity) {
        for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
            listener.onDestroy();
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
            result = listener.onActivityResult(requestCode, resultCode, data) && result;
        }
        return result;
    }

    public static void runOnGLThread(Runnable r) {
        if (null != sGLSurfaceView) {
            sGLSurfaceView.queueEvent(r);
        } else {
            r.run();
        }
    }

    public static void runOnMainThread(Runnable r) {
        if (null != sMainThreadHandler) {
            sMainThreadHandler.post(r);
        }
    }

    public static void valueCallback(Object value, long function) {
        nativeValueCallback(value, function);
    }

    private static native void nativeValueCallback(Object value, long function);

    /** The game ended: its GL view and its plugins are gone. */
    public static void end() {
        sGLSurfaceView = null;
        sListeners.clear();
    }
}
