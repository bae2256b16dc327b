/*
 * Integer preference storage backed by the preferences of the first Activity passed in. That
 * SharedPreferences object is cached in a static field and reused for every later call, whichever
 * activity is given.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.SharedPreferences;

public class PaySharedPreferences {
	
    static SharedPreferences settings = null;
	public static SharedPreferences getSettings(Activity act){
		
		if(settings==null)
			settings = act.getPreferences(Activity.MODE_PRIVATE);
		
		return settings;
	}
	
	public static int GetIntgerValue(Activity act, String Name,int defaultValue)
	{
		int value = getSettings(act).getInt(Name, defaultValue);
		
		return value;
	}
	
	public static int GetIntgerValue(Activity act, String Name)
	{
		int value = getSettings(act).getInt(Name, 0);
		
		return value;
	}
	
	public static void SetIntgerValue(Activity act, String Name, int value)
	{
		
		SharedPreferences.Editor e = getSettings(act).edit();
		e.putInt(Name, value);
		// commit writes synchronously before returning.
		e.commit();		
		
	}

}
