/*
 * Deprecated static helpers that mostly forward to StringUtil, HardwareUtil and PackageUtils. They
 * also read SDK configuration and provide an AES helper. getSmsPayChannelId and isDebug read
 * CT108SDKManager's Configurator, so they need initializeSDK to have run first.
 */
package com.ct108.sdk;

import android.util.Base64;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.util.HardwareUtil;
import com.ct108.sdk.util.JsonUtil;
import com.ct108.sdk.util.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 工具类
 */
@Deprecated
public class Utils {
    public static String MD5(String inStr) {
        return StringUtil.MD5(inStr);
    }
    public static String UrlEncode(String inStr) {
    	return StringUtil.UrlEncode(inStr);
    }
    public static String getImei() {
        return HardwareUtil.getImei();
    }
    public static String getSystemId() {
        return HardwareUtil.getSystemId();
    }
    public static String getHardID() {
        return HardwareUtil.getHardID();
    }
    public static String getWifiId() {
        return HardwareUtil.getWifiId();
    }
    public static String getSimSerialNumber() {
        return HardwareUtil.getSimSerialNumber();
    }
    public static String getImsi() {
        return HardwareUtil.getImsi();
    }
    public static String getHallUniqueID() {
        return HardwareUtil.getHallUniqueID();
    }
    public static int getVersionCode() { return PackageUtils.getVersionCode(); }
    /**
     * Returns an empty string unless the SDK in use is "TCY" (any case) and the channel info has a
     * non-null "sk" object. In that case it returns that object's "sk_sms_pay_channel_id".
     */
    public static String getSmsPayChannelId() {
    	String result = "";
    	
    	if (!CT108SDKManager.getInstance().getConfigurator().getSdkUsing().equalsIgnoreCase("TCY"))
    	{
    		return result;
    	}
    	
    	JSONObject channelInfo = CT108SDKManager.getInstance().getConfigurator().getChannelInfo();
    	if (channelInfo != null && channelInfo.has("sk") && !channelInfo.isNull("sk"))
    	{
    		JSONObject skChannelInfo = JsonUtil.optObject(channelInfo , "sk");
    		if (skChannelInfo == null)
    		{
    			return result;
    		}
    		result = JsonUtil.optString(skChannelInfo, "sk_sms_pay_channel_id");
    	}
    	return result;
    }
    /**
     * Converts the configurator's debug flag into 1 or 0.
     */
    public static int isDebug() {
        if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
            return 1;
        }
        return 0;
    }
    // _separately为0时加密，否则解密；参数无效时返回null
    public static String AES(String _value , String _key , int _separately){
        String result = null;
        // AES-128 needs a 16-byte key, and the length check counts characters, so only 16 ASCII
        // characters give a valid key. Other keys fail in init and return an empty string.
        if(_value != null && !_value.equals("") && _key != null && _key.length() == 16){
            try {
                byte[] byte_keySpec  =_key.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(byte_keySpec, "AES");
                // ECB with PKCS5 padding pads to whole 16-byte blocks. For example, a 5-byte input
                // becomes 16 bytes of ciphertext, which is 24 Base64 characters.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                if(_separately == 0)
                {
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                    byte[] byte_value = _value.getBytes("utf-8");
                    byte[] byte_encryptValue = cipher.doFinal(byte_value);
                    // trim strips the line break that Base64.DEFAULT appends.
                    result = Base64.encodeToString(byte_encryptValue,Base64.DEFAULT).trim();
                }
                else
                {
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                    // Expects Base64 text in the form the encrypt branch produces.
                    byte[] byte_base64Value = Base64.decode(_value , Base64.DEFAULT);
                    byte[] byte_originalValue = cipher.doFinal(byte_base64Value);
                    String str_originalValue=new String(byte_originalValue,"utf-8");
                    result = str_originalValue;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any runtime failure, such as bad Base64, a wrong key or bad padding, returns an
                // empty string, which is distinct from the null returned for invalid arguments.
                result = "";
            }

        }
        return result;
    }
}
