/*
 * Downloads a URL into the tcy/gameimtemp folder on external storage. It names the file after the
 * URL's last path segment and passes progress and failure straight to the caller's listener.
 */
package com.ct108.tcysdk.gamehepler;

import android.os.Environment;

import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;

public class GameFileDownloader {

    private FileDownloader fileDownloader = new FileDownloader();

    /**
     * 下载文件到本地。
     *
     * @param url          文件地址
     * @param fileListener 下载文件监听
     */
    public void downloadFile(String url, final FileListener fileListener) {
        // Text after the last slash becomes the name, so "a/b/voice.amr" gives "voice.amr". With
        // no slash, lastIndexOf returns -1 and the whole string is used.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        fileDownloader.downloadFile(url, Environment.getExternalStorageDirectory() + "/tcy/gameimtemp/", filename,
                new FileListener() {
            @Override
            public void onProgress(int complete, int total) {
                fileListener.onProgress(complete, total);
            }

            @Override
            public void onSucceed(String filekey) {
                // On success the caller gets the local path, rebuilt from the same folder literal
                // plus the name, not the filekey. The two folder strings must match for that path
                // to point at the file.
                StringBuilder stringBuilder = new StringBuilder(Environment.getExternalStorageDirectory()
                        + "/tcy/gameimtemp/");
                stringBuilder.append(filename);
                fileListener.onSucceed(stringBuilder.toString());
            }

            @Override
            public void onFailed(String errormsg) {
                fileListener.onFailed(errormsg);
            }
        });
    }
}
