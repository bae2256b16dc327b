/*
 * Parses the ZIP end-of-central-directory record from a memory-mapped buffer positioned at its
 * signature. It keeps the central directory size and offset, which ZipReader uses to map the
 * directory, along with the archive comment.
 */
package com.tencent.yybsdk.apkpatch.zip;

import java.io.IOException;
import java.nio.MappedByteBuffer;

public class EndOfCentralDir{

    public long endOffset = 0;

    public short diskNumber;

    public short startDisk;

    public short entriesOnDisk;

    public short totalEntries;

    public int cdSize;

    public int cdOffset;

    public short commentLength;

    public byte[] comment;

    /**
     * 读取中央目录结束记录(EOCD)
     */
    public void readFrom(MappedByteBuffer buffer) throws IOException {
        //[4]签名
    	
    	int signature =  buffer.getInt();
    	// The raw int is compared without a swap. ZipReader matches this same constant when it
    	// finds the end record while scanning the directory.
    	if(signature!=1347093766){
    		throw new IOException("signature != EndOfCentralDirRecord.SIGNATURE");
    	}
    	//[2]本磁盘编号
        diskNumber = LittleEndian.swap(buffer.getShort());
        //[2]中央目录开始的磁盘编号 
        startDisk = LittleEndian.swap(buffer.getShort());
        //[2]该磁盘上所记录的中央目录条目数量
        entriesOnDisk = LittleEndian.swap(buffer.getShort());
        //[2]中央目录条目总数 
        totalEntries = LittleEndian.swap(buffer.getShort());
        //[4]中央目录的大小 
        cdSize = LittleEndian.swap(buffer.getInt());
        //[4] 中央目录相对于档案开始的偏移 
        cdOffset = LittleEndian.swap(buffer.getInt());
        //[2] ZIP档案注释长度
        commentLength = LittleEndian.swap(buffer.getShort());
        comment = new byte[commentLength];
        if (commentLength > 0)
            buffer.get(comment,0,commentLength);
        
        // The 22 fixed bytes read above (4+2+2+2+2+4+4+2) plus the comment: a 10-byte comment adds
        // 32 to endOffset.
        endOffset+=commentLength+22;
    }
}
