package com.ct108.sdk.identity.center;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

import java.lang.reflect.Method;

/**
 * 对话框点击分发：执行 @InjectHandlerEvent(name="<view id 名称>[,<名称>...]") 与被点击 View 的 id 对应的方法。
 * 与 com.ct108.tcysdk.tools.ReflectionHelper 同样的做法，用的是本包的注解和 SDK 的 Context。
 */
public class ReflectionHelper {

	public static void onExecuteClick(Object object, int id) {
		Method m = getMethod(object.getClass().getDeclaredMethods(), id);
		if ((m == null) && (object.getClass().getSuperclass() != null)) {
			m = getMethod(object.getClass().getSuperclass().getDeclaredMethods(), id);
		}

		if (m != null) {
			try {
				m.setAccessible(true);
				m.invoke(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static Method getMethod(Method[] methods, int id) {
		for (Method method : methods) {
			InjectHandlerEvent inject = method.getAnnotation(InjectHandlerEvent.class);
			if (inject == null) {
				continue;
			}
			for (String name : inject.name().split(",")) {
				if (name.trim().length() == 0) {
					continue;
				}
				int rid = PackageUtils.getIdByName(CT108SDKManager.getInstance().getApplicationContext(), "id",
						name.trim());
				if (rid == id) {
					return method;
				}
			}
		}
		return null;
	}
}
