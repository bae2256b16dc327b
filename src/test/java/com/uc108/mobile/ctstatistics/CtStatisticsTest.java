package com.uc108.mobile.ctstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtStatisticsTest {
    @Before
    public void noPlugins() throws Exception {
        Field f = CtStatistics.class.getDeclaredField("ctStatisticsMethodArrayList");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        MobclickAgent.CALLS.clear();
    }

    @Test
    public void configuredPluginReceivesTheCalls() {
        CtStatistics.init(RuntimeEnvironment.getApplication(), null);
        assertTrue(CtStatistics.isValid());
        CtStatistics.onEvent("login");
        CtStatistics.pay(6.0, 60.0, 1);
        CtStatistics.onPageStart("hall");
        CtStatistics.onProfileSignIn("u1");
        assertEquals(Arrays.asList("init()", "onEvent(login)", "pay(6.0, 60.0, 1)", "onPageStart(hall)",
                "onProfileSignIn(u1)"), MobclickAgent.CALLS);
    }

    @Test
    public void missingConfigLeavesNoPlugin() throws Exception {
        File config = new File(getClass().getResource("/assets/ctstatisticsconfig.json").toURI());
        File away = new File(config.getPath() + ".away");
        assertTrue(config.renameTo(away));
        try {
            CtStatistics.init(RuntimeEnvironment.getApplication(), null);
        } finally {
            away.renameTo(config);
        }
        assertFalse(CtStatistics.isValid());
        CtStatistics.onEvent("login");
        assertTrue(MobclickAgent.CALLS.isEmpty());
    }
}
