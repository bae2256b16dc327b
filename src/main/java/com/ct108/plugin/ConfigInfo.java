/*
 * Lazily created singleton that holds no values of its own; appId and appKey are read from the
 * channel configuration on every call.
 */
package com.ct108.plugin;

import com.ct108.sdk.core.ChannelConfigHelper;

/**
 * 渠道配置信息，提供appId与appKey
 */

public class ConfigInfo {
	static ConfigInfo _configInfo = null;
	/**
	 * synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized ConfigInfo getInstance() {
		if (_configInfo == null) {
			_configInfo = new ConfigInfo();
		}

		return _configInfo;
	}
	
	private ConfigInfo() {
	}
	
	/**
	 * appId
	 * 
	 * @return appId
	 */
	public String getAppId() {
		return ChannelConfigHelper.getInstance().getAppId();
	}
	
	/**
	 * appKey
	 * 
	 * @return appKey
	 */
	public  String getAppkey() {
		return ChannelConfigHelper.getInstance().getAppKey();
	}
	
	

}
