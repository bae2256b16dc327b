/*
 * Fetches real-name verification settings for a scene from IdentityManager and parses the
 * response's Data object into a RealNameConfigInfo for the caller. For the after-login and
 * before-pay scenes it also stores the allow-default, closable and show flags in the shared
 * CertificationInfo held by CT108SDKManager. The login entry points skip the request and go
 * straight to the third-party bind lookup when the channel forbids real-name registration or the
 * profile is already verified. Otherwise they request the given scene and prefetch the before-pay
 * scene with no callback. realNameRegister reads the stored after-login flags, so
 * obtainRealNameConfigAndRegister calls it only from the listener, after the response has been
 * handled.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.bean.CertificationInfo;
import com.ct108.bean.RealNameConfigInfo;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.callback.ObtainRealNameConfigCallBack;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnGetRealNameConfigListener;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.JsonUtil;
import com.ct108.sdk.util.LogSDkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameHelper {
	
	/**
	 * Process-wide value shared by every caller through the static accessors; it stays 0 until
	 * setUserId is called.
	 */
	public static int userId = 0;
	
	/**
	 * 实名认证场景类型
	 */
	public static final int SCENE_BEFORE_DEFAULT = 0; 	// 默认场景
	public static final int SCENE_AFTER_LOGIN = 1; 	// 登录后
	public static final int SCENE_BEFORE_PAY = 2; 	// 支付前
	
	public static int getUserId() {
		return userId;
	}

	public static void setUserId(int userId) {
		RealNameHelper.userId = userId;
	}

	/**
	 * 获取实名认证配置
	 * @param scene 场景值，指明请求时机：1. 登录后请求
	 *  								2. 充值前请求
	 */
	public void obtainRealNameConfigForLogin(int scene, final OnGetRealNameConfigListener onGetRealNameConfigListener){
		
		// 如果配置为不显示实名注册，直接去获取三方绑定信息
		if(ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()){
			// 获取三方绑定信息
			UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
			return;
		}
		
		// 如果已通过认证，直接去获取三方绑定信息
		if(ProfileManager.getInstance().getUserProfile().isRealNameAuthention()){
			UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
			return;
		}
		
		// Both outcomes call onShow, so a failed request still continues the flow; in that case
		// CertificationInfo keeps whatever flags it already held.
		obtainRealNameConfig(scene, new ObtainRealNameConfigCallBack(){

			@Override
			public void onSuccess(RealNameConfigInfo realNameConfigInfo) {
				//登录后处理实名认证后自动注册	
				if(onGetRealNameConfigListener != null){
					onGetRealNameConfigListener.onShow();
				}
			}
			@Override
			public void onFailed(int code, String msg) {
				
				if(onGetRealNameConfigListener != null){
					onGetRealNameConfigListener.onShow();
				}
				
			}
			
		});
		
		//同时获取支付前场景的配置
		obtainRealNameConfig(SCENE_BEFORE_PAY, null);
	}

	public void obtainRealNameConfigForOnekeyDialog(int scene, final OnGetRealNameConfigListener onGetRealNameConfigListener){
		obtainRealNameConfig(scene, new ObtainRealNameConfigCallBack(){
			@Override
			public void onSuccess(RealNameConfigInfo realNameConfigInfo) {
				//登录后处理实名认证后自动注册
				if(onGetRealNameConfigListener != null){
					onGetRealNameConfigListener.onShow();
				}
			}
			@Override
			public void onFailed(int code, String msg) {

				if(onGetRealNameConfigListener != null){
					onGetRealNameConfigListener.onShow();
				}

			}

		});
		//同时获取支付前场景的配置
		obtainRealNameConfig(SCENE_BEFORE_PAY, null);
	}

	/**
	 * 实名认证数据上报接口，key使用实名认证数据参数名
	 * @param event
	 * @param map
	 */
	public static void reporteData(String event, HashMap<String, String> map){
		LogSDkUtil.reportData(event, map);
	}
	
	/**
	 * 登录后获取实名认证配置，进行显示或者使用自动注册
	 */
	public static void obtainRealNameConfigAndRegister(){
		// A new instance per call is enough because the instance methods keep no state of their
		// own.
		RealNameHelper mRealNameHelper = new RealNameHelper();
		mRealNameHelper.obtainRealNameConfigForLogin(SCENE_AFTER_LOGIN, new OnGetRealNameConfigListener() {
			
			@Override
			public void onShow() {
				// By the time this runs on success, the after-login flags have already been
				// written, so realNameRegister sees the fresh values.
				realNameRegister();
			}
		});
	}

	/**
	 * 登录后自注册流程处理：实名认证后进行自动注册
	 */
	public static void realNameRegister(){
		// 是否获取过配置项数据决定是否弹出Dialog
		if(ChannelConfigHelper.getInstance().isFromTcyApp()  // 如果是探途游渠道包，不需要进行弹框
				|| ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()   // 配置项显示不用弹框
				|| ProfileManager.getInstance().getUserProfile().isRealNameAuthention()){   //已通过实名认证不需弹框
			return;
		}
		// 是否显示实名认证的Dialog
		CertificationInfo mCertificationInfo = CT108SDKManager.getInstance().getCertificationInfo();
		// If the after-login request failed, this flag is whatever CertificationInfo held before;
		// false sends the flow to the third-party bind lookup instead of the dialog.
		if(mCertificationInfo.isShowRealNameDialogAfterLogin()){
			RealNameAuthenticationDialog mRealNameAuthenticationDialog = new RealNameAuthenticationDialog(CT108SDKManager.getInstance().getTopContext(), null);
			mRealNameAuthenticationDialog.setSceneType(RealNameHelper.SCENE_AFTER_LOGIN);
			mRealNameAuthenticationDialog.show();
		}else{
			UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
		}
	}

	/**
	 * 获取实名认证配置信息
	 * @param scene 场景值，指明请求时机：1. 登录后请求
	 *                                2. 充值前请求
	 * @param obtainRealNameConfigCallBack 回调
	 */
	public void obtainRealNameConfig(int scene, final ObtainRealNameConfigCallBack obtainRealNameConfigCallBack){
		IdentityManager.getInstance().obtainRealNameConfig(scene, new RequestListener(){
			@Override
			public void onSuccess(String endpoint,
					Map<String, Object> request, JSONObject response,
					Map<String, Object> plainUserRequest) {
				
				JSONObject data = null;
				CertificationInfo mCertificationInfo = CT108SDKManager.getInstance().getCertificationInfo();
				RealNameConfigInfo mRealNameConfigInfo = new RealNameConfigInfo();
				// A missing Data key, or one that is not an object, leaves data null, which is
				// turned into a JSONException so it shares the -3 parse-failure path.
				if(JsonUtil.reallyHas(response, "Data")){
					data = response.optJSONObject("Data");
				}
				try {
					if(data == null){
						throw new JSONException("Data");
					}
					// 默认的判断：true： 放弃，false：不能放弃
					mRealNameConfigInfo.setAllowDefault(data.getBoolean("AllowDefault"));
					// 是否强制：true： 强制认证，false：可放弃
					mRealNameConfigInfo.setForce(data.getBoolean("IsForce"));
					// 是否开启：true： 开启认证，false：不开启
					mRealNameConfigInfo.setOpen(data.getBoolean("IsOpen"));
					
					// 保存获取的配置信息
					if(scene == SCENE_AFTER_LOGIN){
						// 登录后请求
						mCertificationInfo.setAllowDefaultAfterLogin(data.getBoolean("AllowDefault"));
						// IsForce is inverted here: forced verification (IsForce=true) stores
						// allowClose=false, so the dialog cannot be dismissed.
						mCertificationInfo.setAllowCloseAfterLogin(data.getBoolean("IsForce") ? false : true);
						mCertificationInfo.setShowRealNameDialogAfterLogin(data.getBoolean("IsOpen"));
					}else if(scene == SCENE_BEFORE_PAY){
						// 充值前请求
						mCertificationInfo.setAllowDefaultBeforePay(data.getBoolean("AllowDefault"));
						mCertificationInfo.setAllowCloseBeforePay(data.getBoolean("IsForce") ? false : true);
						// Any other scene, such as SCENE_BEFORE_DEFAULT (0), only fills the
						// returned RealNameConfigInfo and leaves CertificationInfo unchanged.
						mCertificationInfo.setShowRealNameDialogBeforePay(data.getBoolean("IsOpen"));
					}
					
				} catch (JSONException e) {
					// A missing or non-boolean key lands here; all three keys are read before any
					// CertificationInfo setter, so the shared flags are not partly updated.
					e.printStackTrace();
					if(obtainRealNameConfigCallBack != null){
						obtainRealNameConfigCallBack.onFailed(-3, "数据解析失败");
					}
					return;
				}	
				
				if(obtainRealNameConfigCallBack != null){
					obtainRealNameConfigCallBack.onSuccess(mRealNameConfigInfo);
				}
			}

			@Override
			public void onFailure(String endpoint,
					Map<String, Object> request, JSONObject response,
					Map<String, Object> plainUserRequest) {

				if(obtainRealNameConfigCallBack != null){
					try {
						// The error body is expected to carry StatusCode and Message; if either is
						// absent the caller receives -3 instead.
						obtainRealNameConfigCallBack.onFailed(response.getInt("StatusCode"), response.getString("Message"));
					} catch (JSONException e) {
						e.printStackTrace();
						obtainRealNameConfigCallBack.onFailed(-3, "数据解析失败");
					}
				}
				
			}

			@Override
			public void onNetworkFailure(String endpoint,
					Map<String, Object> request,
					Map<String, Object> plainUserRequest) {

				if(obtainRealNameConfigCallBack != null){
					// -1 marks a transport failure, distinct from the -3 used for unparseable
					// responses.
					obtainRealNameConfigCallBack.onFailed(-1, "网络请求失败");;
				}
				
			}
			
		});
	}
}
