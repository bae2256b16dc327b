/*
 * Builds a body for h 278: one byte from field i, appID and uin as four-byte values, a one-byte
 * entry count, then four bytes per listed uin, and returns b() after the base-class calls.
 */
package oicq.wlogin_sdk.b;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class u_2 extends b {
    int a = 0;
    int i = 0;

    public u_2() {
        this.h = 278;
        Class<Fix> fixClass = Fix.class;
    }

    public byte[] a(int appID, int uin, long[] msg_uin_list) {
        if (msg_uin_list == null) {
            msg_uin_list = new long[0];
        }
        // Ten header bytes plus four per entry, so three entries give 22; a null list is treated
        // as empty and gives 10.
        this.a = (msg_uin_list.length * 4) + 10;
        byte[] buf = new byte[this.a];
        util.int8_to_buf(buf, 0, this.i);
        util.int32_to_buf(buf, 1, appID);
        util.int32_to_buf(buf, 5, uin);
        util.int8_to_buf(buf, 9, msg_uin_list.length);
        int pos = 10;
        for (int i = 0; i < msg_uin_list.length; i++) {
            // The cast keeps only the low 32 bits of each long.
            util.int32_to_buf(buf, pos, (int) msg_uin_list[i]);
            pos += 4;
        }
        b(this.h);
        c(buf, this.a);
        e();
        return b();
    }
}
