/*
 * Asks the server about a sensitive-word list and downloads it in the background when needed.
 * After a successful reply it reads a download flag and URL from the private "Sensitiveword"
 * preferences. If the flag is set, a new thread fetches the file as SensitiveWord.txt under
 * tcy/tcysdk/ and records success in the same preferences.
 */
package com.ct108.tcysdk.action;

import android.content.SharedPreferences;
import android.util.Log;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.http.base.Download;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.HashMap;

public class ActionGetSensitiveWord implements MCallBack {
    public ActionGetSensitiveWord() {

    }

    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {
        if (result == 0) {
            SharedPreferences sharedPreferences = Tcysdk.getInstance().getContext().getSharedPreferences("Sensitiveword", 0);
            // Missing keys default to no download and an empty URL.
            boolean isNeedDownload = sharedPreferences.getBoolean("isDownload", false);
            if (isNeedDownload == true) {
                String url = sharedPreferences.getString("url", "");
                downloadSensitiveWord(url);
            }
        }
    }

    public void getSensitiveWord() {
        Requests.getSensitiveWord(this);
    }

    /**
     * Writes with commit, which persists synchronously, so the flag is saved once this returns.
     */
    private void setDownloadStatus(final boolean isSuccessed) {
        SharedPreferences mySharedPreferences = Tcysdk.getInstance().getContext().getSharedPreferences("Sensitiveword", 0);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isDownloadSuccessed", isSuccessed);
        editor.commit();
    }

    public void downloadSensitiveWord(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("TCYSDK", "开始下载敏感词库");
                // Cleared before the download so a failed or interrupted download leaves the flag
                // false; only status 1 sets it back to true.
                setDownloadStatus(false);
                Download load = new Download(url);
                String path = "tcy/tcysdk/";
                // Progress size reports are ignored.
                int status = load.down2sd(path, "SensitiveWord.txt", load.new downhandler() {
                    @Override
                    public void setSize(int size) {

                    }
                });
                LogTcy.LogD("敏感词下载状态:" + Integer.toString(status));
                if (status == 1) {
                    setDownloadStatus(true);
                }
            }
        }).start();
    }
}
