package com.ct108.sdk.identity.center;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 按名称打开账号对话框：调用 UserCenter 中 @InjectHandlerEvent(name) 与名称相同的静态方法，
 * 参数为 (顶层 Context, 携带的参数)，在主线程执行。
 */
public class DialogHelper {
	private static final String TAG = "DialogHelper";

	public static void showUserDialog(String dialogName) {
		showUserDialog(dialogName, null);
	}

	public static void showUserDialog(final String dialogName, final HashMap<String, Object> dialogData) {
		final Method handler = findHandler(dialogName);
		if (handler == null) {
			Log.e(TAG, "no dialog named " + dialogName);
			return;
		}
		final Context context = CT108SDKManager.getInstance().getTopContext();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				try {
					handler.invoke(null, context, dialogData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * 用登录名和密码登录
	 */
	public static void LoginByUserinfo(String userName, String password) {
		HashMap<String, Object> dialogData = new HashMap<String, Object>();
		dialogData.put("UserName", userName);
		dialogData.put("Password", password);
		showUserDialog("DIALOG_USER_LOGINBYUSERINFO", dialogData);
	}

	private static Method findHandler(String dialogName) {
		if (dialogName == null) {
			return null;
		}
		for (Method method : UserCenter.class.getDeclaredMethods()) {
			InjectHandlerEvent inject = method.getAnnotation(InjectHandlerEvent.class);
			if (inject != null && dialogName.equals(inject.name())) {
				return method;
			}
		}
		return null;
	}
}
