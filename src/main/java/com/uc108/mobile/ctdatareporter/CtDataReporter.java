package com.uc108.mobile.ctdatareporter;

import android.content.Context;
import android.util.Log;

import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.ctdatareporter.data.DataReportConfig;
import com.uc108.mobile.ctdatareporter.data.Key;
import com.uc108.mobile.ctdatareporter.http.Requests;
import com.uc108.mobile.ctdatareporter.model.BaseData;
import com.uc108.mobile.ctdatareporter.model.CtGameVoiceActiveData;
import com.uc108.mobile.ctdatareporter.model.CtGameVoiceCallTimeData;
import com.uc108.mobile.ctdatareporter.model.RegisterData;
import com.uc108.mobile.ctdatareporter.presenter.CtGameVoiceActiveUploadPresent;
import com.uc108.mobile.ctdatareporter.presenter.CtGameVoiceCallTimeUploadPresent;
import com.uc108.mobile.ctdatareporter.presenter.LoginUploadPresent;
import com.uc108.mobile.ctdatareporter.presenter.RegisterUploadPresent;
import com.uc108.mobile.httpbase.MCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * 数据上报模块：CT108SDKManager初始化时通过反射调用 getInstance().init(context)。
 * 登录（事件1）和注册（事件13）时上报，启动时获取上报策略并重发上次失败缓存的数据。
 */
public class CtDataReporter {
	private static final int EVENT_LOGIN = 1;
	private static final int EVENT_REGISTER = 13;

	private static CtDataReporter instance = new CtDataReporter();
	private Context context;

	private CtDataReporter() {
	}

	public static CtDataReporter getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		UserDataChangeListenerWrapper.addUserDataChangeListener(new UserDataChangeListener() {
			@Override
			public void onUserDataChangeListener(int eventID, String eventInfo, HashMap<String, Object> extraMap) {
				if (eventID == EVENT_LOGIN) {
					new LoginUploadPresent().uploadMessage(new HashMap<String, Object>());
				} else if (eventID == EVENT_REGISTER) {
					new RegisterUploadPresent().uploadMessage(extraMap);
				}
			}
		});
		Requests.getPolicy(new MCallBack() {
			@Override
			public void onCompleted(int result, String msg, HashMap<String, Object> data) {
				if (result == 0 && data != null) {
					DataReportConfig config = DataReportConfig.getInstance();
					config.setFailedCoolDown((Integer) data.get(Key.FAILEDCOOLDOWN));
					config.setFailedRetryCount((Integer) data.get(Key.FAILEDRETRYCOUNT));
					config.setGpsCoolDown((Integer) data.get(Key.GPSCOOLDOWN));
					config.setGpsFaildRetryCount((Integer) data.get(Key.GPSFAILRETRYCOUNT));
				}
			}
		});
		resendCachedMessages();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 重发上次上报失败时缓存的数据（文件名即消息id，上报成功后由上报类删除）
	 */
	private void resendCachedMessages() {
		for (Class<?> type : new Class<?>[]{RegisterData.class, CtGameVoiceActiveData.class,
				CtGameVoiceCallTimeData.class}) {
			File[] files = new File(context.getFilesDir(), type.toString().replace(" ", "")).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[i]));
					BaseData data = (BaseData) in.readObject();
					in.close();
					data.setMessageId(files[i].getName());
					if (data instanceof RegisterData) {
						((RegisterData) data).setIsresend(true);
						new RegisterUploadPresent((RegisterData) data).resendUploadMessage();
					} else if (data instanceof CtGameVoiceActiveData) {
						new CtGameVoiceActiveUploadPresent((CtGameVoiceActiveData) data).resendUploadMessage();
					} else {
						new CtGameVoiceCallTimeUploadPresent((CtGameVoiceCallTimeData) data).resendUploadMessage();
					}
				} catch (Exception e) {
					Log.e("CtDataReporter", "cached message unreadable: " + files[i], e);
				}
			}
		}
	}
}
