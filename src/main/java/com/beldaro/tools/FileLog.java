/*
 * Appends timestamped log lines to text files on external storage, in a folder per day named
 * yyyy-MM-dd under tcy/tcysdk/logfile. Each prefix gets its own file. writeIMSDKLog writes on the
 * calling thread. writeLog(String) queues the write on the shared single-thread executor, so those
 * writes keep their submission order and don't overlap. Both do nothing unless LogIM.isLog is set.
 */
package com.beldaro.tools;

import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在SD卡写日志
 */
public class FileLog {

    /**
     * Builds the path <external>/tcy/tcysdk/logfile/<yyyy-MM-dd>/<prefix>_log.txt, creates the
     * folder and file if missing, and appends the entry. The content is also sent to logcat first.
     */
    private static void writeLog(String content, String prefix) {
        LogIM.LogD(content);
        try {
            String path = Environment.getExternalStorageDirectory() + "/";
            StringBuilder builder = new StringBuilder(path);
            builder.append("tcy/tcysdk/logfile/");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String str = simpleDateFormat.format(new Date());
            builder.append(str);
            final File directory = new File(builder.toString());
            if (!directory.exists()) {
                directory.mkdirs();
            }

            builder.append("/").append(prefix).append("_log").append(".txt");
            File file = new File(builder.toString());
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }

            RandomAccessFile randomFile = new RandomAccessFile(builder.toString(), "rw");
            long fileLength = randomFile.length();
            // Seeking to the current length turns the "rw" open into an append, so earlier entries
            // are kept.
            randomFile.seek(fileLength);
            // This separator goes before every entry, so the first entry in a new file also begins
            // with it.
            randomFile.writeBytes("\n\r");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
            str = sdf.format(System.currentTimeMillis());
            content = str + ":" + content;
            // getBytes uses the platform default charset.
            randomFile.write(content.getBytes());
            randomFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void writeIMSDKLog(String content) {
        if (LogIM.isLog) {
            writeLog(content, "IMSDK");
        }
    }

    public static void writeLog(final String content) {
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isLog is checked when the task runs, not when it is queued.
                if (LogIM.isLog) {
                    String prefix = "TCYSDK";
                    FileLog.writeLog(content, prefix);
                }
            }
        });
    }

    public static long getcurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
