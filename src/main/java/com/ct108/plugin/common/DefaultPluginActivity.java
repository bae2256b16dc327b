package com.ct108.plugin.common;

import com.ct108.plugin.IPluginActivity;

/**
 * 渠道没有配置插件Activity时使用的默认实现，生命周期不做处理
 */
public class DefaultPluginActivity extends IPluginActivity {
	private static DefaultPluginActivity instance;

	private DefaultPluginActivity() {
		super(null);
	}

	public static synchronized IPluginActivity getInstance() {
		if (instance == null) {
			instance = new DefaultPluginActivity();
		}
		return instance;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void finish() {
	}
}
