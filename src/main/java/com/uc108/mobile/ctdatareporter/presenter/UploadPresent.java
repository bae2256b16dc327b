/*
 * Shared base for the report presenters: fills the common device, channel and user fields of a
 * record, receives each upload result and decides on retries. A result of 0 goes to the subclass
 * success hook. Any other result runs the subclass error hook first, so the record can be cached
 * and given an id, then schedules a resend on a new Timer. The resend calls the subclass
 * uploadMessage with an empty map, which reuses the stored baseData.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import android.os.Build;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatareporter.CtDataReporter;
import com.uc108.mobile.ctdatareporter.data.DataReportConfig;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.BaseData;
import com.uc108.mobile.ctdatareporter.tools.NetWorkUtils;
import com.uc108.mobile.ctdatareporter.tools.Tools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 数据上报的数据处理类（下称MVP中的P）<br>
 * <b>onMessageSuccessChild</b>和<b>onMessageErrorChild</b>以及<b>uploadMessage</b>为上报子类需要实现的功能<br>
 * 对于上报失败，会首先调用自己的onMessageErrorChild，再调用onMessageErrorParent，在该方法中会进行重试处理<br>
 *
 */
public abstract class UploadPresent implements UploadMessageListener
{
	/**
	 * Set by subclasses on their first upload or through their constructors, and sent unchanged on
	 * every retry.
	 */
	protected BaseData baseData;
	/**
	 * In seconds (multiplied by 1000 when scheduling); it stays 0 until the third failure, so the
	 * first two retries run immediately.
	 */
	private int time = 0; // 下次重传时间
	private int count = 0; // 重传次数
	
	protected void setBaseData (BaseData baseData)
	{
		baseData.setAppid(CT108SDKManager.getInstance().getAppInfo().getGameAppID());
		baseData.setChannelid(CtChannelInfoSDK.getInstance().getTcyChannel());
		baseData.setGpsarea(Tools.getGpsarea());
		// The area comes from the package comment; an empty or missing value falls back to the GPS
		// area.
		if (getArea() == null || getArea().equals(""))
		{
			baseData.setArea (Tools.getGpsarea());
		}
		else
		{
			baseData.setArea (getArea ());
		}
		
		baseData.setGroupid(AppDataCenter.getInstance().getGroupID());
		baseData.setNetwork(NetWorkUtils.getCurrentNetworkType(CtDataReporter.getInstance().getContext()));
		baseData.setPhone(Build.MANUFACTURER + "_" + Build.MODEL);
		baseData.setPlayid(ProfileManager.getInstance().getUserProfile().getUserId());
		baseData.setPromcode(CtChannelInfoSDK.getInstance().getTcyPromoter());
		baseData.setVersion(Tools.getAppVersionName(CtDataReporter.getInstance().getContext()));
		baseData.setMac(AppDataCenter.getInstance().getHardInfo().getWifiID());
		baseData.setImsi(AppDataCenter.getInstance().getHardInfo().getImsi());
		baseData.setImei(AppDataCenter.getInstance().getHardInfo().getImei());
		baseData.setSim(AppDataCenter.getInstance().getHardInfo().getSimSerialNumber());
		baseData.setSystemid(AppDataCenter.getInstance().getHardInfo().getSystemId());
	}
	
	/**
	 * 从安装包注释的tcy_package中读取dituilocation，读取失败时返回空串
	 */
	protected String getArea ()
	{
		// The comment value under "tcy_package" is expected to be JSON; a null value or one that
		// fails to parse yields an empty string.
		String jsonStr = CtCommentTool.getApkCommentValueByKey(CtDataReporter.getInstance().getContext().getPackageCodePath(), "tcy_package");
		String s;
		if (jsonStr == null)
		{
			s = "";
		}
		else
		{
			JSONObject object;
			try
			{
				object = new JSONObject(jsonStr);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return "";
			}
			s = object.optString("dituilocation", "");
		}
		return s;
	}
	
	public abstract void uploadMessage (HashMap<String, Object> params);
	
	/**
	 * Retry entry point: the empty map is enough because subclasses only read params while
	 * baseData is still null.
	 */
	private void uploadMessage ()
	{
		HashMap<String, Object> params = new HashMap<String, Object> ();
		uploadMessage (params);
	}
	
	public abstract void onMessageSuccessChild (int messageType, String messageContent, HashMap<String, Object> hashInfo);
	public abstract void onMessageErrorChild (int messageType, String messageContent, HashMap<String, Object> hashInfo);

	@Override
	public void onUploadMessageComplete(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{
		// 0 means the report succeeded; every other type counts as a failure.
		if (messageType == 0) //上报成功
		{
			onMessageSuccessChild(messageType, messageContent, hashInfo);
		}
		else //上报失败
		{
			// The child runs first so the record is saved before the retry is scheduled.
			onMessageErrorChild(messageType, messageContent, hashInfo);
			onMessageErrorParent(messageType, messageContent, hashInfo);
		}
	}
	
	/**
	 * 上报失败后开始重试或者失败
	 */
	private void onMessageErrorParent (int messageType, String messageContent,
			HashMap<String, Object> hashInfo) 
	{
		// count and time belong to the instance, so failures add up across every upload made
		// through the same presenter.
		count ++;
		if (count >= 3) //连续失败三次之后，需要重设延时
		{
			time = DataReportConfig.getInstance().getFailedCoolDown();
		}
		// With a configured retry count of 2: failures 1 and 2 retry at once, failures 3 and 4
		// retry after the cooldown, and failure 5 returns here with no further attempt.
		if (count >= (3 + DataReportConfig.getInstance().getFailedRetryCount()))
		{
			return;
		}
		
		// Each retry gets its own Timer; the task runs on that timer's thread, not the caller's.
		Timer timer = new Timer ();
		timer.schedule(new TimerTask() {
			@Override
			public void run() 
			{
				// count is read when the task runs, not when it was scheduled.
				if (count < 3)
				{
					Log.d ("lwj", time + "s后免费第" + count + "次尝试");
				}
				else
				{
					Log.d ("lwj", time + "后标准" + (count - 2) + "次尝试");
				}
				uploadMessage ();
			}
		}, time * 1000);
	}
}
