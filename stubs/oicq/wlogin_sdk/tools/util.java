package oicq.wlogin_sdk.tools;

/**
 * Stand-in for the Tencent wtlogin SDK's byte helpers: numbers written big-endian into a buffer.
 */
public class util {

    public static void int8_to_buf(byte[] buf, int pos, int value) {
        buf[pos] = (byte) value;
    }

    public static void int32_to_buf(byte[] buf, int pos, int value) {
        buf[pos] = (byte) (value >> 24);
        buf[pos + 1] = (byte) (value >> 16);
        buf[pos + 2] = (byte) (value >> 8);
        buf[pos + 3] = (byte) value;
    }
}
