/*
 * Sends one report by turning a BaseData into JSON, posting it under a report code and passing the
 * outcome to the listener given at construction. The instance is its own MCallBack, so the HTTP
 * result comes back through onCompleted.
 */
package com.uc108.mobile.ctdatareporter.action.base;

import com.uc108.mobile.ctdatareporter.http.Requests;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.BaseData;
import com.uc108.mobile.httpbase.MCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBase implements MCallBack {

	private UploadMessageListener uploadMessageListener;
	
	public ActionBase(UploadMessageListener uploadMessageListener){
		this.uploadMessageListener = uploadMessageListener;
	}
	public void uploadMessage(BaseData baseData, String code) {
		JSONObject jsonObject = null;
		try {
				// toJsonString is parsed back into a JSONObject here. A malformed string stops at
				// this point with result 1, and no request is sent.
				jsonObject = new JSONObject(baseData.toJsonString());
		} catch (JSONException e) {
			e.printStackTrace();
			uploadMessageListener.onUploadMessageComplete(1,"json解析失败", null);
			return;
		}
		Requests.postMessage(code, jsonObject, this);
	}
	@Override
	public void onCompleted(int result, String msg, HashMap<String, Object> data) {
		if(uploadMessageListener!=null){
			uploadMessageListener.onUploadMessageComplete(result,msg, data);
		}
	}

}
