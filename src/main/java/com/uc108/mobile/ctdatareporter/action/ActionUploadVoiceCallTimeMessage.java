package com.uc108.mobile.ctdatareporter.action;

import com.uc108.mobile.ctdatareporter.action.base.ActionBase;
import com.uc108.mobile.ctdatareporter.http.RequestUrl;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.CtGameVoiceCallTimeData;

public class ActionUploadVoiceCallTimeMessage extends ActionBase {

	public ActionUploadVoiceCallTimeMessage(UploadMessageListener uploadMessageListener) {
		super(uploadMessageListener);
	}

	public void uploadMessage(CtGameVoiceCallTimeData data) {
		super.uploadMessage(data, RequestUrl.VOICECALLTIME_CODE);
	}
}
