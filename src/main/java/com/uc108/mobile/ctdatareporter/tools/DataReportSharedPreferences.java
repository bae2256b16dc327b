package com.uc108.mobile.ctdatareporter.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.mobile.ctdatareporter.CtDataReporter;

/**
 * 数据上报的本地配置
 */
public class DataReportSharedPreferences {
	private static final String NAME = "ctdatareporter";

	private static SharedPreferences getPreferences() {
		return CtDataReporter.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void setIntValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
}
