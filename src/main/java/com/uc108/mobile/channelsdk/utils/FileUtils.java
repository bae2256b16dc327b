/*
 * Helpers for files on storage and in the app's private files folder. createFile makes the folder
 * and an empty file. writeFile and writeApplicationData queue the actual write on the shared
 * single-thread executor and report through the WriteCallback from that thread, so they return
 * before the write happens and writes run in the order they were submitted. readFile and
 * readApplicationData read synchronously and return null when the file is absent or reading fails.
 * getSDPath gives the external storage root only while it is mounted.
 */
package com.uc108.mobile.channelsdk.utils;

import android.content.Context;
import android.os.Environment;

import com.uc108.mobile.commentsdk.SingleThreadExecutor;
import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件操作
 *
 */
public class FileUtils {
    /**
     * 创建文件
     */
    public static File createFile(String filePath, String fileName) {
        File path = new File(filePath);
        if (!path.exists()) {//待创建的文件的路径下没有该文件夹，则就去创建
            // mkdir creates only the last folder; if its parent is missing it fails, createNewFile
            // below then throws, and the method returns null.
            path.mkdir();
        }
        File file = new File(filePath + "/" + fileName);
        // An existing file is returned as it is, without being emptied.
        if (!file.exists()) {
            try {
                boolean flag = file.createNewFile();
                if (!flag) {//文件创建失败
                    file = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * 创建文件
     */
    public static File createFile(String path) {
        // Splits at the last slash, so "/a/b/c.txt" gives folder "/a/b" and name "c.txt"; a path
        // with no slash makes lastIndexOf return -1 and substring throws.
        String filedir = path.substring(0, path.lastIndexOf("/"));//文件夹名字
        String fileName = path.substring(path.lastIndexOf("/") + 1); //文件名称
        return createFile(filedir, fileName);
    }

    /**
     * 写文件
     */
    static public void writeFile(String path, final String content, final WriteCallback callback) {
        File filePathAndName = new File(path);
        // 路径不存在则创建文件和文件夹
        if (!filePathAndName.exists()) {
            filePathAndName = createFile(path);
        }
        // 文件和文件夹创建失败
        if (filePathAndName == null) {
            // Error code 1 is used both for a failed create here and for a failed write below.
            callback.onError(1, "create file fail");
            return;
        }

        final File file = filePathAndName;
        // The write runs after this method has returned, and the callback is invoked on the
        // executor thread.
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // FileWriter without the append flag truncates the file, so content replaces
                    // whatever was there.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    bw.write(content);
                    bw.close();
                    callback.onSuccess();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(1, "File write error");
                }
            }
        });
    }


    static public String readFile(String path) {
        File filePathAndName = new File(path);
        // 路径不存在直接返回
        if (filePathAndName.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(filePathAndName));// 构造一个BufferedReader类来读取文件
                String r = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((r = br.readLine()) != null) {
                    // Every line gets a trailing "\n", so a file without a final newline gains one
                    // and "\r\n" endings come back as "\n".
                    stringBuilder.append(r).append("\n");
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null means a missing file or a read failure; an existing empty file yields "".
        return null;
    }

    /**
     * 获取SD卡根目录路径，SD卡不存在时返回null
     */
    static public String getSDPath() {
        File sdDir = null;
        // Only MEDIA_MOUNTED counts, so storage mounted read-only also yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        }
        return null;
    }

    /**
     * @param fileName 要写入的应用私有文件名
     * @param content  要写入的内容
     * @param writeCallback
     */
    static public void writeApplicationData(final Context context, final String fileName, final String content, final WriteCallback writeCallback) {
        if (context == null) {
            // Code 3 is reported synchronously here, before anything is queued.
            writeCallback.onError(3, "context==null");
            return;
        }
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outStream = null;
                try {
                    // openFileOutput without an append mode replaces the private file's previous
                    // content.
                    outStream = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    writeCallback.onError(1, "File not Find");
                    return;
                }
                try {
                    if (content != null) {
                        outStream.write(content.getBytes());
                    } else {
                        // A null content still produces the file, with zero bytes in it.
                        outStream.write("".getBytes());
                    }
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    writeCallback.onError(1, "IOException");
                    return;
                }
                writeCallback.onSuccess();
            }
        });
    }

    /**
     * @return 返回读取到的内容
     */
    static public String readApplicationData(final Context context, String fileName) {
        if (context != null) {
            FileInputStream inStream = null;
            try {
                inStream = context.openFileInput(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            byte[] buffer = new byte[1024];
            int length = -1;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Copies 1024-byte chunks until read signals end of stream.
                while ((length = inStream.read(buffer)) > 0) {
                    System.out.println(new String(buffer, 0, length));
                    bytes.write(buffer, 0, length);
                }
                // Decoding once over all collected bytes keeps multi-byte characters intact across
                // chunk boundaries; the platform default charset matches the one getBytes used in
                // writeApplicationData.
                return new String(bytes.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
