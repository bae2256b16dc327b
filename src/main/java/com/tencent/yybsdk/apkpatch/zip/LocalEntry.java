package com.tencent.yybsdk.apkpatch.zip;

/**
 * 本地文件头(LFH)中定位文件数据所需的部分
 */
public class LocalEntry {
    // 本地文件头的固定部分长度
    private static final int FIXED_SIZE = 30;

    final ZipReader reader;

    public short nameLength;

    public short extraLength;

    public byte[] nameBytes;

    public LocalEntry(ZipReader reader) {
        this.reader = reader;
    }

    /**
     * 文件数据相对本地文件头的偏移
     */
    public int dataOffset() {
        return FIXED_SIZE + (nameLength & 0xFFFF) + (extraLength & 0xFFFF);
    }
}
