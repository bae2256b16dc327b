/*
 * Transparent dialog-style activity that lets the user take a photo or pick one from the gallery.
 * The image is cropped to a 500 by 500 square JPEG at the final path, and that path goes to
 * AvatarUploader.uploadImg. File paths come from the launch intent's bundle extra, or from saved
 * state after recreation, and each step's request code is routed through onActivityResult. A
 * result that is not OK ends the activity; otherwise the uploader finishes it once the upload
 * resolves.
 */
package com.ct108.sdk.avatarUploader.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.ct108.sdk.avatarUploader.util.Utils;

import java.io.File;

public class SelectPhotoDialogActivity extends Activity {
    private static final int PHOTO_REQUEST_TAKEPHOTO = 101;//拍摄照片
    private static final int PHOTO_REQUEST_GALLERY = 102;//选择相册
    private static final int PHOTO_REQUEST_CUT = 103;//选完图片就马上裁剪

    /**
     * Created lazily from the paths, so the same File serves as the camera output and the crop
     * input.
     */
    File tempFile;//第一次拍摄后保存照片
    File finalFile;//最终完工的头像

    String tempFilePath = "";
    String finalFilePath = "";

    Bundle bundle = null;

    private int currentState = 0;//最近一次发起的请求码，0表示尚未发起

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("avatar", "onCreate");

        // Holds the saved state, null on first launch, so that initFile can tell a restore from a
        // fresh start; it must be set before initFile runs.
        bundle = savedInstanceState;
        initFile();

        // True only on recreation; by this point initFile has read the paths from this bundle when
        // it held them.
        if (savedInstanceState != null) {
            Log.d("avatar", "onRestoreInstanceState");
            onActivityResult(currentState, Activity.RESULT_OK, null);
        }


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(Utils.getIdByName(this, "layout", "au_select_photo_dialog_activity"));

        // View ids are resolved by name at run time; cancel ends the activity without uploading or
        // calling back.
        findViewById(Utils.getIdByName(SelectPhotoDialogActivity.this,"id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPhotoDialogActivity.this.finish();
            }
        });

        // 打开照相
        findViewById(Utils.getIdByName(SelectPhotoDialogActivity.this, "id", "btn_camera")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempFile == null) {
                    tempFile = new File(tempFilePath);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size shot to tempFile instead of returning a
                // thumbnail, and the crop step then reads that file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                currentState = PHOTO_REQUEST_TAKEPHOTO;
                try {
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SelectPhotoDialogActivity.this, "没有合适的相机程序", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 从相册获取图片
        findViewById(Utils.getIdByName(SelectPhotoDialogActivity.this, "id", "btn_photo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on external images returns the chosen image's content Uri in the
                // result data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                currentState = PHOTO_REQUEST_GALLERY;
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("avatar", "onActivityResult");

        // A cancelled or failed camera, gallery or crop step ends the flow with no upload and no
        // callback.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                currentState = PHOTO_REQUEST_CUT;
                Log.d("avatar", "PHOTO_REQUEST_TAKEPHOTO");
                if (tempFile == null) {
                    tempFile = new File(tempFilePath);
                }
                // Crops the camera file to 500 by 500.
                startPhotoZoom(Uri.fromFile(tempFile), 500);
                break;

            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                currentState = PHOTO_REQUEST_CUT;
                // A gallery result without data has nothing to crop, so the flow ends.
                if (data != null) {
                    startPhotoZoom(data.getData(), 500);
                }else{
                    finish();
                }
                break;

            case PHOTO_REQUEST_CUT:// 返回的结果
                if (finalFilePath != null) {
                    // The activity is passed in so the uploader can finish it when the upload
                    // resolves; until then it stays alive to host the progress dialog.
                    AvatarUploader.uploadImg(SelectPhotoDialogActivity.this, finalFilePath);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片 的方法
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the crop activity for a square image (aspect 1:1) scaled to size by size pixels;
        // for example, 500 gives 500 by 500.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of putting a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);

        if (finalFile == null) {
            finalFile = new File(finalFilePath);
        }

        // The output goes to finalFilePath, which is what the PHOTO_REQUEST_CUT branch uploads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(finalFile));
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        Log.d("avatar", "startActivityForResult：PHOTO_REQUEST_CUT");
        try {
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (ActivityNotFoundException ex) {
            // Unlike the camera case, a missing cropper ends the activity.
            Toast.makeText(SelectPhotoDialogActivity.this, "没有合适的裁剪程序", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    private void initFile() {
        // A saved bundle with a non-empty tempFilePath means the activity was recreated, so the
        // paths and the uploader's statics come from it. Otherwise the paths come from the extra
        // built by AvatarUploader, which must be present.
        if ((bundle != null) && (bundle.getString("tempFilePath") != null) && !bundle.getString("tempFilePath").equals("")) {
            finalFilePath = bundle.getString("finalFilePath");
            tempFilePath = bundle.getString("tempFilePath");
            AvatarUploader.onRestoreInstanceState(bundle);
        } else {
            // This local bundle shadows the field; only the launch intent's copy is read here.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            tempFilePath = bundle.getString("tempFilePath");
            finalFilePath = bundle.getString("finalFilePath");
        }
    }

    /**
     * 当activit异常被kill时进行状态的保存
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("avatar", "onSaveInstanceState");
        // Saves both paths and the uploader's statics into the bundle that initFile and
        // onRestoreInstanceState read.
        outState.putString("tempFilePath", tempFilePath);
        outState.putString("finalFilePath", finalFilePath);
        AvatarUploader.onSaveInstanceState(outState);
        Log.d("avatar", "onSaveInstanceStateOver");


    }

    /**
     * 异常恢复后进行状态的恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("avatar", "onRestoreInstanceState");
        // Fills the paths only when initFile left tempFilePath empty, so values already read in
        // onCreate are not overwritten.
        if (tempFilePath == null || tempFilePath.equals("")) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
            finalFilePath = savedInstanceState.getString("finalFilePath");
            AvatarUploader.onRestoreInstanceState(savedInstanceState);
        }
    }
}
