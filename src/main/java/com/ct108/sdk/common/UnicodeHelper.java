package com.ct108.sdk.common;

public class UnicodeHelper {

    /**
     * 判断字节数组是否为合法的UTF-8编码
     */
    public static boolean isUTF8(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xFF;
            int more;
            int min;
            if (b < 0x80) {
                i++;
                continue;
            } else if (b >= 0xC2 && b <= 0xDF) {
                more = 1;
                min = 0x80;
            } else if (b >= 0xE0 && b <= 0xEF) {
                more = 2;
                min = 0x800;
            } else if (b >= 0xF0 && b <= 0xF4) {
                more = 3;
                min = 0x10000;
            } else {
                return false;
            }
            if (i + more >= bytes.length) {
                return false;
            }
            int code = b & (0x3F >> more);
            for (int k = 1; k <= more; k++) {
                int c = bytes[i + k] & 0xFF;
                if ((c & 0xC0) != 0x80) {
                    return false;
                }
                code = (code << 6) | (c & 0x3F);
            }
            if (code < min || code > 0x10FFFF || (code >= 0xD800 && code <= 0xDFFF)) {
                return false;
            }
            i += more + 1;
        }
        return true;
    }
}
