/*
 * Fetches profile data about a third-party user and hands it to a callback. Three paths register a
 * notification listener on CT108SDKReceiver and then ask IdentityManager to make the request, so
 * the reply arrives later as an Intent. analysisIntent or the nested callback then turns that
 * Intent into a callback call. The fourth path queries the WeChat or QQ API directly, using the
 * tokens stored in ThirdLoginData.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Intent;
import android.util.Log;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.core.RequestListener;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ThirdUserInfoHelper {

	public static final int USERTYPE_QQ = 1;
	public static final int USERTYPE_WECHAT = 11;
	public static final int BIND_FAILED_DIFFER_ACCOUNT = 32207;
	public static final int UPDATE_FAILED_DIFFER_ACCOUNT = 32701;

	private static ThirdUserInfoHelper only = new ThirdUserInfoHelper();
	/**
	 * Holds the callbacks for getThirdUserInfo, keyed by user type and shared by all callers; a
	 * second request for the same type replaces the first callback.
	 */
	private static HashMap<Integer,MCallBack> listeners = new HashMap<Integer,MCallBack>();
	
	private ThirdUserInfoHelper(){}

	public static ThirdUserInfoHelper getInstance() {
		return only;
	}

	public void obtainThirdUserInfo(int userType,final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack) {
		
		CT108SDKReceiver.getInstance().setGetThirdUserInfoNotificationListener(new InterNotificationListener() {
			@Override
			public void onReceiveNotification(Intent intent) {

				analysisIntent(intent, obtainThirdUserInfoCallBack);
			}

		});
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(userType);

		// The app ID comes from the login-way config for this user type and is null when no entry
		// exists.
		IdentityManager.getInstance().getThirdUserInfo(thirdLoginWay == null ? null : thirdLoginWay.getAppID(), userType);		
	}

	/**
	 * Turns a response Intent into exactly one callback call. When the success flag is set, the
	 * "Data" object becomes a ThirdUserInfo; otherwise the response's StatusCode and Message are
	 * passed on. A missing response extra gives -1, and a JSON or null error during parsing gives
	 * -3.
	 */
	private void analysisIntent(Intent intent, final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack) {
		try {
			if (intent.hasExtra("sdk_response_notification")) {
				Boolean successFlag = intent.getBooleanExtra("sdk_success_notification", false);

				String response = intent.getStringExtra("sdk_response_notification");
				JSONObject data = new JSONObject(response);
				if (successFlag) {
					JSONObject user = data.getJSONObject("Data");
					ThirdUserInfo mThirdUserInfo = new ThirdUserInfo(user);
					obtainThirdUserInfoCallBack.onSuccess(mThirdUserInfo);
				} else {
					obtainThirdUserInfoCallBack.onFaile(data.getInt("StatusCode"),
							data.getString("Message"));
				}
			} else {
				obtainThirdUserInfoCallBack.onFaile(-1, "网络请求失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			obtainThirdUserInfoCallBack.onFaile(-3, "数据解析失败");
		} catch (NullPointerException e) {
			e.printStackTrace();
			obtainThirdUserInfoCallBack.onFaile(-3, "数据解析为空");
		}
	}

	/**
	 * Routes a reply to the callback stored for the UserType found in the parsed data. Replies
	 * without a UserType are dropped, and for a type with no stored callback, listeners.get
	 * returns null.
	 */
	private final class OnGetThirdUserInfoCallback implements InterNotificationListener {

        @Override
        public void onReceiveNotification(Intent intent) {
            IntentUtil.getThirdUserInfo(intent, new MCallBack(){

				@Override
				public void onCompleted(int StatusCode, String Message, HashMap<String, Object> data) {
					
					if(data.containsKey("UserType")){
						int type = (Integer) data.get("UserType");					
						listeners.get(type).onCompleted(StatusCode, Message, data);
					}
				}
            });
        }
    }
	public void getThirdUserInfo(int type, MCallBack mCallBack){
		
		listeners.put(type, mCallBack);
		CT108SDKReceiver.getInstance().setGetThirdUserInfoNotificationListener(new OnGetThirdUserInfoCallback());
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(type);
		IdentityManager.getInstance().getThirdUserInfo(thirdLoginWay == null ? null : thirdLoginWay.getAppID(), type);
	}
	
	/**
	 * Uses the same Intent parsing as obtainThirdUserInfo, but through the receiver's listener
	 * slot for requests made without a login.
	 */
	public void getUserInfoByUserId(int userType,String userID,final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack){
		CT108SDKReceiver.getInstance().setGetThirdUserInfoWithoutLoginNotificationListener(new InterNotificationListener() {
			@Override
			public void onReceiveNotification(Intent intent) {
				analysisIntent(intent, obtainThirdUserInfoCallBack);
			}

		});
		IdentityManager.getInstance().getUserInfoWithoutLogin(userType, userID);

	}
	
	/**
	 * Returns without calling back when the callback is null or the user type has no login-way
	 * entry.
	 */
	public void getThirdUserInfoFromThirdParty(final int userType,final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack){
		if(obtainThirdUserInfoCallBack == null){
			return;
		}
		
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(userType);
		if (thirdLoginWay==null){
			Log.i("ThirdUserInfo", "未配置logways");
			return;
		}
		
		// Both provider paths take the access token and open ID saved by the last login in
		// ThirdLoginData. The QQ path also sends the configured app ID as oauth_consumer_key and
		// asks for JSON.
		StringBuilder baseUrl = null;
		String host = "";
		if(userType == USERTYPE_WECHAT){
			host = "https://api.weixin.qq.com/";
			baseUrl = new StringBuilder().append("sns/userinfo?access_token=").append(ThirdLoginData.getInstance().getAccessToken())
			.append("&openid=").append(ThirdLoginData.getInstance().getOpenID());
		
		}
		if (userType == USERTYPE_QQ){
			host = "https://graph.qq.com/";
			baseUrl = new StringBuilder().append("user/get_simple_userinfo?access_token=").append(ThirdLoginData.getInstance().getAccessToken())
			.append("&oauth_consumer_key=").append(thirdLoginWay.getAppID())
			.append("&openid=").append(ThirdLoginData.getInstance().getOpenID())
			.append("&format=json");
		}

		Map<String, Object> query = new HashMap<String, Object>();
		Map<String, Object> request =  RequestManager.getInstance().tokenGetRequest(host,
				baseUrl.toString(), query, new RequestListener() {
					
					@Override
					public void onSuccess(String endpoint, Map<String, Object> request, JSONObject response, Map<String, Object> plainUserRequest) {
					}
					
					@Override
					public void onFailure(String endpoint, Map<String, Object> request, JSONObject response,
							Map<String, Object> plainUserRequest) {
						// The provider reply is handled here, while onSuccess does nothing. optInt
						// returns 0 when "ret" is absent, so a reply without ret counts as
						// success. Only the nickname is copied into the result.
						int ret = response.optInt("ret");
						if(ret == 0){
							ThirdUserInfo thirdUserInfo = new ThirdUserInfo();
							thirdUserInfo.setNickName(response.optString("nickname"));
							
							obtainThirdUserInfoCallBack.onSuccess(thirdUserInfo);
						}else{
							obtainThirdUserInfoCallBack.onFaile(-1, "获取第三方信息失败");
						}
					}
					
					@Override
					public void onNetworkFailure(String endpoint, Map<String, Object> request,Map<String, Object> plainUserRequest) {
						obtainThirdUserInfoCallBack.onFaile(-1, "网络连接失败");
					}
				});
		// The request is only built above; sending it here is what starts the network call.
		RequestManager.getInstance().sendManagedRequest(request);
	}
}
