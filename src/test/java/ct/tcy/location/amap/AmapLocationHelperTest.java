package ct.tcy.location.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;
import ct.tcy.location.ui.LocationActivity;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.libpluginLBS.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationHelperTest {
    private Application app;
    private final BlockingQueue<TcyLocation> fixes = new ArrayBlockingQueue<TcyLocation>(10);
    private final TcyLocationListener listener = new TcyLocationListener() {
        @Override
        public void onLocationChanged(TcyLocation tcyLocation) {
            fixes.add(tcyLocation);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AmapLocationHelper._instance = null;
    }

    /** A fix the device hands the AMap client's listener. */
    private static AMapLocation fix(double lat, double lng, String province) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setProvince(province);
        location.setCity("杭州市");
        return location;
    }

    /** The AMap client, noting when the helper stops it (AMap cannot stop its GPS part on Robolectric's SDK 35). */
    static class Client extends AMapLocationClient {
        boolean started = true;

        Client(Context context) {
            super(context);
        }

        @Override
        public void stopLocation() {
            started = false;
        }
    }

    @Test
    public void fixReachesListenersAndIsStored() throws Exception {
        TcyLocationManager.addTcyLocationListener(app, listener);
        AmapLocationHelper.getInstance(app).onLocationChanged(fix(30.25, 120.17, "浙江省"));

        TcyLocation got = fixes.poll(5, TimeUnit.SECONDS);
        assertEquals(30.25, got.getLatitude(), 0);
        assertEquals("浙江省", got.getProvince());
        assertSame(got, TcyLocationManager.getLastTcyLocation());
    }

    @Test
    public void failuresStopLocationAfterForbidNumber() throws Exception {
        TcyLocationManager.addTcyLocationListener(app, listener, true);
        AmapLocationHelper helper = AmapLocationHelper.getInstance(app);
        Client client = new Client(app);
        Field f = AmapLocationHelper.class.getDeclaredField("locationClient");
        f.setAccessible(true);
        f.set(helper, client);
        helper.onLocationChanged(fix(0, 0, ""));
        helper.onLocationChanged(null);
        helper.onLocationChanged(fix(30.25, 120.17, "浙江省")); // a fix between failures: they count afresh
        helper.onLocationChanged(fix(0, 0, ""));
        helper.onLocationChanged(null);
        assertTrue(client.started);
        helper.onLocationChanged(fix(0, 0, ""));   // forbid_number = 3 in the manifest
        assertFalse(client.started);
        assertEquals(0, fixes.poll(5, TimeUnit.SECONDS).getLatitude(), 0);
    }

    @Test
    public void serviceOffThenPermissionDeniedOpenLocationActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        assertTrue(TcyLocationManager.openLocationService(game, "查看附近的人"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("startFlag", 0));

        shadowOf(lm).setLocationEnabled(true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(TcyLocationManager.openLocationService(game, "查看附近的人"));
        intent = shadowOf(game).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("startFlag", 0));
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("查看附近的人", ((TextView) activity.findViewById(R.id.comment_TextView)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(TcyLocationManager.openLocationService(game, "查看附近的人"));
    }
}
