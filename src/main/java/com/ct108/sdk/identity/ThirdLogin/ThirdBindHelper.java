/*
 * Checks, creates and refreshes the link between the logged-in account and a third-party login
 * platform. Each public method first requires a non-empty profile username. It then either sends a
 * query through IdentityManager or runs a ThirdLoginHelper authorization and forwards the
 * collected OAuth fields. Replies arrive asynchronously: before each request a notification
 * listener is set on the CT108SDKReceiver singleton, and that listener turns the reply intent into
 * a callback. The MCallBack methods keep their callbacks in fields read by the shared
 * OnThirdBindHelperCallback, so a newer call of the same kind overwrites the callback an earlier
 * pending call would have used.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录下 用户账号绑定的操作
 */
public class ThirdBindHelper {

	/**
	 * Used only to construct ThirdLoginHelper for the authorization flows.
	 */
	private Context context;
	/**
	 * Each of these callback fields is set by its public method before the login check and is read
	 * only when the matching reply reaches OnThirdBindHelperCallback.
	 */
	private MCallBack bindThirdAccountListener;
	private MCallBack queryThirdAccountBindInfoListener;
	private MCallBack queryThirdAccountBindInfosListener;
	private MCallBack updateThirdAccountListener;
	/**
	 * Null until the first successful authorization; each success in any of the three login flows
	 * replaces it with a new map.
	 */
	Map<String,Object> oAuthInfo;
	/**
	 * These endpoint strings are compared with the reply's "sdk_endpoint_notification" extra to
	 * route replies; they are not used to build requests here.
	 */
	private static final String QUERY_THIRDACCOUNTBINDINFO = "user/QueryThirdAccountBindInfo";
	private static final String ADDTHIRDACCOUNT = "user/AddThirdAccount";
	private static final String UPDATETHIRDACCOUNT = "ThirdAccount/UpdateThirdUserInfo";
	
	// 为true时查询结果按批量查询处理
	private boolean isQueryInfos = false;
	
	public ThirdBindHelper(Context context) {
		this.context = context;
	}

	/**
	 * 判断是否绑定过第三方平台
	 * @param userType
	 * @param mCallBack
	 */
	public void isBindThirdAccount(int userType,
			final IsBindThirdAccountCallBack mCallBack) {
		// Fails with -1 before any listener is set or any request is sent.
		if(!checkUserLogined()){
			mCallBack.onFaile(-1, "当前账号未登录");
			return;
		}
		// Null when the ID matches no configured login way, which leads to the "获取失败" branch
		// below.
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(userType);
		if (thirdLoginWay != null) {
			// The listener is set before the request is sent, so it is already in place when the
			// reply arrives.
			CT108SDKReceiver.getInstance()
					.setQueryThirdAccountBindInfoNotificationListener(
							new InterNotificationListener() {
								@Override
								public void onReceiveNotification(Intent intent) {
									IntentUtil
											.queryThirdAccountBindInfo(
													intent,
													new MCallBack() {
														@Override
														public void onCompleted(
																int status,
																String message,
																HashMap<String, Object> result) {
															if(status==0){
																// Status 0 implies the result map carries IsBind as
																// a Boolean; the unboxing relies on it being
																// present.
																boolean isBind = (Boolean) result.get("IsBind");
																mCallBack.onSuccess(isBind);
															}else{
																mCallBack.onFaile(status, message);
															}
														}
													});
								}
							});
			// 发起请求
			IdentityManager
			.getInstance()
			.queryThirdAccountBindInfo(thirdLoginWay.getAppID(), userType);
		} else
			mCallBack.onFaile(-1, "获取失败");
	
	}

	/**
	 * 绑定（第三方）用户
	 * 
	 * @param userType
	 * @param mCallBack
	 */
	// 调用联合登陆，授权后获取oAuthInfo 并绑定
	public void bindThirdAccount(int userType,
			final BindThirdAccountCallBack mCallBack) {
		// The user type is recorded before the login check, so it is stored even when the call
		// fails as not logged in.
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(userType);
		if(!checkUserLogined()){
			mCallBack.onFaile(-1, "当前账号未登录");
			return;
		}
		// Authorization is asynchronous; exactly one of the three listener methods below ends this
		// flow.
		ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, userType);
		thirdLoginHelper.login(new ThirdLoginListener() {
			@Override
			public void onSucceed(HashMap<String, Object> oAuthInfo) {
				// Only the listed keys are copied. A listed key absent from the login result is
				// still stored, with a null value, while UnionID is added only when present.
				ThirdBindHelper.this.oAuthInfo = new HashMap<String, Object>();
				// 授权成功后，获取授权信息
				ThirdBindHelper.this.oAuthInfo.put("OpenID",
						oAuthInfo.get("OpenID"));
				ThirdBindHelper.this.oAuthInfo.put("AccessToken",
						oAuthInfo.get("AccessToken"));
				ThirdBindHelper.this.oAuthInfo.put("TokenExpires",
						oAuthInfo.get("TokenExpires"));
				ThirdBindHelper.this.oAuthInfo.put("RefreshToken",
						oAuthInfo.get("RefreshToken"));
				ThirdBindHelper.this.oAuthInfo.put("PartnerAppID",
						oAuthInfo.get("PartnerAppID"));
				ThirdBindHelper.this.oAuthInfo.put("UserType",
						oAuthInfo.get("UserType"));
				if(oAuthInfo.containsKey("UnionID")){
					ThirdBindHelper.this.oAuthInfo.put("UnionID",
							oAuthInfo.get("UnionID"));
				}
				bindThirdAccountRequest(ThirdBindHelper.this.oAuthInfo,mCallBack);
			}
			
			@Override
			public void onFailed(String info) {
				mCallBack.onFaile(-1, info);
			}
			@Override
			public void onCancel() {
				mCallBack.onFaile(-1, "授权取消");
			}
		});
	}
	
	/**
	 * Parses the raw reply intent itself instead of going through IntentUtil. A reply without a
	 * response extra is reported as a network failure with -1.
	 */
	private void bindThirdAccountRequest(Map<String, Object> oauthInfo,final BindThirdAccountCallBack mCallBack){

		CT108SDKReceiver.getInstance().setAddThirdAccountBindInfoNotificationListener(new InterNotificationListener() {
			@Override
			public void onReceiveNotification(Intent intent) {
				if (!intent.hasExtra("sdk_response_notification")) {
					//网络请求失败
					mCallBack.onFaile(-1, "网络请求失败");
					return;
				}
				// A missing success flag counts as failure, so such a body is read for StatusCode
				// and Message.
				Boolean successFlag = intent.getBooleanExtra("sdk_success_notification", false);
				String response = intent.getStringExtra("sdk_response_notification");
				try {
					JSONObject responseJson = new JSONObject(response);
					
					if(successFlag){
						//绑定成功
						JSONObject dataJson = responseJson.getJSONObject("Data");
						JSONObject thirdUserInfoJson = dataJson.getJSONObject("ThirdUserInfo");
						ThirdUserInfo mThirdUserInfo = new ThirdUserInfo(thirdUserInfoJson);
						
						// The verification timestamp is saved only after a successful bind.
						ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
						mCallBack.onSuccess(mThirdUserInfo);
					}else{
						//绑定失败
						int statusCode = responseJson.getInt("StatusCode");
						String message = responseJson.getString("Message");
						mCallBack.onFaile(statusCode, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCallBack.onFaile(-3, "数据解析失败");
				} catch (NullPointerException e1) {
					e1.printStackTrace();
					mCallBack.onFaile(-3, "数据解析为空");
				}
			}
		});
		IdentityManager.getInstance().bindThirdAccountInfo(oauthInfo);
	}
	
	

	public void queryThirdAccountBindInfo(int thirdLoginID, MCallBack mCallback) {
		// Set before the login check, because the shared callback reads this flag when the reply
		// arrives to choose single or batch parsing.
		isQueryInfos = false;
		queryThirdAccountBindInfoListener = mCallback;
		if(!checkUserLogined()){
			mCallback.onCompleted(-1, "当前账号未登录",null);
			return;
		}
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginID);
		if (thirdLoginWay != null) {
			CT108SDKReceiver.getInstance().setQueryThirdAccountBindInfoNotificationListener(
							new OnThirdBindHelperCallback());
			// 发起请求
			IdentityManager
			.getInstance()
			.queryThirdAccountBindInfo(thirdLoginWay.getAppID(), thirdLoginID);
		} else
			mCallback.onCompleted(-1, "获取失败",null);
	}
	
	/**
	 * Batch form: builds one PartnerAppID/UserType object per ID and sends them all in one
	 * request.
	 */
	public void queryThirdAccountBindInfos(int[] thirdLoginID, MCallBack mCallback) {
		isQueryInfos = true;
		queryThirdAccountBindInfosListener = mCallback;
		if(!checkUserLogined()){
			mCallback.onCompleted(-1, "当前账号未登录",null);
			return;
		}
		
		List<JSONObject> thirdUsers = new ArrayList<JSONObject>();
		
		// An empty array sends a request with an empty list.
		for(int i=0; i<thirdLoginID.length; i++){
			try {
				ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginID[i]);
				// A single unknown ID aborts the whole batch with -1, and no request is sent.
				if (thirdLoginWay == null) {
					mCallback.onCompleted(-1, "获取失败",null);
					return;
				}
				JSONObject obj = new JSONObject();
				obj.put("PartnerAppID", thirdLoginWay.getAppID());
				obj.put("UserType", thirdLoginID[i]);
				thirdUsers.add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
				mCallback.onCompleted(-1, "数据解析失败",null);
			}
			
		}
		
		CT108SDKReceiver.getInstance().setQueryThirdAccountBindInfoNotificationListener(
						new OnThirdBindHelperCallback());
		// 发起请求
		IdentityManager
		.getInstance()
		.queryThirdAccountBindInfos(thirdUsers);
	}
	
	/**
	 * Same authorization as the BindThirdAccountCallBack overload. Here the reply goes through the
	 * shared callback and IntentUtil, and a cancel reports -4 instead of -1.
	 */
	public void bindThirdAccount(int thirdLoginID, MCallBack mCallback) {
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(thirdLoginID);
		bindThirdAccountListener = mCallback;
		if(!checkUserLogined()){
			mCallback.onCompleted(-1, "当前账号未登录",null);
			return;
		}
		
		ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, thirdLoginID);
		thirdLoginHelper.login(new ThirdLoginListener() {
			@Override
			public void onSucceed(HashMap<String, Object> oAuthInfo) {
				ThirdBindHelper.this.oAuthInfo = new HashMap<String, Object>();
				// 授权成功后，获取授权信息
				ThirdBindHelper.this.oAuthInfo.put("OpenID",
						oAuthInfo.get("OpenID"));
				ThirdBindHelper.this.oAuthInfo.put("AccessToken",
						oAuthInfo.get("AccessToken"));
				ThirdBindHelper.this.oAuthInfo.put("TokenExpires",
						oAuthInfo.get("TokenExpires"));
				ThirdBindHelper.this.oAuthInfo.put("RefreshToken",
						oAuthInfo.get("RefreshToken"));
				ThirdBindHelper.this.oAuthInfo.put("PartnerAppID",
						oAuthInfo.get("PartnerAppID"));
				ThirdBindHelper.this.oAuthInfo.put("UserType",
						oAuthInfo.get("UserType"));
				if(oAuthInfo.containsKey("UnionID")){
					ThirdBindHelper.this.oAuthInfo.put("UnionID",
							oAuthInfo.get("UnionID"));
				}
				
				// Set only after authorization succeeds, just before the bind request that it
				// answers.
				CT108SDKReceiver.getInstance().setAddThirdAccountBindInfoNotificationListener(
						new OnThirdBindHelperCallback());
				// 发起请求
				IdentityManager.getInstance().bindThirdAccountInfo(ThirdBindHelper.this.oAuthInfo);
			}
			
			@Override
			public void onFailed(String info) {
				// Reads the field rather than the parameter, so a newer bind call made in the
				// meantime receives this failure.
				bindThirdAccountListener.onCompleted(-1, info,null);
			}
			@Override
			public void onCancel() {
				bindThirdAccountListener.onCompleted(-4, "授权取消",null);
			}
		});
		
	}
	
	/**
	 * True only for a non-empty username; TextUtils.isEmpty already returns true for null.
	 */
	private boolean checkUserLogined(){
		String currentUserName = ProfileManager.getInstance().getUserProfile().getUsername();
		if (currentUserName != null
				&& !TextUtils.isEmpty(currentUserName)) {
			return true;
		} else {		
			return false;
		}
	}
	
	/**
	 * One listener type serves the query, bind and update replies and tells them apart only by the
	 * endpoint extra.
	 */
	private final class OnThirdBindHelperCallback implements
			InterNotificationListener {
		@Override
		public void onReceiveNotification(Intent intent) {
			String endpoint = intent
					.getStringExtra("sdk_endpoint_notification");
			if (endpoint.compareTo(QUERY_THIRDACCOUNTBINDINFO) == 0) {
				// Read when the reply arrives, not when it was requested, so it reflects whichever
				// query method ran last.
				if(isQueryInfos){
					IntentUtil.queryThirdAccountBindInfos(intent,new MCallBack(){

						@Override
						public void onCompleted(int code, String message,
								HashMap<String, Object> entity) {
							queryThirdAccountBindInfosListener.onCompleted(code, message, entity);
						}
						
					});
				}else{	
					IntentUtil.queryThirdAccountBindInfo(intent,
							new MCallBack() {
		
								@Override
								public void onCompleted(int status,
										String message, HashMap<String, Object> result) {
									
									// Maps the result for a pre-bind check: IsBind true gives -1
									// "已绑定", false gives 0. Any non-zero status is reported as -3
									// with the original message.
									if(status==0){
										boolean isBind = (Boolean) result.get("IsBind");
										if(isBind){
											queryThirdAccountBindInfoListener.onCompleted(-1, "当前账号已绑定",null);
										}else{
											queryThirdAccountBindInfoListener.onCompleted(0, "当前账号未绑定",null);
										}
									}else{
										queryThirdAccountBindInfoListener.onCompleted(-3, message,null);
									}
									
								}
							});
				}
			} else if (endpoint.compareTo(ADDTHIRDACCOUNT) == 0) {
				// On success the result map is passed through with the fixed message "绑定成功", and
				// the verification timestamp is saved first.
				IntentUtil.bindThirdAccountInfo(intent, new MCallBack() {
					@Override
					public void onCompleted(int status, String message,HashMap<String, Object> result) {
						if(status==0){
							ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
							bindThirdAccountListener.onCompleted(0,"绑定成功", result);
						}else{
							bindThirdAccountListener.onCompleted(status, message, null);
						}
					}
				});
			} else if (endpoint.compareTo(UPDATETHIRDACCOUNT) == 0) {
				// Mirrors the bind branch but reports to updateThirdAccountListener with "更新成功".
				IntentUtil.updateThirdAccountInfo(intent, new MCallBack() {
					@Override
					public void onCompleted(int status, String message,
							HashMap<String, Object> result) {
						if(status==0){
							ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
							updateThirdAccountListener.onCompleted(0,"更新成功", result);
						}else{
							updateThirdAccountListener.onCompleted(status, message, null);
						}
					}
				});
			}
		}

	}
	
	
	/**
	 * Returns the stored map itself, so later authorizations replace what a caller holds, and a
	 * caller's edits change this helper's copy.
	 */
	public Map<String, Object> getAuthInfo(){
		// 如果绑定请求中没有获取到授权信息则返回空hashmap
		if (oAuthInfo == null)
			this.oAuthInfo = new HashMap<String, Object>();
		return oAuthInfo;
	}

	/**
	 * Re-authorizes and sends the fresh tokens as an account update. Failure and cancel report to
	 * the parameter directly, while success flows through the shared callback and the
	 * updateThirdAccountListener field.
	 */
	public void updateAuthInfo(int userType, MCallBack mCallBack) {
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(userType);
		updateThirdAccountListener = mCallBack;
		
		if(!checkUserLogined()){
			mCallBack.onCompleted(-1, "当前账号未登录",null);
			return;
		}
		
		ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, userType);
		
		thirdLoginHelper.login(new ThirdLoginListener() {
			@Override
			public void onSucceed(HashMap<String, Object> oAuthInfo) {
				ThirdBindHelper.this.oAuthInfo = new HashMap<String, Object>();
				// 授权成功后，获取授权信息
				ThirdBindHelper.this.oAuthInfo.put("OpenID",
						oAuthInfo.get("OpenID"));
				ThirdBindHelper.this.oAuthInfo.put("AccessToken",
						oAuthInfo.get("AccessToken"));
				ThirdBindHelper.this.oAuthInfo.put("TokenExpires",
						oAuthInfo.get("TokenExpires"));
				ThirdBindHelper.this.oAuthInfo.put("RefreshToken",
						oAuthInfo.get("RefreshToken"));
				ThirdBindHelper.this.oAuthInfo.put("PartnerAppID",
						oAuthInfo.get("PartnerAppID"));
				ThirdBindHelper.this.oAuthInfo.put("UserType",
						oAuthInfo.get("UserType"));
				if(oAuthInfo.containsKey("UnionID")){
					ThirdBindHelper.this.oAuthInfo.put("UnionID",
							oAuthInfo.get("UnionID"));
				}
				
				// Uses the update notification slot, so the reply carries the UpdateThirdUserInfo
				// endpoint handled by the last branch of OnThirdBindHelperCallback.
				CT108SDKReceiver.getInstance().setUpdateThirdAccountNotificationListener(
						new OnThirdBindHelperCallback());
				// 发起请求
				IdentityManager.getInstance().updateAccountInfo(ThirdBindHelper.this.oAuthInfo);
			}
			
			@Override
			public void onFailed(String info) {
				mCallBack.onCompleted(-1, info,null);
			}
			@Override
			public void onCancel() {
				mCallBack.onCompleted(-4, "授权取消",null);
			}
		});
	}

}
