package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;
import com.ct108.sdk.identity.IdentityManager;
import com.uc108.mobile.runtime.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploaderSDKTest extends GameTest {

    /** The game asks for an upload: the photo picker the uploader opens over the game. */
    private SelectPhotoDialogActivity picker(UploaderSDK uploader, String session) throws Exception {
        uploader.startUpload(1234, 0, "", session);   // the uploader takes the signed-in user from the SDK
        idle();
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        return Robolectric.buildActivity(SelectPhotoDialogActivity.class, intent).setup().get();
    }

    /** The person picks a photo of the gallery; the crop app writes its square to the output it is given. */
    private static byte[] pickAndCrop(SelectPhotoDialogActivity picker) throws Exception {
        picker.findViewById(picker.getResources().getIdentifier("btn_photo", "id", picker.getPackageName())).performClick();
        ShadowActivity shadow = shadowOf(picker);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), jpeg);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        return jpeg;
    }

    @Test
    public void photoIsCroppedUploadedAndBecomesThePortrait() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UploaderSDK uploader = (UploaderSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/UploaderSDK");
        SelectPhotoDialogActivity picker = picker(uploader, "u0");   // not signed in: the store refuses the upload
        pickAndCrop(picker);
        gameGets("nativeOnUploadComplete(org/cocos2dx/plugin/UploaderSDK, u0, 2, 上传失败, , )");
        assertTrue(picker.isFinishing());

        server.accounts.register("avataruser", "secret1");
        IdentityManager.getInstance().signIn(1234, "avataruser", "secret1", null, null);
        Host.idleUntil(() -> IdentityManager.getInstance().hasSignedIn());
        int me = server.accounts.user("avataruser").id;
        picker = picker(uploader, "u1");
        picker.findViewById(picker.getResources().getIdentifier("btn_cancel", "id", picker.getPackageName())).performClick();
        assertTrue(picker.isFinishing());

        picker = picker(uploader, "u2");
        byte[] jpeg = pickAndCrop(picker);
        gameGets("nativeOnUploadComplete(org/cocos2dx/plugin/UploaderSDK, u2, 1, , http://image-files.example/Portrait/");
        String key = server.portraits.portrait(me);
        assertArrayEquals(jpeg, server.files.get(key));
        assertTrue(reached(", u2, 1, , http://image-files.example/" + key + ", /"));
        assertFalse(reached(", u1, "));
        assertTrue(picker.isFinishing());
    }
}
