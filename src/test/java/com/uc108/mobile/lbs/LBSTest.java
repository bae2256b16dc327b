package com.uc108.mobile.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;

import ct.tcy.location.TcyLocationManager;
import ct.tcy.location.amap.AmapLocationHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LBSTest {
    private Application app;
    private PlatformServer server;
    private final List<Object[]> answers = Collections.synchronizedList(new ArrayList<Object[]>());
    private final LBSListener listener = new LBSListener() {
        @Override
        public void onActionCompleted(boolean ok, String msg, HashMap<String, Object> data) {
            answers.add(new Object[]{ok, msg, data == null ? null : data.get("UserPoiInfo")});
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        noLocationYet();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** As at the app's start: no location way chosen, no location client, no fix (a later listener gets it at once). */
    private static void noLocationYet() throws Exception {
        for (Field f : new Field[]{TcyLocationManager.class.getDeclaredField("clazz"),
                TcyLocationManager.class.getDeclaredField("tcyLocationHelperInstance"),
                AmapLocationHelper.class.getDeclaredField("_instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper (the HTTP answers come through AsyncTask) until the listener has n answers. */
    private Object[] answer(int n) throws Exception {
        for (int i = 0; i < 300 && answers.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answers.get(n - 1);
    }

    private static AMapLocation fix(double lat, double lng, String province) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setProvince(province);
        return location;
    }

    @Test
    public void startLocationUploadsTheFixAndTheServerAnswersIt() throws Exception {
        server = PlatformServer.start();
        server.accounts.register("lbsuser", "secret1");
        CT108SDKManager.getInstance().initializeSDK(app);
        IdentityManager.getInstance().signIn(1234, "lbsuser", "secret1", null, null);
        for (int i = 0; i < 300 && !IdentityManager.getInstance().hasSignedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int me = server.accounts.user("lbsuser").id;
        new LBS().startLocation(listener);   // LBS.init not called
        assertEquals("caught exception", answer(1)[1]);
        LBS lbs = LBS.getInstance();
        lbs.init(app);

        lbs.startLocation(listener);   // a fix without address: geo/updateposition answers the position
        AmapLocationHelper.getInstance(app).onLocationChanged(fix(30.25, 120.17, null));
        PositionData pd = (PositionData) answer(2)[2];
        assertEquals(me, pd.UserID);
        assertEquals(30.25, pd.Latitude, 1e-9);

        noLocationYet();
        lbs.startLocation(listener);   // with address: answered at once, uploaded with updatepositioninfo
        AmapLocationHelper.getInstance(app).onLocationChanged(fix(30.26, 120.18, "浙江省"));
        assertEquals("浙江省", ((PositionData) answer(3)[2]).ProvinceName);

        for (int i = 0; i < 20 && !"浙江省".equals(pd.ProvinceName); i++) {   // once the upload is in
            lbs.getLBSInfoByUserID(me, listener);
            pd = (PositionData) answer(answers.size() + 1)[2];
        }
        assertEquals(30.26, pd.Latitude, 1e-9);
        lbs.getLBSInfo(listener);
        assertEquals("浙江省", ((PositionData) answer(answers.size() + 1)[2]).ProvinceName);
        lbs.getLBSInfoByUserID(me + 1, listener);    // nobody there
        Object[] none = answer(answers.size() + 1);
        assertTrue((Boolean) none[0]);
        assertNull(none[2]);
    }

    @Test
    public void aFixTheServerRefusesReachesTheListenerAsAFailure() throws Exception {
        server = PlatformServer.start();
        CT108SDKManager.getInstance().initializeSDK(app);
        LBS.getInstance().init(app);
        LBS.getInstance().startLocation(listener); // nobody signed in
        AmapLocationHelper.getInstance(app).onLocationChanged(fix(30.25, 120.17, null));
        assertEquals(Arrays.asList(false, "未登录", null), Arrays.asList(answer(1)));
    }
}
