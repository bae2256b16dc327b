package com.uc108.mobile.ctdatareporter.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc108.mobile.ctdatareporter.model.BaseData;

public class NetWorkUtils {

	/**
	 * 当前网络类型：BaseData.NETWORK_*
	 */
	public static int getCurrentNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return BaseData.NETWORK_NULL;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return BaseData.NETWORK_WIFI;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return BaseData.NETWORK_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return BaseData.NETWORK_4G;
			default:
				return BaseData.NETWORK_3G;
		}
	}
}
