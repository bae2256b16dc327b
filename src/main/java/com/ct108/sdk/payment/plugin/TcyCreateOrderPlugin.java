/*
 * Creates an order through PaymentManager. The asynchronous reply arrives as an Intent at a
 * listener registered on CT108SDKReceiver, and that listener turns it into onSuccess or onFailed
 * on the plugin. The listener is registered before the request is sent. Every reply path clears
 * the ongoing-payment flag before it reports.
 */
package com.ct108.sdk.payment.plugin;

import android.content.Intent;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TcyCreateOrderPlugin extends CreateOrderPlugin {

	@Override
	public void createPluginOrder(PayMethod payMethod, Map<String, Object> info) {
		CT108SDKReceiver.getInstance().setCreateOrderNotificationListener(new OnCreateOrderCallback(this));
		PaymentManager.getInstance().createOrder(info);
	}
	
	private class OnCreateOrderCallback implements InterNotificationListener {

		private CreateOrderPlugin createOrderPlugin;
		
		public OnCreateOrderCallback(CreateOrderPlugin createOrderPlugin) {
			this.createOrderPlugin = createOrderPlugin;
		}

		@Override
		public void onReceiveNotification(Intent intent) {
			if (!intent.hasExtra("sdk_response_notification")) {
				PaymentManager.getInstance().setHasOnGoingPayment(false);
				// 创建订单失败
				createOrderPlugin.onFailed("网络请求失败");
			} else {
				String data = intent.getStringExtra("sdk_response_notification");
				PaymentManager.getInstance().setHasOnGoingPayment(false);
				try {
					JSONObject respObj = new JSONObject(data);
					JSONObject objData = respObj.optJSONObject("data");

					// getInt throws JSONException when result_code is absent. A missing data
					// object leaves objData null, and the NullPointerException handler below
					// reports that case.
					int result_code = objData.getInt("result_code");
					String result_msg = "";
					if (objData.has("result_msg")) {
						result_msg = objData.optString("result_msg");
					}
					// A missing or empty result_msg falls back to the generic failure text.
					if (result_msg.isEmpty()) {
						result_msg = "充值失败，请稍后再试。";
					}

					// Only result_code 1 counts as success. For example, 0 reports result_msg or
					// the default text.
					if (result_code != 1) {
						// 创建订单失败
						createOrderPlugin.onFailed(result_msg);
					} else {
						HashMap<String, Object> ret = new HashMap<String, Object>();
						ret.put("order_no", objData.optString("order_no"));

						PaymentManager.getInstance().parserExtInfo(objData, ret);
						createOrderPlugin.onSuccess(ret);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					createOrderPlugin.onFailed("数据解析异常");
				} catch (NullPointerException e) {
					e.printStackTrace();
					createOrderPlugin.onFailed("返回数据为空");
				}
			}
		}
		
	}

}
