/*
 * Reports a voice call-duration record, filling it from the caller's map with fallbacks to the SDK
 * profile and app info. The record lives in the shared baseData, so the first uploadMessage fixes
 * its contents and every retry or resend sends the same object. On failure the record is
 * serialized to a file once and its id kept. On success that file is removed, using the same
 * directory, class name and id scheme as the other presenters.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.ctdatareporter.CtDataReporter;
import com.uc108.mobile.ctdatareporter.action.ActionUploadVoiceCallTimeMessage;
import com.uc108.mobile.ctdatareporter.model.CtGameVoiceCallTimeData;
import com.uc108.mobile.ctdatareporter.tools.CtFileUtils;

import java.util.HashMap;

public class CtGameVoiceCallTimeUploadPresent extends UploadPresent
{
	private ActionUploadVoiceCallTimeMessage actionUploadVoiceCallTimeMessage;
	
	public CtGameVoiceCallTimeUploadPresent ()
	{
		actionUploadVoiceCallTimeMessage = new ActionUploadVoiceCallTimeMessage (this);
	}
	
	public CtGameVoiceCallTimeUploadPresent(CtGameVoiceCallTimeData data)
	{
		actionUploadVoiceCallTimeMessage = new ActionUploadVoiceCallTimeMessage (this);
		baseData = data;
	}

	@Override
	public void onMessageErrorChild(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{
		// The empty-id check makes the first failure the only one that writes a file; a write that
		// throws leaves the id empty for a later attempt.
		if (baseData.getMessageId() == null || baseData.getMessageId().equals(""))
		{
			// 将对象序列化后存至文件中
			try
			{
				String sMessageId = CtFileUtils.writeUpLoadFile(CtDataReporter.getInstance().getContext().getFilesDir().getAbsolutePath(), baseData);
				baseData.setMessageId(sMessageId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMessageSuccessChild(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{
		// The path is the files directory, then
		// "classcom.uc108.mobile.ctdatareporter.model.CtGameVoiceCallTimeData" (the class toString
		// without spaces), then the id.
		if (baseData.getMessageId() != null && !baseData.getMessageId().equals(""))
		{
			// 删除文件
			CtFileUtils.deleteFile(CtDataReporter.getInstance().getContext().getFilesDir().getAbsolutePath() 
					+ "/" + baseData.getClass().toString().replace(" ", "") + "/" + baseData.getMessageId());
		}
	}

	@Override
	public void uploadMessage (HashMap<String, Object> params)
	{
		// Building happens once; later calls, including base-class retries with an empty map,
		// ignore params.
		if (baseData == null)
		{
			baseData = getCtGameVoiceCallTimeData (params);
		}
		actionUploadVoiceCallTimeMessage.uploadMessage((CtGameVoiceCallTimeData)baseData);
	}
	
	/**
	 * 尝试使用缓存的文件进行上传
	 */ 
	public void resendUploadMessage ()
	{
		if (baseData != null)
		{
			actionUploadVoiceCallTimeMessage.uploadMessage ((CtGameVoiceCallTimeData)baseData);
		}
	}
	
	public CtGameVoiceCallTimeData getCtGameVoiceCallTimeData (HashMap<String, Object> params)
	{
		CtGameVoiceCallTimeData result = new CtGameVoiceCallTimeData();
		setBaseData(result);
		// A "uid" entry overrides the profile user id that setBaseData stored; its text must parse
		// as an int, otherwise Integer.parseInt throws NumberFormatException. For example "1234"
		// gives playid 1234.
		if (params.containsKey ("uid"))
		{
			result.setPlayid(Integer.parseInt(params.get("uid").toString()));
		}
		else
		{
			result.setPlayid (ProfileManager.getInstance().getUserProfile().getUserId());	
		}
		// An "appid" entry replaces the game app id set by setBaseData; without it that value
		// stays.
		if (params.containsKey ("appid"))
		{
			result.setAppid (params.get ("appid").toString ());
		}
		if(CT108SDKManager.getInstance().getAppInfo().getAppId().equals(CT108SDKManager.getInstance().getAppInfo().getGameAppID()))
		{
			result.setFromappid("0");
		}
		else
		{
			result.setFromappid(CT108SDKManager.getInstance().getAppInfo().getAppId());
		}
		if (params.containsKey ("voice_version"))
		{
			result.setVoiceversion (params.get ("voice_version").toString ());
		}
		// "calltime" is parsed the same way as "uid", so a value such as "90" becomes
		// totalduration 90; with no entry the field is left as the model's default.
		if (params.containsKey ("calltime"))
		{
			result.setTotalduration (Integer.parseInt (params.get ("calltime").toString ()));
		}
		return result;
	}
}
