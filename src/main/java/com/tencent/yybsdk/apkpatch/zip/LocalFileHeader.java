/*
 * Reads a ZIP local file header from a DataInputStream. The signature is consumed without a check,
 * the fixed fields are read in on-disk order and passed through LittleEndian.swap, and the name
 * and extra bytes then go into arrays sized by the two lengths just read.
 */
package com.tencent.yybsdk.apkpatch.zip;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class LocalFileHeader{
    public static ByteBuffer scratchBuffer = ByteBuffer.allocate (512);

    public short versionNeeded;

    public short flags;

    public short compressionMethod;

    public short modTime, modDate;

    public int crc32;
    
    public int compressedSize;

    public int uncompressedSize;

    public short nameLength;

    public short extraLength;

    public byte name[];

    public byte extra[];
    
    public void readFrom(DataInputStream in) throws IOException {
        // The signature is discarded unchecked, so the stream must already sit at a local header.
        in.readInt(); // signature
        versionNeeded    = LittleEndian.swap(in.readShort());;
        flags            = LittleEndian.swap(in.readShort());;
        compressionMethod= LittleEndian.swap(in.readShort());
        modTime          = LittleEndian.swap(in.readShort());
        modDate          = LittleEndian.swap(in.readShort());;
        crc32            = LittleEndian.swap(in.readInt());
        compressedSize   = LittleEndian.swap(in.readInt());;
        uncompressedSize = LittleEndian.swap(in.readInt());;
        nameLength       = LittleEndian.swap(in.readShort());;
        extraLength      = LittleEndian.swap(in.readShort());;
        // The arrays take their sizes from the lengths above, and the order of reads must match
        // the layout because a stream cannot seek back.
        name = new byte[nameLength];
        extra = new byte[extraLength];
        in.read (name,0,nameLength);
        in.read (extra,0,extraLength);
    }
  }
