// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxHelper (the engine is not part of this repository):
// the launch mode, the writable path and the process end that the Java side calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetManager;

public class Cocos2dxHelper {

    public static int sLaunchMode = 1;

    private static String sFileDirectory;
    private static AssetManager sAssetManager;

    public static void init(final Activity activity) {
        sFileDirectory = activity.getFilesDir().getAbsolutePath();
        sAssetManager = activity.getAssets();
    }

    public static String getCocos2dxWritablePath() {
        return sFileDirectory;
    }

    public static AssetManager getAssetManager() {
        return sAssetManager;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
