/*
 * Process-wide singleton that holds four retry and cooldown settings for reporting. Each getter
 * loads its value from DataReportSharedPreferences on first use, falls back to the built-in
 * default, and caches the result. Each setter updates the cache and also writes to preferences, so
 * the values survive restarts.
 */
package com.uc108.mobile.ctdatareporter.data;

import com.uc108.mobile.ctdatareporter.tools.DataReportSharedPreferences;

public class DataReportConfig {
    /**
     * Defaults passed to getIntValue when the key has no stored value.
     */
    private static final int GPSFAILEDRETRYCOUNT = 3;
    private static final int GPSCOOLDOWN = 120;
    private static final int FAILEDRETRYCOUNT = 2;
    private static final int FALIEDCOOLDOWN = 60;

    private static DataReportConfig dataReportConfig = new DataReportConfig();
    private DataReportConfig(){

    }
    public static DataReportConfig getInstance(){
        return dataReportConfig;
    }
    /**
     * Zero means "not loaded yet", so a stored 0 is read from preferences again on every call
     * instead of being cached.
     */
    private int gpsFaildRetryCount;
    private int gpsCoolDown;
    private int failedRetryCount;
    private int failedCoolDown;
    public int getGpsFaildRetryCount() {
        // Example: with nothing stored, the first call caches 3 and later calls return it without
        // touching preferences.
        if(gpsFaildRetryCount==0){
            gpsFaildRetryCount = DataReportSharedPreferences.getIntValue(Key.GPSFAILRETRYCOUNT, GPSFAILEDRETRYCOUNT);
        }
        return gpsFaildRetryCount;
    }
    public int getGpsCoolDown() {
        if(gpsCoolDown==0){
            gpsCoolDown = DataReportSharedPreferences.getIntValue(Key.GPSCOOLDOWN, GPSCOOLDOWN);
        }
        return gpsCoolDown;
    }
    public int getFailedRetryCount() {
        if(failedRetryCount==0){
            failedRetryCount = DataReportSharedPreferences.getIntValue(Key.FAILEDRETRYCOUNT, FAILEDRETRYCOUNT);
        }
        return failedRetryCount;
    }
    public int getFailedCoolDown() {
        if(failedCoolDown==0){
            failedCoolDown = DataReportSharedPreferences.getIntValue(Key.FAILEDCOOLDOWN, FALIEDCOOLDOWN);
        }
        return failedCoolDown;
    }
    /**
     * Writes memory first, then preferences, so later getters return the new value without reading
     * it back.
     */
    public void setFailedCoolDown(int failedCoolDown) {
        this.failedCoolDown = failedCoolDown;
        DataReportSharedPreferences.setIntValue(Key.FAILEDCOOLDOWN, failedCoolDown);
    }
    public void setFailedRetryCount(int failedRetryCount) {
        this.failedRetryCount = failedRetryCount;
        DataReportSharedPreferences.setIntValue(Key.FAILEDRETRYCOUNT, failedRetryCount);
    }
    public void setGpsFaildRetryCount(int gpsFaildRetryCount) {
        this.gpsFaildRetryCount = gpsFaildRetryCount;
        DataReportSharedPreferences.setIntValue(Key.GPSFAILRETRYCOUNT, gpsFaildRetryCount);
    }
    public void setGpsCoolDown(int gpsCoolDown) {
        this.gpsCoolDown = gpsCoolDown;
        DataReportSharedPreferences.setIntValue(Key.GPSCOOLDOWN, gpsCoolDown);
    }
}
