package com.tencent.yybsdk.apkpatch.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从文件尾向前查找中央目录结束记录(EOCD)
 */
public class ZipOffsetLocator {
    // EOCD 固定部分长度与注释最大长度
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT = 0xFFFF;

    /**
     * @return EOCD 在文件中的偏移, 找不到返回 -1
     */
    public static long findEocdOffset(String filePath) throws IOException {
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            long length = file.length();
            if (length < EOCD_SIZE) {
                return -1;
            }
            long start = Math.max(0, length - EOCD_SIZE - MAX_COMMENT);
            byte[] tail = new byte[(int) (length - start)];
            file.seek(start);
            file.readFully(tail);
            for (int i = tail.length - EOCD_SIZE; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    return start + i;
                }
            }
            return -1;
        } finally {
            file.close();
        }
    }
}
