/*
 * Stores long and string values in one private SharedPreferences file, opened from the SDK context
 * on first use and reused after that. Each setter writes one key and commits it. Each getter
 * returns 0 or an empty string when the key is absent. Tcysdk must already hold a context before
 * any method here is called.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.tcysdk.Tcysdk;

/**
 * 一个保存小型键值对存储的key-value持久化数据库类
 * 该类只对外提供Long与String值的存取
 *
 */
public class TcySharedPreferences {

	private static final String TCYSHAREDPREFERENCES = "TcySharedPreferences";
	/**
	 * Stays null until the first getInstance call, then keeps the opened preferences for all later
	 * calls.
	 */
	private static SharedPreferences instance = null;

	// 获取该实例
	private static SharedPreferences getInstance() {
		if (instance == null) {
			instance = Tcysdk.getInstance().getContext()
					.getSharedPreferences(TCYSHAREDPREFERENCES, Context.MODE_PRIVATE);
		}
		return instance;
	}

	private static final long DEFAULT_LONG_VALUE = 0;
	private static final String DEFAULT_STRING_VALUE = "";


	/**
	 * 保存Long值
	 * @param key
	 * @param value
	 */
	public static void setLongValue(String key, long value) {
		SharedPreferences.Editor sharedata = getInstance().edit();
		sharedata.putLong(key, value);
		// commit writes the change synchronously before returning, so the value is on disk when
		// the setter ends.
		sharedata.commit();
	}
	
	/**
	 * 获取Long值
	 * @param key
	 * @return
	 */
	public static long getLongValue(String key) {
		// An unset key returns 0, so a caller cannot tell it apart from a stored 0.
		return getInstance().getLong(key, DEFAULT_LONG_VALUE);
	}
	
	/**
	 * 保存string值
	 * @param key
	 * @param value
	 */
	public static void setStringValue(String key, String value) {
		SharedPreferences.Editor sharedata = getInstance().edit();
		sharedata.putString(key, value);
		sharedata.commit();
	}
	
	/**
	 * 获取string值
	 * @param key
	 * @return
	 */
	public static String getStringValue(String key) {
		// An unset key returns an empty string, so a caller cannot tell it apart from a stored
		// empty value.
		return getInstance().getString(key, DEFAULT_STRING_VALUE);
	}

}
