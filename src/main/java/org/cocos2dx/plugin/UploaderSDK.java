/*
 * Starts avatar uploads through AvatarUploader on the main thread and reports each outcome to
 * UploaderWrapper under the caller's session string. Status 1 carries the URL and local path, and
 * status 2 carries the failure message with empty paths. The game ID is offset by sAppIDPre to
 * form the app ID string.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.util.Hashtable;

public class UploaderSDK implements InterfaceUploader {

    protected static String TAG = "UploaderSDK";

    /**
     * Overwritten by every constructor call, so results are reported against the instance created
     * last.
     */
    public static UploaderSDK sInstance = null;
    private Context mContext = null;
    private static boolean isDebug = false;

    /**
     * Added to the game ID, so game 100 becomes app ID "1880100".
     */
    private static int sAppIDPre = 1880000;

    public UploaderSDK(Context context) {
        mContext = context;
        UploaderSDK.sInstance = UploaderSDK.this;
    }

    private static boolean isUploaderDebugMode() {
        return BusinessUtils.isGameDebugMode();
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        //插件版本号
        return "1.1.20170707.0";
    }

    /**
     * Takes its debug flag from BusinessUtils, not from setDebugMode.
     */
    @Override
    public void startUpload(int nGameID, int nUserID, String strUserToken, String strSession) {
        startUpload(nGameID, nUserID, strUserToken, isUploaderDebugMode(), strSession);
    }

    @Override
    public void startUpload(final int nGameID, final int nUserID, final String strUserToken, final boolean bDebug, final String strSession) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                AvatarUploader.startUpload(mContext, String.valueOf(sAppIDPre + nGameID), nUserID, strUserToken, isUploaderDebugMode(), new AvatarUploader.Callback() {
                    @Override
                    public void onSuccess(String url, String localPath) {
                        Log.d(TAG, "onSuccess: url:" + url + " localPath:" + localPath);
                        UploaderWrapper.OnUplodComplete(UploaderSDK.sInstance, strSession, 1, "", url, localPath);
                    }

                    @Override
                    public void onFailure(String msg, String reason) {
                        Log.e(TAG, "onFailure: msg is " + msg);
                        // The reason may be null and is only logged; the wrapper receives msg
                        // alone.
                        if (reason != null) {
                            Log.e(TAG, "reason is " + reason);
                        }
                        UploaderWrapper.OnUplodComplete(UploaderSDK.sInstance, strSession, 2, msg, "", "");
                    }
                });

            }
        });
    }

}
