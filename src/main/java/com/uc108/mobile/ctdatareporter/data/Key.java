package com.uc108.mobile.ctdatareporter.data;

/**
 * 上报策略的字段名，也是本地保存策略时用的键
 */
public class Key {
	public static final String FAILEDCOOLDOWN = "FailedCoolDown";
	public static final String FAILEDRETRYCOUNT = "FailedRetryCount";
	public static final String GPSCOOLDOWN = "GpsCoolDown";
	public static final String GPSFAILRETRYCOUNT = "GpsFailRetryCount";
}
