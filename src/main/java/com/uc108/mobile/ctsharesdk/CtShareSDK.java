/*
 * Loads share plugins named in configuration and passes share requests and activity results to
 * them through static state. init stores the context, reads the usable flag and plugin class names
 * from ShareJsonReader, then creates each plugin by reflection and calls its init. share checks
 * the platform ID and the init flag before handing the request to every loaded plugin. init has to
 * run before share or onActivityResult.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtShareSDK {

	protected static boolean shareUsable = false;

	/**
	 * 判断集成融合SDK是否初始化
	 */
	public static boolean isInited = false;

	private static Context applicationContext;

	private static List<CtShareMethod> ctShareMethods;

	/**
	 * 读取配置并加载分享插件
	 * 
	 * @param context 应用上下文
	 */
	public static void init(Context context) {
		// Later calls do nothing, even when given a different context.
		if (!isInited) {
			// 动态反射加载第三方的方法类
			// 加载插件类
			if (ctShareMethods == null) {
				ctShareMethods = new ArrayList<CtShareMethod>();
			}
			// Must be set before ShareJsonReader.getInstance, whose first construction reads asset
			// files through this context.
			applicationContext = context;
			shareUsable = ShareJsonReader.getInstance().isUsable();
			// Set before any plugin loads, so share goes ahead even if no plugin loaded; the
			// request then reaches no plugin and the listener gets no callback.
			isInited =true;
			String[] classnames = ShareJsonReader.getInstance().getSharePlugins();
			for (String classname : classnames) {
				try {
					// A name that cannot be found, has no public no-argument constructor or is not
					// a CtShareMethod is logged and skipped, and the remaining names still load.
					CtShareMethod ctShareMethod = (CtShareMethod) Class.forName(classname).newInstance();
					ctShareMethod.init(context);
					ctShareMethods.add(ctShareMethod);
					isInited = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Context getApplicationContext(){
		return applicationContext;
	}

	public static boolean isShareUsable() {
		return shareUsable;
	}

	/**
	 * 将分享请求交给所有已加载的插件
	 * 
	 * @param content
	 *            分享内容：包括分享的文本、图片等内容
	 */
	public static void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener ctShareListaner) {

		// Only IDs 0 to 5 get through; for example, 6 gets onError(-1).
		if (platformID != CtPlatform.TCY_WEIBO && platformID != CtPlatform.TCY_QQ
				&& platformID != CtPlatform.TCY_QZONE && platformID != CtPlatform.TCY_WECHAT_ID
				&& platformID != CtPlatform.TCY_WECHATMOMENTS_ID && platformID != CtPlatform.TCY_WECHAT_FAVORITE_ID) {
			ctShareListaner.onError(-1, "不存在该分享方式");
			return;
		}

		if (!isInited) {
			ctShareListaner.onError(-1, "分享模块初始化失败");
			return;
		}

		for (CtShareMethod ctShareMethod : ctShareMethods) {
			ctShareMethod.share(platformID, isSSO, content, ctShareListaner);
		}
	}

	public static boolean isSupport(int platformID) {

		if (platformID == CtPlatform.TCY_WECHAT_ID || platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID
				|| platformID == CtPlatform.TCY_WECHATMOMENTS_ID) {
			return true;
		}

		boolean isSupport = false;

		return isSupport;
	}

	public static void onActivityResult(int requestCode,int resultCode,Intent data){
		for (CtShareMethod ctShareMethod : ctShareMethods) {
			ctShareMethod.onActivityResult(requestCode, resultCode, data);
		}
	}
}
