package com.uc108.mobile.commentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CtCommentToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(1);
    private final WriteCallback callback = new WriteCallback() {
        public void onSuccess() { results.add(0); }
        public void onError(int errno, String message) { results.add(errno); }
    };

    private File apk() throws Exception {
        File apk = tmp.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        return apk;
    }

    @Test
    public void encryptedCommentRoundTripsThroughTheApk() throws Exception {
        File apk = apk();
        String comment = "{\"tcy_package\":\"{\\\"tcy_channel\\\":\\\"11\\\"}\"}";
        CtCommentTool.writeApkComment(apk.getPath(), comment, callback);
        assertEquals(0, (int) results.poll(5, TimeUnit.SECONDS));
        assertEquals(comment, CtCommentTool.getApkComment(apk.getPath()));
        assertEquals("{\"tcy_channel\":\"11\"}", CtCommentTool.getApkCommentValueByKey(apk.getPath(), "tcy_package"));
        assertEquals(1, new ZipFile(apk).size());

        CtCommentTool.writeApkComment(tmp.getRoot() + "/none.apk", comment, callback);
        assertEquals(5, (int) results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aShorterCommentReplacesTheLongerOneWhole() throws Exception {
        File apk = apk();
        assertTrue(CtCommentTool.writeApkComment(apk.getPath(), "{\"tcy_package\":\"a comment longer than the next two\"}"));
        CtCommentTool.writeApkComment(apk.getPath(), "{\"tcy_package\":\"shorter\"}", callback);
        assertEquals(0, (int) results.poll(5, TimeUnit.SECONDS));
        assertEquals("{\"tcy_package\":\"shorter\"}", CtCommentTool.getApkComment(apk.getPath()));
        assertTrue(CtCommentTool.writeApkComment(apk.getPath(), "{}"));
        assertEquals("{}", CtCommentTool.getApkComment(apk.getPath()));
        assertEquals(1, new ZipFile(apk).size());
    }
}
