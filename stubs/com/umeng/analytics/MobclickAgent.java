// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): it sends nothing anywhere; it keeps each call it
// is given, in order, as one line ("onEvent(id, {k=v})") in CALLS, which a run or a test can read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    protected static void record(String name, Object... args) {
        String a = Arrays.deepToString(args);
        CALLS.add(name + "(" + a.substring(1, a.length() - 1) + ")");
    }

    public enum EScenarioType { E_UM_NORMAL, E_UM_GAME, E_UM_ANALYTICS_OEM, E_UM_GAME_OEM }

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) { record("startWithConfigure", config.appKey, config.channelId); }
    public static void setWrapper(String name, String version) { record("setWrapper", name, version); }
    public static void setSecret(Context context, String secret) { record("setSecret", secret); }
    public static void onResume(Context context) { record("onResume"); }
    public static void onPause(Context context) { record("onPause"); }
    public static void setScenarioType(Context context, EScenarioType type) { record("setScenarioType", type); }
    public static void setSessionContinueMillis(long millis) { record("setSessionContinueMillis", millis); }
    public static void setCatchUncaughtExceptions(boolean value) { record("setCatchUncaughtExceptions", value); }
    public static void reportError(Context context, String error) { record("reportError", error); }
    public static void reportError(Context context, Throwable error) { record("reportError", String.valueOf(error)); }
    public static void onEvent(Context context, String id) { record("onEvent", id); }
    public static void onEvent(Context context, String id, Map<String, String> map) { record("onEvent", id, map); }
    public static void onEvent(Context context, String id, String label) { record("onEvent", id, label); }
    public static void onEventValue(Context context, String id, Map<String, String> map, int value) { record("onEventValue", id, map, value); }
    public static void onPageStart(String page) { record("onPageStart", page); }
    public static void onPageEnd(String page) { record("onPageEnd", page); }
    public static void onProfileSignIn(String puid) { record("onProfileSignIn", puid); }
    public static void onProfileSignIn(String provider, String puid) { record("onProfileSignIn", provider, puid); }
    public static void onProfileSignOff() { record("onProfileSignOff"); }
    public static void onKillProcess(Context context) { record("onKillProcess"); }
    public static void openActivityDurationTrack(boolean open) { record("openActivityDurationTrack", open); }
    public static void enableEncrypt(boolean enable) { record("enableEncrypt", enable); }
}
