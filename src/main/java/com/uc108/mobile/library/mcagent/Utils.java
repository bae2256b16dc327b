/*
 * Reads a text asset and returns its lines joined with no separator, so lines "a" and "b" become
 * "ab"; returns null if the asset can't be opened or read.
 */
package com.uc108.mobile.library.mcagent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Utils {
	public static String getFromAssets(Context context, String fileName) {
		String result = null;

		try {
			InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bfr  = new BufferedReader(isr);

			result = "";
			String line;
			while((line = bfr.readLine()) != null) {
				result += line;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
