package com.ct108.sdk.avatarUploader.util;

import android.content.Context;

public class Utils {

    /**
     * 在应用包里按名字查找资源id
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
