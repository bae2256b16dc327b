package com.ct108.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;

public class PackageUtils {
    private static final String DEFAULT_RECOMMENDER = "100003";

    /**
     * 在应用包里按名字查找资源id
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 按名字取字符串资源，SDK未初始化或资源不存在时返回空串
     */
    public static String findStringByName(String name) {
        Context context = CT108SDKManager.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }
        int id = getIdByName(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 同城游推广员id：取包内配置的默认推广员
     */
    public static String getTcyRecommender(Context context, int gameId) {
        int id = getIdByName(context, "string", "tcyrecommender_default");
        String recommender = id == 0 ? null : context.getString(id);
        return TextUtils.isEmpty(recommender) ? DEFAULT_RECOMMENDER : recommender;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = CT108SDKManager.getInstance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
