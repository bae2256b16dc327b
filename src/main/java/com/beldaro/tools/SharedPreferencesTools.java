/*
 * Stores and reads string values in one private SharedPreferences file. save writes every map
 * entry as its toString() value and commits them together. Reads go through the application
 * context.
 */
package com.beldaro.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesTools {

    public static void save(Context context, HashMap<String,Object> hashMap){
        SharedPreferences mySharedPreferences = context.getSharedPreferences("com.uc108.mobile.tcypromote",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        Set<Map.Entry<String, Object>> entryseSet = hashMap.entrySet();
        for (Map.Entry<String, Object> entry : entryseSet) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // Every value is stored as a string, so numbers and booleans come back as text.
            editor.putString(entry.getKey(),entry.getValue().toString());
        }
        // commit writes synchronously and blocks the caller until the data is saved.
        editor.commit();
    }

    public static String getSharedPreferencesValue(Context context,String key){
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
                "com.uc108.mobile.tcypromote", Activity.MODE_PRIVATE);
        // A missing key returns "0".
        String value=pref.getString(key,"0");
        return value;
    }

}
