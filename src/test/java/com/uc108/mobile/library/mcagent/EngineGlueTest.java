package com.uc108.mobile.library.mcagent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;
import com.uc108.mobile.runtime.AppActivity;
import com.uc108.mobile.runtime.Host;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.ImageLoaderWrapper;
import org.cocos2dx.plugin.InterfaceImageLoader;
import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import game.GameStandIn;

/** The engine glue the game calls, with the game activity started by the platform (LaunchMode 2). */
@RunWith(RobolectricTestRunner.class)
public class EngineGlueTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppActivity> controller;

    @Before
    public void start() throws Exception {
        MCAgent.nativeInited = false;
        Intent intent = new Intent(app, AppActivity.class).putExtra("LaunchMode", 2).putExtra("type", 1)
                .putExtra("subtype", 3).putExtra("source", 2).putExtra("content", "room 7");
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        Host.idleUntil(() -> MCAgent.nativeInited);
        GameStandIn.LINES.clear();
    }

    private static String lines() {
        shadowOf(Looper.getMainLooper()).idle();
        return GameStandIn.LINES.toString();
    }

    @Test
    public void hostsResolveToThemselvesWithoutHttpDns() {
        assertEquals("api.gamehub.example", MCAgent.getHostIp("api.gamehub.example"));
        assertTrue(MCAgent.getIpList("api.gamehub.example", 42L));
        assertEquals("[game: valueCallback(api.gamehub.example, 42)]", lines());
    }

    @Test
    public void pluginsMadeByClassNameReportToTheGameOnTheGlThread() {
        Object plugin = PluginWrapper.initPlugin("org/cocos2dx/plugin/ImageLoaderSDK");
        ImageLoaderWrapper.onImageLoaderLoadOnlineResult((InterfaceImageLoader) plugin, "s1", 0, "/p.png");
        assertTrue(GameStandIn.LINES.isEmpty());
        assertEquals("[game: nativeOnImageLoaderLoadOnlineResult(org/cocos2dx/plugin/ImageLoaderSDK, s1, 0, /p.png)]", lines());
    }

    @Test
    public void launchParametersDirectoriesAndTheGamesValues() {
        LaunchParamInfo info = (LaunchParamInfo) BusinessUtils.getLaunchParamInfo();
        assertEquals(3, info.subtype);
        assertEquals("room 7", info.content);
        BusinessUtils.cleanLaunchParam();
        assertEquals(0, ((LaunchParamInfo) BusinessUtils.getLaunchParamInfo()).subtype);
        String writable = Cocos2dxHelper.getCocos2dxWritablePath();
        assertEquals(writable + "/Update/", BusinessUtils.getUpdateDirectory());
        assertTrue(new File(BusinessUtils.getCloakroomDirectory()).isDirectory());
        assertEquals(writable + "/gsss/", BusinessUtils.getRecommendInfoPath());
        assertEquals("gsss", BusinessUtils.getAppCode());
        assertEquals("1881234", BusinessUtils.getAppID());
        assertFalse(BusinessUtils.isModeAlone());
    }

    @Test
    public void platformAndGameTalkThroughBroadcasts() {
        BusinessUtils.notifyPlatform(3, "quit", "{}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.uc108.mobile.action.gameNotification", last.getAction());
        assertEquals(3, last.getIntExtra("code", 0));
        app.sendBroadcast(new Intent("com.uc108.mobile.action.tcyNotification").putExtra("code", 5).putExtra("msg", "hi"));
        app.sendBroadcast(new Intent("com.uc108.mobile.action.mLinkNotification").putExtra("code", 6).putExtra("extra", "x"));
        assertEquals("[game: nativeOnPlatformNotify(5, hi, null), game: nativeOnMLinkNotify(6, null, x)]", lines());
    }

    @Test
    public void shareLinksEncodeAndDecode() {
        String url = BusinessUtils.encodeShareUrl("{\"room\":7}");
        assertTrue(url, url.startsWith("http://share.example/invite?data="));
        String query = url.substring(url.indexOf('?') + 1);
        assertEquals("{\"room\":7}", BusinessUtils.decodeShareUrl(query));
        assertNull(BusinessUtils.decodeShareUrl(query + "0"));
    }

    @Test
    public void deviceValuesClipboardAndPing() {
        DeviceUtils.copyToClipboard("invite 42");
        assertEquals("invite 42", DeviceUtils.getClipboardContent());
        assertEquals("cocos2dlua", DeviceUtils.getMetaDataValue("android.app.lib_name", ""));
        assertEquals("none", DeviceUtils.getMetaDataValue("no.such.key", "none"));
        assertTrue(DeviceUtils.isAppInstalled(app.getPackageName()));
        assertFalse(DeviceUtils.ping("", 1));
        assertFalse(DeviceUtils.ping("{\"host\":\"-f\"}", 1));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(cm).setActiveNetworkInfo(lte);
        assertEquals(4, DeviceUtils.getNetWorkType());
    }

    @Test
    public void deviceChangesReachTheGameWhileItRuns() {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("level", 80));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, 3));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("[game: nativeOnGameBatteryInfoChanged({batteryState=2, batteryLevel=80}), "
                + "game: nativeOnGameWifiInfoChanged({wifiState=3, wifiLevel=0}), game: nativeOnGameNetworkInfoChanged()]", lines());
        MCAgent.endCocos();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(3, GameStandIn.LINES.size());
    }

    @Test
    public void lifecycleReachesThePluginsAndTheGame() {
        final List<String> events = new ArrayList<>();
        PluginListener listener = new PluginListener() {
            public void onResume() { events.add("resume"); }
            public void onPause() { events.add("pause"); }
            public void onDestroy() { events.add("destroy"); }
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return events.add("result " + requestCode);
            }
        };
        PluginWrapper.addListener(listener);
        AppActivity game = controller.pause().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        controller.resume();
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        game.terminateRuntime();
        assertEquals("[game: nativeKeyEvent(4, true), game: nativeRuntimeEnd()]", lines());
        controller.pause().stop().destroy();
        PluginWrapper.removeListener(listener);
        assertEquals("[pause, resume, result 7, pause, destroy]", events.toString());
        assertNull(MCAgent.activity);
        assertEquals("game: nativeReleaseAppDelegate()", GameStandIn.LINES.get(2));
    }
}
