/*
 * Reads the integer meta-data entry named tencentappid from the app's manifest and returns it as a
 * decimal string, or null when the package lookup fails.
 */
package com.uc108.mobile.qqjar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CtQQHelper {
	
	public static String getQQAppID(Context context){
		
		String ret=null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
				    .getApplicationInfo(context.getApplicationContext().getPackageName(),
				    PackageManager.GET_META_DATA);
			
				// A missing key yields getInt's default of 0, so the result is "0".
				ret=""+appInfo.metaData.getInt("tencentappid");
				
	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 

		
		return ret;
	}

}
