/*
 * Process-wide IM settings held in one lazily created instance. On creation it tries to read a
 * debug port from IMConfig.txt under external storage and keeps the default when that fails. The
 * other settings are plain in-memory values with getters and setters.
 */
package com.beldaro.manager;

import android.os.Environment;

import com.beldaro.tools.FileUtils;

public class CtIMConfig {

    private static CtIMConfig ctIMConfig;

    /**
     * Falls back to this value whenever the config file can't be read or parsed.
     */
    private int friendDebugPort = 1505;

    public boolean isPreRelease() {
        return isPreRelease;
    }

    public void setPreRelease(boolean preRelease) {
        isPreRelease = preRelease;
    }

    /**
     * LogIM and IMSDKConfigJsonReader read this inside static initializers. Once those classes
     * have loaded, changing it no longer affects them.
     */
    private boolean isPreRelease = false;

    /**
     * In seconds. CallBackManager multiplies it by 1000 before comparing it with millisecond ages.
     */
    private int overtime = 10;

    private int loadMessagesCount = 20;

    private boolean isNeesImage;

    private boolean isNeedVoice;


    private CtIMConfig() {
        String imPort;
        try {
            // Any failure, such as a missing file, unreadable storage or non-numeric text, is
            // caught below and restores the default port.
            imPort = FileUtils.readFile(Environment.getExternalStorageDirectory() + "/tcy/tcysdk/imdata/" + "config" + "/IMConfig.txt");
            friendDebugPort = (int) Integer.parseInt(imPort);
        }catch (Exception e){
            friendDebugPort = 1505;
        }
    }

    public static CtIMConfig getInstance() {
        if (ctIMConfig == null) {
            ctIMConfig = new CtIMConfig();
        }
        return ctIMConfig;
    }


    public int getLoadMessagesCount() {
        return loadMessagesCount;
    }

    public void setLoadMessagesCount(int loadMessagesCount) {
        this.loadMessagesCount = loadMessagesCount;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public boolean getIsNeesImage() {
        return isNeesImage;
    }

    public void setIsNeedImage(boolean isNeesImage) {
        this.isNeesImage = isNeesImage;
    }

    public boolean getIsNeedVoice() {
        return isNeedVoice;
    }

    public void setIsNeedVoice(boolean isNeedVoice) {
        this.isNeedVoice = isNeedVoice;
    }

    public int getFriendDebugPort() {
        return friendDebugPort;
    }
}
