/*
 * Writes SDK messages to logcat under a single tag, showing debug and info only in the dev
 * configuration, and appends free-text entries to a daily file on external storage. The public
 * writeLog only enqueues the work; a single-thread executor runs the private writer, so file
 * writes happen one at a time in submission order.
 */
package com.ct108.sdk.core;

import android.os.Environment;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKLogger {

    private final static String TAG = "CT108SDK";

    private static ExecutorService mLogThreadPool = Executors.newSingleThreadExecutor();

    public static void debug(String string) {
        // Depends on CT108SDKManager having a configurator; warn and error below log whatever the
        // configuration.
        if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
            Log.d(TAG, string);
        }
    }

    public static void info(String string) {
        if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
            Log.i(TAG, string);
        }
    }

    public static void warn(String string) {
        Log.w(TAG, string);
    }

    public static void error(String string) {
        Log.e(TAG, string);
    }
    

    
	private static void writeLog(String str, String folderName) {
		try {
			// Builds <external storage>/tcy/tcysdk/logfile/<yyyy-MM-dd>/<folderName>_log.txt, so
			// each day gets a new folder and the public overload writes to dev_log.txt.
			String filePath = Environment.getExternalStorageDirectory() + "/";
			StringBuilder sbStr = new StringBuilder(filePath);
			sbStr.append("tcy/tcysdk/logfile/");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			sbStr.append(sdf.format(new Date()));
			File folderFile = new File(sbStr.toString());
			if (!folderFile.exists()) {
				folderFile.mkdirs();
			}
			sbStr.append("/");
			sbStr.append(folderName);
			sbStr.append("_log.txt");

			File fileName = new File(sbStr.toString());

			if (!fileName.exists()) {
				if (!fileName.getParentFile().exists()) {
					fileName.getParentFile().mkdirs();
				}
				fileName.createNewFile();
			}

			// Seeks to the end to append. Each entry is a "\n\r" separator followed by a
			// "yyyy/MM/dd HH:mm:ss:SSS:" timestamp and the message. Any failure is printed and
			// swallowed.
			RandomAccessFile randomFile = new RandomAccessFile(
					sbStr.toString(), "rw");
			long fileLength = randomFile.length();
			randomFile.seek(fileLength);
			randomFile.writeBytes("\n\r");

			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss:SSS");
			String curTime = sdf2.format(System.currentTimeMillis());

			randomFile.write((curTime + ":" + str).getBytes());
			randomFile.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void writeLog(final String str) {
		if(mLogThreadPool != null)
			mLogThreadPool.execute(new Runnable() {
	
				@Override
				public void run() {
					writeLog(str, "dev");
				}
	
			});
	}
}
