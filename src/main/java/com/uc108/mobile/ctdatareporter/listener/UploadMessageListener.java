package com.uc108.mobile.ctdatareporter.listener;

import java.util.HashMap;

/**
 * 一次上报的结果：0成功，其他失败
 */
public interface UploadMessageListener {
	void onUploadMessageComplete(int messageType, String messageContent, HashMap<String, Object> hashInfo);
}
