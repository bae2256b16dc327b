/*
 * Turns an order-creation mode into a new CreateOrderPlugin. The third-party and mobile-mall modes
 * build fixed classes, and the config mode instantiates, through its public no-argument
 * constructor, the class that the channel config names. Unknown modes and reflection failures
 * return null.
 */
package com.ct108.sdk.payment.plugin;

import com.ct108.sdk.core.ChannelConfigHelper;

import java.lang.reflect.Constructor;

public class CreateOrderFactory {
	
	private static CreateOrderPlugin plugin;
	
	public static CreateOrderPlugin selectCreateOrderPugin(int mode) {
		CreateOrderPlugin plugin = null;
		
		if (mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY) {
			plugin = new TcyCreateOrderPlugin();
		} else if (mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_MOBILEMOLL) {
			plugin = new TcyMobileMallCreateOrderPlugin();
		} else if (mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_CONFIG) {
			try {
				Class<?> classType = Class.forName(ChannelConfigHelper.getInstance().getCreateOrderModeClassName());
				Constructor<?> constructor = classType.getConstructor();
				plugin = (CreateOrderPlugin)constructor.newInstance();
				// Only plugins built in config mode are kept in this static field.
				CreateOrderFactory.plugin = plugin;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return plugin;
	}
	
}
