package com.uc108.mobile.ctdatareporter.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.PositionData;

public class Tools {

	/**
	 * 最近一次定位所在的区域（区县，没有时取城市），未定位时为空串
	 */
	public static String getGpsarea() {
		PositionData position = UserDataCenter.getInstance().getPositionData();
		if (position == null) {
			return "";
		}
		if (position.DistrictCode != null && !position.DistrictCode.equals("")) {
			return position.DistrictCode;
		}
		return position.CityCode == null ? "" : position.CityCode;
	}

	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
