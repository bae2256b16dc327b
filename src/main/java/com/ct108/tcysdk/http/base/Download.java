package com.ct108.tcysdk.http.base;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个 URL 下载到外部存储的 dir/fileName
 */
public class Download {

    private final String url;

    public Download(String url) {
        this.url = url;
    }

    /**
     * 下载大小的通知
     */
    public abstract class downhandler {
        public abstract void setSize(int size);
    }

    /**
     * @return 1 成功，-1 失败
     */
    public int down2sd(String dir, String fileName, downhandler handler) {
        HttpURLConnection connection = null;
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");
        try {
            folder.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            if (handler != null) {
                handler.setSize(connection.getContentLength());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            file.delete();
            return temp.renameTo(file) ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
