/*
 * Drives an avatar change for the signed-in user. startUpload reads the app id, user id, access
 * token and dev flag from the SDK managers into static fields, builds a temporary and a final JPEG
 * path, and opens the photo selection activity with them. When that activity has a cropped image,
 * it calls uploadImg. uploadImg stores the file in cloud storage under a portrait prefix, then
 * posts the returned key to the avatar service on a background task. Each outcome goes through the
 * single static Callback, and the selection activity is finished afterwards.
 */
package com.ct108.sdk.avatarUploader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;
import com.ct108.sdk.avatarUploader.util.Utils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * All state is static, so only one upload flow is tracked at a time; a second startUpload
 * overwrites the callback and context of the first.
 */
public class AvatarUploader {
    private static final String TAG = AvatarUploader.class.getSimpleName();

    /**
     * Receives every result. It is set by startUpload and read inside posted runnables, so it must
     * still be set when the upload ends.
     */
    private static Callback mcallback;
    /**
     * Supplies the package name for the paths and the failure strings. It is cleared once the
     * avatar service attempt finishes, after which onFailed returns without reporting.
     */
    private static Context mcontext;

    /**
     * Set to false by onRestoreInstanceState, so after a state restore the progress dialog is
     * built but not shown.
     */
    private static boolean isDialogNeedShow = true;
    /**
     * Credentials used by uploadImg. startUpload or onRestoreInstanceState must fill them first,
     * or the requests carry null and zero values.
     */
    private static String appid;
    private static int userId;
    private static String accessToken;
    private static boolean debug;

    /**
     * Both methods run on the thread that called uploadImg. onSuccess gets the public image URL
     * and the local cropped file path. onFailure gets a user-facing message, plus the storage
     * error text or null when the failure came from the avatar service or a local error.
     */
    public interface Callback {
        void onSuccess(String url, String filePath);

        void onFailure(String content, String e);
    }

    @SuppressWarnings("unused")
    @Deprecated
    public static void startUpload(final Context context, final String appId, final int userId, final String accessToken, boolean isDebug,
                                   final Callback callback) {
        mcallback = callback;
        // Must be set before getBundle, which reads its package name.
        mcontext = context;

        // The stored credentials are read from the SDK managers at call time, so the SDK must
        // already hold app info, a user profile and an identity.
        appid = CT108SDKManager.getInstance().getAppInfo().getAppId();
        AvatarUploader.userId = ProfileManager.getInstance().getUserProfile().getUserId();
        AvatarUploader.accessToken = IdentityManager.getInstance().getUserIdentity().getAccessToken();
        debug = CT108SDKManager.getInstance().getConfigurator().isDev();

        Intent intent = new Intent(context, SelectPhotoDialogActivity.class);
        getBundle();
        // The activity gets both paths in a nested bundle extra named bundle, which its initFile
        // reads.
        intent.putExtra("bundle", getBundle());
        context.startActivity(intent);
    }

    /**
     * 文件需要返回的结果文件地址
     * @return
     */
    private static Bundle getBundle() {
        Bundle bundle = new Bundle();
        String path = "";
        String destinationPath = "";
        // Uses external storage when it is mounted and the app data directory otherwise. For
        // example, package <pkg> with storage mounted gives <external>/<pkg>/avatar.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mcontext.getPackageName() + File.separator + "avatar";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + mcontext.getPackageName() + File.separator + "avatar";
        }
        // Creates the avatar directory and any missing parents, since the camera and the cropper
        // write into it.
        new File(path).mkdirs();
        // Both names carry the current millisecond: avatar_<ms>.jpg is the cropped result that
        // gets uploaded, and IMG_<ms>.jpg is the camera's raw shot.
        destinationPath = path + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg";
        path = path + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        bundle.putString("finalFilePath", destinationPath);
        bundle.putString("tempFilePath", path);
        return bundle;
    }

    /**
     * 上传上传过程显示的ProgressDialog
     * @param context
     * @return
     */
    private static Dialog showProgressDialog(Context context) {
        // The style and layout ids are looked up by name at run time through Utils.getIdByName.
        final Dialog dialog = new Dialog(context, Utils.getIdByName(context, "style", "CustomDialog"));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(Utils.getIdByName(context, "layout", "au_progress_dialog"));
        // Not cancelable, so the back key cannot close it; the code dismisses it when a 200
        // response arrives or when storage fails.
        dialog.setCancelable(false);
        if (isDialogNeedShow) {
            dialog.show();
        }
        return dialog;
    }



    /**
     * 上传图片
     * @param activity activity用来进行销毁
     * @param finalFilePath
     */
    public static void uploadImg(final Activity activity , String finalFilePath) {
        Log.d("avatar", "onBeginToUpload:" + finalFilePath);
        Log.d("avatar", "appid:" + appid + "  userId:" + userId + "  debug:" + debug);
        // Bound to the calling thread's looper, so that thread must have one; every callback is
        // posted through it. When called from onActivityResult, this is the main thread.
        final Handler handler = new Handler();
        final String imgLocalPath = finalFilePath;
        // Created before the upload starts so that both storage callbacks can dismiss it.
        final Dialog progressDialog = showProgressDialog(activity); // 显示进度框

        // Configures the storage client with the static credentials. The file goes under the
        // Portrait/ prefix, and the key it returns is what the avatar service receives.
        CTCloudFds cloud = CTCloudFdsFactory.getCTCloudFdsInstance();
        cloud.setAppId(appid);
        cloud.setUserId(userId);
        cloud.setUserToken(accessToken);
        cloud.setIsDebug(debug);
        cloud.asyncUpload(imgLocalPath, "Portrait/", new CTUploadProcess() {
            @Override
            public void onUploading(String filekey, int byteCount, int totalCount) {
            }

            @Override
            public void onSuccessed(final String fileKey) {
                Log.d("avatar", "onSuccess: fileKey:" + fileKey);

                // The avatar service call is blocking HTTP, so it runs in an AsyncTask off the
                // thread that delivered onSuccessed.
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... argVoid) {
                        Log.d("avatar", "appid:" + appid + "  userId:" + userId);
                        // Uses an empty user agent; the client is shut down in finally whatever
                        // the outcome.
                        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("");
                        // 未向回调投递结果时，统一按上传失败处理
                        boolean callbackPosted = false;
                        try {
                        // Form body: PortraitKey is the storage key just returned and FromAppID is
                        // the stored app id.
                        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("PortraitKey", fileKey));
                        params.add(new BasicNameValuePair("FromAppID", appid));

                        // The endpoint follows the data center's debug flag, while the image URL
                        // below follows this class's own debug flag; the two flags are read
                        // separately.
                        HttpPost postMethod = new HttpPost(AppDataCenter.getInstance().isDebug() ? "http://avatar-service-test.example:1505/portrait/updateportrait" : "https://avatar-service.example/portrait/updateportrait");

                            // For user 42 the value reads CtUserAuth
                            // UserID=42&AppID=<appid>&AccessToken=<token>.
                            postMethod.addHeader("Authorization", "CtUserAuth" + " " + "UserID=" + userId + "&" + "AppID=" + appid + "&" + "AccessToken=" + accessToken);
                            postMethod.addHeader("ClientVersion", "1.5.0");
                            postMethod.addHeader("SystemType", "6");
                            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                            HttpResponse httpResponse = httpClient.execute(postMethod);
                            // Any other HTTP status skips every branch and leaves callbackPosted
                            // false, so the fallback reports a generic failure.
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                // A body that is not JSON throws here; the exception is caught
                                // below and reported by the fallback.
                                JSONObject resultJson = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
                                Log.i(TAG, "onResponse: resultJson:" + resultJson);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A missing StatusCode reads as -1 and so counts as a failure;
                                // only 0 means the portrait was updated.
                                int StatusCode = resultJson.optInt("StatusCode", -1);
                                if (StatusCode == 0) {
                                    // The URL is the host for the debug flag followed by the
                                    // storage key; for example, key K gives <host>/K.
                                    final String url = debug ? "http://image-files-test.example/" + fileKey : "http://image-files.example/" + fileKey;
                                    if (mcallback != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mcallback.onSuccess(url, imgLocalPath);
                                            }
                                        });
                                        callbackPosted = true;
                                    }
                                } else {
                                    setAccessTokenOver(StatusCode);

                                    String Message = resultJson.optString("Message");
                                    // This runs before finally clears mcontext, so it is still set
                                    // here.
                                    String msgUploadFailure = mcontext.getResources().getString(Utils.getIdByName(mcontext, "string", "uploadFailure"));
                                    // Prefers the server's Message and falls back to the localized
                                    // uploadFailure string when it is absent or empty.
                                    final String msg = TextUtils.isEmpty(Message) ? msgUploadFailure : Message;
                                    if (mcallback != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mcallback.onFailure(msg, null);
                                            }
                                        });
                                        callbackPosted = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on the background thread whether or not the request succeeded:
                            // it releases the client, clears mcontext and finishes the selection
                            // activity.
                            if (httpClient != null)
                                httpClient.getConnectionManager().shutdown();
                            if (mcontext != null) {
                                mcontext = null;
                            }
                            if(activity != null){
                                activity.finish();
                            }
                        }
                        // The fallback gets its message from the activity because mcontext was
                        // just cleared, and it calls finish again on the handler thread.
                        if (!callbackPosted) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mcallback != null) {
                                        String msgUploadFailure = activity.getResources().getString(Utils.getIdByName(activity, "string", "uploadFailure"));
                                        mcallback.onFailure(msgUploadFailure, null);
                                    }
                                    if(activity != null){
                                        activity.finish();
                                    }
                                }
                            });
                        }
                        return null;
                    }

                };
                asyncTask.execute();
            }

            @Override
            public void onFailed(String fileKey, final String error) {
                Log.d("avatar", "onFailure: fileKey:" + fileKey + " error:" + error);
                // Dismissed without an isShowing check, unlike the success path.
                progressDialog.dismiss();
                // mcontext is null once an earlier avatar service attempt has cleared it; in that
                // case nothing is reported and the activity is not finished here.
                if (mcontext == null) {
                    return;
                }
                final String msg = mcontext.getResources().getString(Utils.getIdByName(mcontext, "string", "uploadFailure"));
                if (mcallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mcallback.onFailure(msg, error);
                        }
                    });
                }
                if(activity != null){
                    activity.finish();
                }
            }
        });
    }

    /**
     * Passes debug as false; the stored debug flag is still read from the SDK configurator.
     */
    @Deprecated
    public static void startUpload(final Context context, final String appId, final int userId, final String accessToken, final Callback callback) {
        startUpload(context, appId, userId, accessToken, false, callback);
    }

    /**
     * Writes the static credentials and the debug flag into the activity's saved state so they
     * outlive process death; onRestoreInstanceState reads them back under the same keys.
     */
    public static void onSaveInstanceState(Bundle bundle) {
        Log.d("avatar", "AvatarUploader:onSaveInstanceState");
        bundle.putString("appid", appid);
        bundle.putInt("userId", userId);
        bundle.putString("accessToken", accessToken);
        bundle.putBoolean("debug", debug);
        Log.d("avatar", "onSaveInstanceStateOver");
    }

    /**
     * Refills the statics from a bundle written by onSaveInstanceState. mcallback and mcontext are
     * not in the bundle, so after a process restart the paths that check them skip reporting.
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("avatar", "AvatarUploader:onRestoreInstanceState");
        appid = savedInstanceState.getString("appid");
        userId = savedInstanceState.getInt("userId");
        accessToken = savedInstanceState.getString("accessToken");
        debug = savedInstanceState.getBoolean("debug");

        // Stays false for the rest of the process, so no later upload shows the progress dialog
        // either.
        isDialogNeedShow = false;
    }

    private static void setAccessTokenOver(int StatusCode) {
    }
}
