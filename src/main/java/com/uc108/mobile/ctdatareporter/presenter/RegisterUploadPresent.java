/*
 * Reports a new registration, converting the caller's RegisterType into a numeric mode. The record
 * is stored in baseData on the first upload or passed to the constructor, and the same object is
 * sent on each retry or resend. A failed report serializes it to a file once and keeps the
 * returned id. A success deletes that file.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatareporter.CtDataReporter;
import com.uc108.mobile.ctdatareporter.action.ActionUploadRegisterMessage;
import com.uc108.mobile.ctdatareporter.model.RegisterData;
import com.uc108.mobile.ctdatareporter.tools.CtFileUtils;

import java.util.HashMap;

/**
 * 注册数据上报类
 *
 */
public class RegisterUploadPresent extends UploadPresent
{
	private ActionUploadRegisterMessage actionUploadRegisterMessage;
	
	public RegisterUploadPresent ()
	{
		actionUploadRegisterMessage = new ActionUploadRegisterMessage (this);
	}
	
	/**
	 * Takes an existing record so resendUploadMessage can send it without rebuilding.
	 */
	public RegisterUploadPresent (RegisterData data)
	{
		actionUploadRegisterMessage = new ActionUploadRegisterMessage (this);
		baseData = data;
	}
	
	@Override
	public void onMessageErrorChild(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{		
		// Only a record without an id is written, so repeated failures of the same record create
		// one file; if writing throws, the id stays empty and the next failure tries again.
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
		// The path is the files directory,
		// "classcom.uc108.mobile.ctdatareporter.model.RegisterData" (the class toString with
		// spaces removed), then the id; records with no id were never written and are skipped.
		if (baseData.getMessageId() != null && !baseData.getMessageId().equals(""))
		{
			// 删除文件
			CtFileUtils.deleteFile(CtDataReporter.getInstance().getContext().getFilesDir().getAbsolutePath() 
					+ "/" + baseData.getClass().toString().replace(" ", "") + "/" + baseData.getMessageId());
		}
	}

	@Override
	public void uploadMessage(HashMap<String, Object> params)
	{
		// params matters only on the first call; later calls and retries reuse baseData.
		if (baseData == null)
		{
			baseData = getRegisterData (params);
		}
		actionUploadRegisterMessage.uploadMessage((RegisterData)baseData);
	}
	
	/**
	 * 尝试使用缓存的文件进行上传
	 */ 
	public void resendUploadMessage ()
	{
		if (baseData != null)
		{
			actionUploadRegisterMessage.uploadMessage ((RegisterData)baseData);
		}
	}
	
	/**
	 * 从hashMap中获取RegisterData，需要在hashMap中设置“UserID”、“registerType”字段
	 * @param params 包含有用户UserID和用于标识注册方式的registerType的hashMap
	 * @return 用于注册的RegisterData
	 */
	private RegisterData getRegisterData (HashMap<String, Object> params)
	{
		RegisterData result = new RegisterData ();
		setBaseData (result);
		// The "UserID" entry is cast directly, so a value of another type throws
		// ClassCastException.
		result.setPlayid((Integer)params.get("UserID"));
        RegisterType type = (RegisterType)params.get("registerType");
        result.setMode(getRegisterType(type));
        // Records built here start as not resent.
        result.setIsresend(false);
		return result;
	}
	
	/**
	 * 从RegisterType转换为用于上报的注册类型，转换表为
	 * <li>RegisterType.AUTO = 1</li>
	 * <li>RegisterType.USERNAME = 2</li>
	 * <li>RegisterType.MOBILE = 3</li>
	 * <li>RegisterType.WECHAT = 4</li>
	 * <li>RegisterType.QQ = 5</li>
	 * @param type 用户注册类型
	 * @return 注册类型码，0-未知方式
	 */
	private int getRegisterType (RegisterType type)
	{
		// Tests run in the order AUTO, MOBILE, USERNAME, WECHAT, QQ. For example WECHAT fails
		// three tests and yields 4. Null or any other value falls through to 0, the unknown code.
		return type == RegisterType.AUTO ? 1 : 
			type == RegisterType.MOBILE ? 3 : 
				type == RegisterType.USERNAME ? 2 : 
					type == RegisterType.WECHAT ? 4 : 
						type == RegisterType.QQ ? 5 : 0;
	}
}
