package oicq.wlogin_sdk.b;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class u_2Test {

    @Test
    public void buildsTlv116FromItsInput() {
        byte[] tlv = new u_2().a(0x01020304, 0x0A0B0C0D, new long[]{5, 6});
        assertArrayEquals(new byte[]{
                0x01, 0x16, 0, 18,
                0, 1, 2, 3, 4, 0x0A, 0x0B, 0x0C, 0x0D, 2,
                0, 0, 0, 5, 0, 0, 0, 6}, tlv);
    }
}
