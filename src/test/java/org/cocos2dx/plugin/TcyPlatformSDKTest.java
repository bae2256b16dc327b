package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.PositionData;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TcyPlatformSDKTest {

    /** The game reads the answer's fields by name. */
    private static String where(Object location) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String name : new String[]{"province", "city", "district"}) {
            Field f = location.getClass().getDeclaredField(name);
            f.setAccessible(true);
            s.append(f.get(location)).append('/');
        }
        return s.toString();
    }

    @Test
    public void appLocationIsEmptyUntilThePositionIsKnown() throws Exception {
        InterfaceTcyPlatform platform = new TcyPlatformSDK(RuntimeEnvironment.getApplication());
        assertEquals("///", where(platform.getAppLocation()));

        PositionData position = new PositionData();   // the LBS answer, kept as ActionStartLocation keeps it
        position.ProvinceName = "浙江省";
        position.CityName = "杭州市";
        position.DistrictName = "西湖区";
        UserDataCenter.getInstance().setPositionData(position);
        assertEquals("浙江省/杭州市/西湖区/", where(platform.getAppLocation()));
    }
}
