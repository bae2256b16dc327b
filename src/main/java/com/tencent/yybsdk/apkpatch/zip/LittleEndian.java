package com.tencent.yybsdk.apkpatch.zip;

/**
 * zip 中的数值为小端序, ByteBuffer/DataInputStream 按大端读取, 读出后交换字节序
 */
public class LittleEndian {

    public static short swap(short value) {
        return Short.reverseBytes(value);
    }

    public static int swap(int value) {
        return Integer.reverseBytes(value);
    }

    public static long swap(long value) {
        return Long.reverseBytes(value);
    }
}
