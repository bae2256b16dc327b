/*
 * Fetches a sign-in captcha image. getLoginVerifyImage registers a callback in the receiver's
 * sign-in image slot and then triggers the request. When the reply arrives, the callback reads the
 * "Data" object from the JSON response and decodes its Base64 "VerifyCodeImage" into a bitmap. It
 * passes the bitmap and "CodeID" to the caller's MCallBack. Result codes are -1 for a missing
 * response or a failed request, -3 for unparseable JSON, and 0 with the map on success.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取验证码图像 */
public class VerifyImageHelper {
    public VerifyImageHelper() {
    }
    private final class OnLoginVerifyImageCallback implements InterNotificationListener {
        private MCallBack mCallBack;
        
        public OnLoginVerifyImageCallback(MCallBack callBack){
            mCallBack = callBack;
        }
        @Override
        public void onReceiveNotification(Intent intent) {
            // A missing response extra is reported as a network failure, before the success flag
            // is checked.
            if(!intent.hasExtra("sdk_response_notification")){
                mCallBack.onCompleted(-1, "网络请求失败", null);
            }else{
                Boolean success = intent.getBooleanExtra("sdk_success_notification", false);
                String response = intent.getStringExtra("sdk_response_notification");
                if(!success){
                    mCallBack.onCompleted(-1, "获取验证码失败", null);
                }else{
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        JSONObject jobj = new JSONObject(response).getJSONObject("Data");
                        String verifyCodeImage = jobj.getString("VerifyCodeImage");
                        String verifyCodeID = jobj.getString("CodeID");
                        byte[] data = Base64.decode(verifyCodeImage,android.util.Base64.DEFAULT);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at half the width and height, a quarter of the pixels; for
                        // example, a 200x80 image becomes 100x40.
                        options.inSampleSize = 2;
                        InputStream inputStream = new ByteArrayInputStream(data);
                        // The bitmap is taken out of the soft reference right away and put in the
                        // map, which then holds it strongly. decodeStream yields null for bytes
                        // that are not an image, so "VerifyImage" can be null even with code 0.
                        SoftReference<Bitmap> srf = new SoftReference<Bitmap>(BitmapFactory
                                .decodeStream(inputStream, null, options));
                        Bitmap bitmap = srf.get();
                        map.put("VerifyImage", bitmap);
                        map.put("CodeID", verifyCodeID);
                        mCallBack.onCompleted(0, null, map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The map is still empty here because the puts happen only after parsing
                        // succeeds.
                        mCallBack.onCompleted(-3, "数据解析异常", map);
                    }
                }
            }
        }
        
    }
    
    /** 获取登陆时的验证码图像 */
	public void getLoginVerifyImage(MCallBack mCallBack) {
		InterNotificationListener listener = new OnLoginVerifyImageCallback(mCallBack);
		// Registering before the request ensures the reply finds this listener.
		CT108SDKReceiver.getInstance().setSignInImageCodeNotificationListener(listener);
		IdentityManager.getInstance().getVerifyImage();
	}

}
