/*
 * Opens a ZIP archive read-only and indexes its entries so callers can find where each entry's
 * stored bytes sit and how long they are. The constructor has to run three steps in order, because
 * each one needs the one before it: the end record gives the central directory offset, and the
 * central entries give each local header offset. The central entries are keyed by UTF-8 name in
 * directory order, and each one is cross-checked against its local header. The stage field tracks
 * progress so a failure can report how far parsing got.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.util.HexUtil;
import com.tencent.yybsdk.apkpatch.util.ZipOffsetLocator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ZipReader {

    // File name to local header mapping.
    HashMap localHeaders = new HashMap();

    // Information about all the individual entries within this ZIP archive
    LinkedHashMap centralEntries = new LinkedHashMap();

    // Information about the ZIP as a whole
    EndOfCentralDir endRecord = new EndOfCentralDir();
    String filePath = null;
    public RandomAccessFile file = null;
    private FileChannel channel = null;
    private int stage=0;

    public ZipReader(String fpath) {
    	try{
	        this.filePath = fpath;
	        
	        file = new RandomAccessFile(fpath,"r");
	        channel = file.getChannel();
	        readEndRecord(fpath);
	        readCentralDirectory();
	        readLocalHeaders();
    	}catch(IOException e){
    		// Wraps the failure with the stage reached (proCode) but keeps the original stack
    		// trace, then rethrows it unchecked.
    		IOException e2=new IOException("proCode="+stage+","+e.getMessage());
			e2.setStackTrace(e.getStackTrace());
    		throw sneakyThrow(e2);
    	}
    }

    private void readCentralDirectory() {
    	try{
			int cdfhOffset = endRecord.cdOffset;
			if (cdfhOffset < 0 || cdfhOffset > channel.size()) {
				throw new IOException("cd offset is error!offset=" + cdfhOffset);
			}
			// Maps from the directory start to the end of the file, so the end record falls inside
			// the mapping and stops the scan.
			long cdfhSize = channel.size() - cdfhOffset;
			MappedByteBuffer cdfhBuffer = channel.map(FileChannel.MapMode.READ_ONLY,
					cdfhOffset, cdfhSize);
			int flag = 0;
			stage=4;
			while (cdfhBuffer.remaining() >= 4) {
				if(flag==1) break;
				
				// A value that matches neither signature is consumed and the scan moves on to the
				// next four bytes.
				switch (cdfhBuffer.getInt()) {
				case 1347092738: { // 中央文件头签名
					ZipEntry2 cdfh = new ZipEntry2();
					stage=5;
					cdfh.readFrom(cdfhBuffer);
					String filename=new String(cdfh.nameBytes,"UTF-8");
					stage=6;
					// A duplicate name replaces the earlier entry, and the linked map keeps
					// directory order for readLocalHeaders.
					centralEntries.put(filename, cdfh);
					break;
				}
				case 1347093766: // 中央目录结束记录签名
					flag = 1;
					break;
				}
			}
			stage = 7;
    	}catch (Throwable e0){
    		throw sneakyThrow(e0);
    	}
    }

    private void readEndRecord(String filePath) {
    	try{
			long foundOffset = ZipOffsetLocator.findEocdOffset(filePath);
			// Offsets beyond int range are rejected here because the value is cast to int below.
			if (foundOffset < 0 || foundOffset > Integer.MAX_VALUE || foundOffset > channel.size()) {
				throw new IOException("eocd offset is error!offset=" + foundOffset);
			}
			int eocdOffset = (int)foundOffset;
			long eocdSize = channel.size()-eocdOffset;
			
	        MappedByteBuffer eocdBuffer = channel.map(FileChannel.MapMode.READ_ONLY, eocdOffset, eocdSize);
	        
	        endRecord.readFrom(eocdBuffer);
    	}catch (Throwable e0){
    		throw sneakyThrow(e0);
    	}
    }

    public ZipEntry2 getEntry(String fileName) {
        return (ZipEntry2) centralEntries.get(fileName);
    }

    public void readLocalHeaders() {
    	try{
			int localHeaderOffset = 0;
			for (Object e : centralEntries.values()) {
				ZipEntry2 z = (ZipEntry2) e;
				localHeaderOffset = z.localHeaderOffset;
				// At least 30 bytes must remain for the fixed part of a local header.
				if (localHeaderOffset < 0 || localHeaderOffset > channel.size() - 30) {
					throw new IOException(
							"cdfh offset is error!offset="+localHeaderOffset);
				}
				MappedByteBuffer lfhBuffer = channel.map(FileChannel.MapMode.READ_ONLY,
						localHeaderOffset, Math.min(30 + 0xFFFF, channel.size() - localHeaderOffset));
				int signature = lfhBuffer.getInt();
				if (signature != 1347093252) { // 本地文件头签名
					throw new IOException(
							"cdfh offset is error!offset="+localHeaderOffset);
				}
	
				LocalEntry lfh = new LocalEntry(this);
				// 跳到文件名长度字段
				((Buffer) lfhBuffer).position(lfhBuffer.position() + 22);
				
				lfh.nameLength = LittleEndian.swap(lfhBuffer.getShort());
				lfh.extraLength = LittleEndian.swap(lfhBuffer.getShort());
				// Rejects negative lengths before they are used to allocate the name array.
				if(lfh.nameLength<0){
					throw new NegativeArraySizeException("lfh.fileNameLen is negative!");
				}
				if(lfh.extraLength<0){
					throw new NegativeArraySizeException("lfh.extraFieldLen is negative!");
				}
				
				lfh.nameBytes=new byte[lfh.nameLength];
				lfhBuffer.get(lfh.nameBytes);
				
				String lfhName=new String(lfh.nameBytes,"UTF-8");
				String cdfhName=new String(z.nameBytes,"UTF-8");
				// The local header must name the same file as its central entry, otherwise the
				// offset is treated as wrong.
				if(!lfhName.equals(cdfhName)){
					throw new IOException("Not equal!,lfh name="+lfhName+","+"cdfh name="+cdfhName);
				}
				
				// cache this lfh
				String name=lfhName;
	            localHeaders.put(name,lfh);
			}
    	}catch (Throwable e0){
    		throw sneakyThrow(e0);
    	}
    }
    
    public int getFileDataPosition(String fileName) throws FileNotFoundException{
        ZipEntry2 centralHeader = (ZipEntry2) centralEntries.get(fileName);
        if (centralHeader == null) {
            throw new FileNotFoundException("getFileDataPosition,file cdf not found");
        }

        LocalEntry lfh = (LocalEntry) localHeaders.get(fileName);
        if (lfh == null) {
            throw new FileNotFoundException("getFileDataPosition,file lfh not found");
        }
        
        int h=lfh.dataOffset();
        
        // The relative data offset is added to the header position; for example, a header at 1000
        // with a relative offset of 40 gives 1040.
        h=centralHeader.localHeaderOffset+h;
        return (int) h;
    }
    
    public LinkedHashMap getEntries() {
		// Returns the internal map itself, so changes made by the caller affect this reader.
		return centralEntries;
	}

    /**
     * @param fileName
     * int equals to ZipEntry.compressedSize
     * <br>
     * 注意:目前2g以下的文件支持
     * 
     * @throws FileNotFoundException
     */
    public int getFileDataLength(String fileName) throws FileNotFoundException{
        ZipEntry2 entry = getEntry(fileName);

        if (entry == null) {
            throw new FileNotFoundException("getFileDataLength,file not found");
        }

        return entry.compressedSize;
    }

    public void close() throws IOException {
        // Closes the channel before the file it came from.
        channel.close();
        file.close();
    }
    
    /**
     * 存储方式的条目返回CRC与原始大小的组合值，其他条目返回数据的MD5
     * @param fileName 文件名
     * 
     * @throws IOException
     */
    public String getFileMd5(String fileName)throws IOException{
    	
    	ZipEntry2 entry = getEntry(fileName);
    	
    	// Entries whose flags field is 0 skip reading any data and return a number built from the
    	// header alone.
    	if( entry.flags == 0){//方法0，stored
    		
			// Places the CRC in the high 32 bits and the size, masked to unsigned, in the low
			// bits; for example, crc32=1 and size=5 give 4294967301.
			return String.valueOf(((long)entry.crc32 << 32) | (entry.uncompressedSize & 0xFFFFFFFFL));
				
		}else{//其他压缩方式，分块计算MD5
		
			MessageDigest mdigest=null;
			try {
				mdigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new IOException("MD5 is not support");
			}
			int len = getFileDataLength(fileName);
			int pos = getFileDataPosition(fileName);//文件数据起始位置
			// The sum is done as a long so a large pos plus len cannot overflow before it is
			// compared.
			if (len < 0 || pos < 0 || (long) pos + len > channel.size()) {
				throw new IOException("file data out of range,pos=" + pos + ",len=" + len);
			}
			int new_size = len;
			int new_curoff=0,new_diffoff=0;
			int maxSize=8192;
			byte b[] = new byte[maxSize];
			MappedByteBuffer new_mbuf;
			// Hashes the data in windows of at most 8192 bytes, each mapped on its own; for
			// example, 20000 bytes are read as 8192, 8192 and 3616.
			for(;new_curoff<new_size;new_curoff+=new_diffoff){
				new_diffoff = ((new_size-new_curoff)>8192)?8192:(new_size-new_curoff);
				new_mbuf = channel.map(FileChannel.MapMode.READ_ONLY, (long) pos+new_curoff,new_diffoff);
				new_mbuf.get(b, 0, new_diffoff);
				mdigest.update(b,0,new_diffoff);
			}
			return HexUtil.toHex(mdigest.digest());
		}
		
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the generic type is erased, so a checked exception escapes without being
        // declared; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
