package com.uc108.mobile.ctdatareporter.action;

import com.uc108.mobile.ctdatareporter.action.base.ActionBase;
import com.uc108.mobile.ctdatareporter.http.RequestUrl;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.RegisterData;

public class ActionUploadRegisterMessage extends ActionBase {

	public ActionUploadRegisterMessage(UploadMessageListener uploadMessageListener) {
		super(uploadMessageListener);
	}

	public void uploadMessage(RegisterData data) {
		super.uploadMessage(data, RequestUrl.REGISTER_CODE);
	}
}
