/*
 * Creates orders in two stages. First a mobile-mall order is created; the OrderNo from its reply
 * is then written into ext_args as certificate_no, and a mobile-pay order is created from the same
 * info map. Two Way_Op values skip the mall stage and request the pay order directly. Each stage
 * registers its receiver listener before sending its request, and both paths end in onSuccess or
 * onFailed on this plugin.
 */
package com.ct108.sdk.payment.plugin;

import android.content.Intent;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.bean.MobileMallOrderInfo;
import com.ct108.sdk.payment.bean.MobilePayOrderInfo;
import com.ct108.sdk.payment.common.PayMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TcyMobileMallCreateOrderPlugin extends CreateOrderPlugin {

	@Override
	public void createPluginOrder(final PayMethod payMethod, final Map<String, Object> info) {
		// This is built before the Way_Op check but is sent only in the two-stage path.
		final MobileMallOrderInfo mobileMollPayInfo = new MobileMallOrderInfo(info);
		if (info.containsKey("Way_Op")) {
			String way_Op = info.get("Way_Op").toString();
			// For these two Way_Op values the mall stage is skipped. The reply goes to the
			// card-pay listener slot instead of the create-pay-order slot, and the return stops
			// the mall listener and request from being set up.
			if ("way_wap_changtangcardall".contentEquals(way_Op)
					|| "way_wap_gamecardall".contentEquals(way_Op)) {
				MobilePayOrderInfo mobilePayOrderInfo = new MobilePayOrderInfo(info);
				CT108SDKReceiver.getInstance().setMobileCardPayNotificationListener(
						new CreateMobilePayOrderCallback(this));
				PaymentManager.getInstance().createMobilePayOrder(mobilePayOrderInfo);
				return;
			}
		}

		CT108SDKReceiver.getInstance().setCreateMobileMallOrderNotificationListener(
				new InterNotificationListener() {
					@Override
					public void onReceiveNotification(Intent intent) {
						if (!intent.hasExtra("sdk_response_notification")) {
							PaymentManager.getInstance().setHasOnGoingPayment(false);
							// 创建订单失败
							onFailed("网络请求失败");
						} else {
							String data = intent.getStringExtra("sdk_response_notification");
							PaymentManager.getInstance().setHasOnGoingPayment(false);
							try {
								JSONObject resultObj = new JSONObject(data);
								int statusCode = resultObj.getInt("StatusCode");
								// StatusCode 0 means the mall order was created. Any other code
								// reports the server's Message, and if Message is missing,
								// getString throws and a parse error is reported.
								if (statusCode == 0) {
									JSONObject objData = resultObj
											.optJSONObject("Data");

									JSONObject jsonObject;
									// Existing ext_args must be JSON object text, or the
									// constructor throws. The new fields are merged into that
									// object, so keys the caller supplied are kept.
									if (info.containsKey("ext_args")) {
										jsonObject = new JSONObject(info.get("ext_args").toString());
									} else {
										jsonObject = new JSONObject();
									}

									jsonObject.put("certificate_no",
											objData.getString("OrderNo"));

									if (ChannelConfigHelper.getInstance().isChannelPackage()) {
										String package_sdk = CT108SDKManager.getInstance()
												.getConfigurator().getSdkUsing();
										jsonObject.put("package_sdk", package_sdk);
									}
									// Writing back into the shared info map lets the
									// MobilePayOrderInfo built next see the updated ext_args.
									info.put("ext_args", jsonObject.toString());

									MobilePayOrderInfo mobilePayOrderInfo = new MobilePayOrderInfo(
											info);
									CT108SDKReceiver
											.getInstance()
											.setCreateMobilePayOrderNotificationListener(
													new CreateMobilePayOrderCallback(
															TcyMobileMallCreateOrderPlugin.this));
									PaymentManager.getInstance().createMobilePayOrder(
											mobilePayOrderInfo);
								} else {
									String shortMsg = resultObj
											.getString("Message");
									onFailed(shortMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onFailed("数据解析异常");
							}
						}
					}
				});
		PaymentManager.getInstance().createMobileMallOrder(mobileMollPayInfo);
	}

	private class CreateMobilePayOrderCallback implements InterNotificationListener {

		private CreateOrderPlugin createOrderPlugin;
		
		public CreateMobilePayOrderCallback(CreateOrderPlugin createOrderPlugin) {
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
					JSONObject resultObj = new JSONObject(data);
					// Here result_code 0 means success, unlike TcyCreateOrderPlugin, where it is
					// 1. optInt also returns 0 when the key is absent.
					int resultCode = resultObj.optInt("result_code");
					if (resultCode == 0) {
						// getJSONObject throws if data is absent, and that is reported as a parse
						// error.
						JSONObject objData = resultObj.getJSONObject("data");
						HashMap<String, Object> ret = new HashMap<String, Object>();

						ret.put("order_no", objData.optString("order_no"));

						PaymentManager.getInstance().parserExtInfo(objData, ret);
						createOrderPlugin.onSuccess(ret);
					} else {
						// The generic text is replaced by result_message whenever that key exists,
						// even when it is empty.
						String shortMsg = "充值失败，请稍后再试。";
						if (resultObj.has("result_message")) {
							shortMsg = resultObj.optString("result_message");
						}
						createOrderPlugin.onFailed(shortMsg);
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
