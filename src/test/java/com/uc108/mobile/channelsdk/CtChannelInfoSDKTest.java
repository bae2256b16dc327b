package com.uc108.mobile.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;

import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.commentsdk.SingleThreadExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtChannelInfoSDKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app as installed from the given APK file, channel info read afresh as at a new start. */
    private String start(final File apk, boolean debug) throws Exception {
        CtChannelInfoSDK sdk = fresh();
        sdk.init(new ContextWrapper(app) {
            public String getPackageCodePath() { return apk.getPath(); }
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.sourceDir = apk.getPath();
                return info;
            }
        }, debug);
        SingleThreadExecutor.getInstance().submit(new Runnable() { public void run() { } }).get();
        return sdk.getTcyChannel() + " " + sdk.getTcyPromoter() + " " + sdk.getTcyPayChannel() + " " + sdk.getTcyUmengChannel();
    }

    /** The SDK as at a new start, before anything has read the channel info. */
    private static CtChannelInfoSDK fresh() throws Exception {
        Field single = CtChannelInfoSDK.class.getDeclaredField("channelSDK");
        single.setAccessible(true);
        single.set(null, null);
        return CtChannelInfoSDK.getInstance();
    }

    private File apk(String... entries) throws Exception {
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) zip.putNextEntry(new ZipEntry(entry));
        }
        return apk;
    }

    private static String read(File file) throws Exception {
        try (Scanner s = new Scanner(file)) { return s.nextLine(); }
    }

    @Test
    public void commentFirstThenPromoterFileMetaInfAndMetaData() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = apk("META-INF/tcyrecommender_55", "META-INF/tcychannel_66");
        assertTrue(CtCommentTool.writeApkComment(apk.getPath(), "{\"tcy_package\":\"{\\\"tcy_channel\\\":11,"
                + "\\\"tcy_promoter\\\":22,\\\"tcy_pay_channel\\\":33,\\\"tcy_umeng_channel\\\":\\\"u\\\"}\"}"));
        assertEquals("11 22 33 u", start(apk, false));
        String file = app.getPackageName() + ".txt";
        assertEquals("{tcy_promoter=22}", read(new File(app.getFilesDir(), file)));
        assertEquals("{tcy_promoter=22}", read(new File(Environment.getExternalStorageDirectory(), "TCY/." + file)));

        assertTrue(CtCommentTool.deleteApkComment(apk.getPath()));
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "m");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("55 22 66 m", start(apk, false));
    }

    @Test
    public void defaultsWhenNothingIsFound() throws Exception {
        assertEquals("310200 310198 10003 谁漏的", start(apk("classes.dex"), true));
        assertEquals("123665370", fresh().getTcyChannel()); // asked before init
    }
}
