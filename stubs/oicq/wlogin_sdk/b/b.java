package oicq.wlogin_sdk.b;

/**
 * Stand-in for the Tencent wtlogin SDK's TLV base class: a TLV is a 2-byte type (h), a 2-byte body length and the
 * body, big-endian. Set the type with b(int), the body with c(byte[], int), pack with e(), read the bytes with b().
 */
public class b {
    protected int h;
    private byte[] body = new byte[0];
    private int bodyLength;
    private byte[] packed = new byte[0];

    public void b(int type) {
        h = type;
    }

    public void c(byte[] buf, int length) {
        body = buf;
        bodyLength = length;
    }

    public void e() {
        packed = new byte[4 + bodyLength];
        packed[0] = (byte) (h >> 8);
        packed[1] = (byte) h;
        packed[2] = (byte) (bodyLength >> 8);
        packed[3] = (byte) bodyLength;
        System.arraycopy(body, 0, packed, 4, bodyLength);
    }

    public byte[] b() {
        return packed;
    }
}
