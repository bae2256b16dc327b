package com.uc108.mobile.mdevicebase;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备标识：网卡地址、IMEI、IMSI、SIM卡序列号、AndroidId，
 * 以及保存在SD卡和应用目录里的账号密钥文件（记录设备标识和大厅唯一标识，卸载重装后仍可找回）
 */
public class Identification {
    private static final String ACCOUNT_KEY_DIR = "tcy/.usldir";
    private static final String ACCOUNT_KEY_FILE = "accountkey.dat";

    private final Context context;

    public static class HardwareInfo {
        public String deviceID = "";
        public String androidID = "";
        public String hallUniqueID = "";
    }

    public Identification(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getMacAddess() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceId() {
        try {
            String id = getTelephony().getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            String id = getTelephony().getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSimSerialNumber() {
        try {
            String id = getTelephony().getSimSerialNumber();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getLine1Number() {
        try {
            String id = getTelephony().getLine1Number();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 大厅唯一标识：第一次使用时生成，保存在账号密钥文件里
     */
    public String getHallUniqueID() {
        prepareHardwareIDInfoFiles();
        return getHardwareInfoByAccountKeyFile(getAccountKeyFilePathInside()).hallUniqueID;
    }

    /**
     * 硬件标识：网卡地址、IMEI、AndroidId的MD5
     */
    public String getHardID() {
        return md5(getMacAddess() + getDeviceId() + getAndroidId());
    }

    public String getAccountKeyFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ACCOUNT_KEY_DIR + "/"
                + ACCOUNT_KEY_FILE;
    }

    public String getAccountKeyFilePathInside() {
        return context.getFilesDir().getAbsolutePath() + "/" + ACCOUNT_KEY_FILE;
    }

    /**
     * 读取账号密钥文件，文件不存在或损坏时各项为空串
     */
    public HardwareInfo getHardwareInfoByAccountKeyFile(String path) {
        HardwareInfo info = new HardwareInfo();
        try {
            JSONObject json = new JSONObject(readFile(path));
            info.deviceID = json.optString("deviceID");
            info.androidID = json.optString("androidID");
            info.hallUniqueID = json.optString("hallUniqueID");
        } catch (IOException e) {
            // 没有文件
        } catch (JSONException e) {
            // 文件损坏
        }
        return info;
    }

    /**
     * 准备两份账号密钥文件：缺一份时从另一份复制，都没有时用当前设备标识新建
     */
    public void prepareHardwareIDInfoFiles() {
        String sd = getAccountKeyFilePath();
        String inside = getAccountKeyFilePathInside();
        boolean hasSd = new File(sd).exists();
        boolean hasInside = new File(inside).exists();
        if (hasInside && !hasSd) {
            copyFile(inside, sd);
        } else if (hasSd && !hasInside) {
            copyFile(sd, inside);
        } else if (!hasSd) {
            try {
                JSONObject json = new JSONObject();
                json.put("deviceID", getDeviceId());
                json.put("androidID", getAndroidId());
                json.put("hallUniqueID", UUID.randomUUID().toString().replace("-", ""));
                writeFile(inside, json.toString());
                copyFile(inside, sd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void copyFile(String src, String dst) {
        try {
            writeFile(dst, readFile(src));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private TelephonyManager getTelephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[(int) new File(path).length()];
            int off = 0;
            int len;
            while (off < buffer.length && (len = in.read(buffer, off, buffer.length - off)) > 0) {
                off += len;
            }
            return new String(buffer, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
