package com.ct108.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import com.ct108.sdk.JniHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 32位小写十六进制MD5
     */
    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String UrlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 解码服务端返回的密码（Base64编码的UTF-8文本）
     */
    public static String decodeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 系统生成的用户名（含@或~）可以修改
     */
    public static boolean isNameCanBeModify(String username) {
        return username != null && (username.contains("@") || username.contains("~"));
    }

    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    public static boolean isPureNumber(String str) {
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /**
     * 登录名：2-20位汉字、字母、数字、下划线，系统生成的名字可含@和~
     */
    public static boolean isVaildName(String str) {
        return str != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_@~.]{2,20}$", str);
    }

    /**
     * 密码：6-20位可见ASCII字符，不含空格
     */
    public static boolean isVaildPassword(String str) {
        return str != null && Pattern.matches("^[\\x21-\\x7e]{6,20}$", str);
    }

    /**
     * 昵称：1-12位汉字、字母、数字、下划线
     */
    public static boolean isVaildNickName(String str) {
        return str != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,12}$", str);
    }

    /**
     * 真实姓名：2-15位汉字，可含间隔号
     */
    public static boolean isVaildRealName(String str) {
        return str != null && Pattern.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]$", str);
    }

    /**
     * 18位居民身份证号，校验码按GB 11643计算
     */
    public static boolean isVaildIDCard(String str) {
        if (str == null || !Pattern.matches("^\\d{17}[0-9Xx]$", str)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(str.charAt(17)) == ID_CARD_CHECKS[sum % 11];
    }

    public static String signedPaymentUrl(Map<String, Object> params) {
        return JniHelper.GetPaySign(sortedParams(params));
    }

    public static String signedMobileMollUrl(Map<String, Object> params) {
        return JniHelper.GetMobileMollPaySign(sortedParams(params));
    }

    /**
     * 按键排序，拼接非空值为 k1=v1&k2=v2
     */
    private static String sortedParams(Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null || "".equals(value.toString()) || "sign".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value.toString());
        }
        return sb.toString();
    }

    /**
     * 去掉小数末尾的0和小数点
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
