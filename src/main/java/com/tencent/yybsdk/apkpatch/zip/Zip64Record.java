/*
 * Reads a signature, a flags int and then either two 32-bit or two 64-bit values, as chosen by
 * useZip64, which must be set before readFrom.
 */
package com.tencent.yybsdk.apkpatch.zip;

import java.io.DataInputStream;
import java.io.IOException;

public class Zip64Record{  //zip64
    public int signature;

    public int extraFlags;

    public long size64;

    public long offset64;

    public int size32;

    public int offset32;

    public boolean useZip64 = false;

    public void readFrom(DataInputStream in) throws IOException {
        // Unlike the fields after it, the signature is kept exactly as read, with no byte swap.
        signature = in.readInt();;
        extraFlags = LittleEndian.swap(in.readInt());;

        if (!useZip64) {
            size32 = LittleEndian.swap(in.readInt());
            offset32 = LittleEndian.swap(in.readInt());;
        } else {
            size64 = LittleEndian.swap(in.readLong());;
            offset64 = LittleEndian.swap(in.readLong());;
        }
    }
}
