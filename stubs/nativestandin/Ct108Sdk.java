// Stand-in for the maker's native module libct108sdk.so (com.ct108.sdk.JniHelper): stubs/native/ct108sdk.c hands
// each native call to the method of the same name here. Signatures are MD5 over the signed text and a key of this
// build; encryptions are AES with that key, Base64-coded, so a(b(x)) == x.
package nativestandin;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.PayParamsInfo;
import com.uc108.mobile.mdevicebase.Identification;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Ct108Sdk {
    static final String KEY = "ct108sdk.standin";

    public static String a(String dataStr) {
        return aes(Cipher.DECRYPT_MODE, KEY, dataStr);
    }

    public static String b(String str) {
        return aes(Cipher.ENCRYPT_MODE, KEY, str);
    }

    public static String c(String str, String key) {
        return aes(Cipher.ENCRYPT_MODE, md5(key).substring(0, 16), str);
    }

    public static String GetLoginSign(String gameId, String paramStr, int nguserId) {
        return md5(gameId + "|" + paramStr + "|" + nguserId + "|" + KEY);
    }

    public static String GetPaySign(String text) {
        return md5(text + "&key=" + KEY);
    }

    public static String GetMobileMollPaySign(String text) {
        return md5(text + "&key=" + KEY).toUpperCase();
    }

    /** Cards of 16 digits are the maker's own (changtang) cards; any other card is a game card. */
    public static String GetCardPayWay(String cardNo) {
        return cardNo != null && cardNo.matches("\\d{16}") ? "way_wap_changtangcardall" : "way_wap_gamecardall";
    }

    public static String GetCardPayPwd(String pwd) {
        return b(pwd);
    }

    public static String GetHardId() {
        return new Identification(CT108SDKManager.getInstance().getApplicationContext()).getHardID();
    }

    /** The pay query: each pair URL-encoded, in key order, then the sign over the plain sorted pairs. */
    public static String GetPayUrl(ArrayList<PayParamsInfo> params) throws Exception {
        List<String> plain = new ArrayList<String>();
        List<String> encoded = new ArrayList<String>();
        for (PayParamsInfo p : params) {
            plain.add(p.getKey() + "=" + p.getValue());
            encoded.add(p.getKey() + "=" + URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        Collections.sort(plain);
        Collections.sort(encoded);
        return String.join("&", encoded) + "&sign=" + GetPaySign(String.join("&", plain));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aes(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
