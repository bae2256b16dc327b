package com.uc108.mobile.ctsharesdk;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

/**
 * 分享插件基本类，ctshareplugin.json 中配置的插件类均继承此类。
 */
public abstract class CtShareMethod {

	public abstract void init(Context context);

	/**
	 * @param platformID 分享平台，见 CtPlatform
	 * @param content    分享内容，键见 CtPlatform.TCY_SHARE_*
	 */
	public abstract void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener listener);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
