/*
 * Base for order-creation strategies. createOrder stores the pay method and passes a non-null info
 * map to the subclass's createPluginOrder. The subclass later reports back through onSuccess,
 * which calls onCompleted with code 0, or through onFailed, which calls onPayed with -1 and no
 * data. Both callbacks use the stored PayMethod, so createOrder must run first.
 */
package com.ct108.sdk.payment.plugin;

import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayMethod;

import java.util.HashMap;
import java.util.Map;

public abstract class CreateOrderPlugin {

	// 创建订单实现方式：第三方支付
	public static int CREATE_ORDER_MODE_BY_THIRDPAY = 1;
	
	// 创建订单实现方式：手机商城
	public static int CREATE_ORDER_MODE_BY_MOBILEMOLL = 2;

	// 创建订单实现方式：由渠道配置指定的类实现
	public static int CREATE_ORDER_MODE_BY_CONFIG = 3;
	
	// 支付类型id：支付宝
	public static int PAYWAY_ID_ALIPAY = 2;
	
	// 支付类型id：微信
	public static int PAYWAY_ID_WECHAT = 3;

	// 支付类型id：银联
	public static int PAYWAY_ID_UNION = 4;
	
	protected PayMethod payMethod;
	
	/**
	 * 调用创建订单接口
	 * 
	 * @param payMethod
	 *            支付方式
	 * @param info
	 *            额外信息，选填
	 */
	public void createOrder(PayMethod payMethod, Map<String, Object> info) {
		this.payMethod = payMethod;
		if (info != null) {
			createPluginOrder(payMethod, info);
		} else {
			// A null info becomes an empty mutable map, so subclasses can read it and add keys
			// without null checks.
			info = new HashMap<String, Object>();
			createPluginOrder(payMethod, info);
		}
	}

	/**
	 * 具体创建订单的实现
	 */
	public abstract void createPluginOrder(PayMethod payMethod,
			Map<String, Object> info);

	/**
	 * 获取支付类型id
	 */
	protected int getPayWayId() {
		return PaymentManager.getInstance().getPayWayInfo().getId();
	}
	
	public void onSuccess(HashMap<String, Object> ret) {
		payMethod.onPayedCallback().onCompleted(0, "", ret);
	}

	public void onFailed(String msg) {
		payMethod.onPayed(-1, msg, null);
	}
	
}
