/*
 * Parses one central-directory file header from a mapped buffer that the caller has already moved
 * past the signature. Only the fields ZipReader needs are kept (sizes, CRC, local header offset
 * and name), while the rest are read and dropped to keep the position in step. On return the
 * buffer sits at the next record.
 */
package com.tencent.yybsdk.apkpatch.zip;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;

public class ZipEntry2 implements Serializable {

    /**
     * By the read order below, this field actually receives the general-purpose flag bits.
     */
    public short versionNeeded;

    /**
     * Receives the compression-method field, and getFileMd5 treats the value 0 as a stored entry.
     */
    public short flags;

    public int crc32;

    public int compressedSize;

    public int uncompressedSize;

    /**
     * ZipReader.readLocalHeaders maps the local header at this offset.
     */
    public int localHeaderOffset;

    public byte[] nameBytes;

    /**
     * <pre>
     * 读中央文件头(CDFH)，签名已由调用方读取。
     * 注意：
     * 读之前要确定偏移量
     * </pre>
     */
    public void readFrom(MappedByteBuffer buffer) {
		//[4]创建版本和解压所需版本
		buffer.getInt();
		//[2]通用标志位
		versionNeeded = LittleEndian.swap(buffer.getShort());
		//[2]压缩方式
		flags = LittleEndian.swap(buffer.getShort());
		//[4]最后修改文件的时间和日期
		buffer.getInt();
		//[4]CRC-32
		crc32 = LittleEndian.swap(buffer.getInt());
		//[4]压缩后大小
		compressedSize = LittleEndian.swap(buffer.getInt());
		//[4]压缩前大小
		uncompressedSize = LittleEndian.swap(buffer.getInt());
		//[2]文件名长度
		int nameLength = LittleEndian.swap(buffer.getShort()) & 0xFFFF;
		//[2]扩展项长度
		int extraLength = LittleEndian.swap(buffer.getShort()) & 0xFFFF;
		//[2]注释长度
		int commentLength = LittleEndian.swap(buffer.getShort()) & 0xFFFF;
		//[8]磁盘编号、内部属性、外部属性
		buffer.getLong();
		//[4]本地文件头在zip档案中的偏移
		localHeaderOffset = LittleEndian.swap(buffer.getInt());
	    // The lengths are masked to 0..65535, so their long sum cannot wrap. If the variable tail
	    // would run past the mapping, this throws before anything is read, which leaves nameBytes
	    // null.
	    if (nameLength > buffer.remaining()
	    		|| (long) nameLength + extraLength + commentLength > buffer.remaining()) {
	    	throw new BufferUnderflowException();
	    }
	    // The extra field and comment are skipped rather than kept. Calling position through
	    // Buffer binds to Buffer.position(int), which exists on every Java version, not to the
	    // ByteBuffer override added in Java 9.
	    nameBytes = new byte[nameLength];
	    buffer.get(nameBytes,0,nameLength);
	    ((Buffer) buffer).position(buffer.position() + extraLength + commentLength);
	}
}
