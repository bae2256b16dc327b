package com.uc108.mobile.ctdatareporter.tools;

import com.uc108.mobile.ctdatareporter.model.BaseData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.UUID;

/**
 * 上报失败的数据缓存到文件，路径为 目录/数据类名/消息id
 */
public class CtFileUtils {

	/**
	 * 序列化数据到文件，返回消息id
	 */
	public static String writeUpLoadFile(String dir, BaseData data) throws IOException {
		String messageId = UUID.randomUUID().toString();
		File folder = new File(dir + "/" + data.getClass().toString().replace(" ", ""));
		folder.mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, messageId)));
		try {
			out.writeObject(data);
		} finally {
			out.close();
		}
		return messageId;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
