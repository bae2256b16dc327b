/*
 * Converts the JSON responses carried in Intent extras into results for callbacks. It covers
 * account, SMS, mobile-binding, verification-image, third-party-account, payment-order, QR-login
 * and channel-login requests. Each public method first checks for the "sdk_response_notification"
 * string extra and reports -1 when it is absent; otherwise it parses that string as JSON. Some
 * methods decide success from the "sdk_success_notification" boolean extra, others from a
 * StatusCode or result_code inside the JSON, and most report parse failures as -3. The payment
 * methods read the pending pay info from PaymentManager and record the last order number and
 * client id on TcyPlugin. The channel-login path keeps a static counter of invalid-session retries
 * that persists across calls.
 */
package com.ct108.sdk.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.LoginCallback;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PaymentManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and state; every method delivers its outcome through exactly the
 * callback it is given rather than returning a value.
 */
public class IntentUtil {

	/**
	 * The login return_code that triggers a delayed channel re-login instead of an immediate
	 * failure callback.
	 */
	static final int invaildSessionCode = -131;
	/**
	 * Upper bound checked with <=, so the counter may pass it once: retries are scheduled while
	 * the counter is 0 through 20, which allows 21 in a row.
	 */
	static final int maxRetryTimes = 20;
	/**
	 * Shared by every channel-login response. It counts consecutive invalid-session retries and is
	 * reset to 0 by any other return_code.
	 */
	static int invaildSessionTimes = 0;

	/**
	 * Success is decided by StatusCode alone, not the success-flag extra. The map handed to the
	 * callback carries only StatusCode in both the success and the failure branch.
	 */
	public static void getOpeationResult(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}
		String response = intent.getStringExtra("sdk_response_notification");
		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			// Reading StatusCode before branching means a response without it ends in the
			// JSONException path (-3) rather than in either branch.
			int statusCode = data.getInt("StatusCode");
			mapData.put("StatusCode", statusCode);

			if (data.getInt("StatusCode") == 0) {
				mCallBack.onCompleted(0, "", mapData);
			} else {
				String msg = "";
				// isNull is true both when Message is absent and when it is JSON null, so either
				// case leaves msg empty and falls through to the fallback below.
				if (!data.isNull("Message")) {
					msg = data.getString("Message");
				}
				// Fallback messages are chosen by code: StatusCode 10001 or 10002 with no Message
				// gets the client-identifier text, while any other code, e.g. 5, gets the generic
				// failure text.
				if (msg == null || TextUtils.isEmpty(msg)) {
					if (statusCode == 10001 || statusCode == 10002) {
						msg = "无效的客户端标示";
					} else {
						msg = "操作失败";
					}
				}
				mCallBack.onCompleted(data.getInt("StatusCode"), msg, mapData);
			}


		} catch (JSONException e) {
			// Malformed JSON and missing required keys both land here as -3. A
			// NullPointerException is reported with the same code but a different message.
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Same status handling and message fallback as getOpeationResult. On success it also copies
	 * IsOpenMobileLogin from the nested Data object.
	 */
	public static void getSendLoginOrRegisterSmsCodeResult(Intent intent,
														   MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			int statusCode = data.getInt("StatusCode");
			mapData.put("StatusCode", statusCode);

			if (data.getInt("StatusCode") == 0) {
				// The Data object must exist on a zero status; if it is missing, getJSONObject
				// throws and the caller receives -3 instead of 0.
				mapData.put("IsOpenMobileLogin", data.getJSONObject("Data")
						.get("IsOpenMobileLogin"));
				mCallBack.onCompleted(0, "", mapData);
			} else {
				String msg = "";
				if (!data.isNull("Message")) {
					msg = data.getString("Message");
				}
				if (msg == null || TextUtils.isEmpty(msg)) {
					if (statusCode == 10001 || statusCode == 10002) {
						msg = "无效的客户端标示";
					} else {
						msg = "操作失败";
					}
				}
				mCallBack.onCompleted(data.getInt("StatusCode"), msg, mapData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Returns the SmsToken from Data on a zero StatusCode. On failure the server Message is passed
	 * straight through with no fallback, so a missing Message becomes -3.
	 */
	public static void getVerifyHadBindMobileResult(Intent intent,
													MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			int statusCode = data.getInt("StatusCode");
			mapData.put("StatusCode", statusCode);
			if (statusCode == 0) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("SmsToken", user.get("SmsToken"));

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mapData.put("StatusCode", data.getInt("StatusCode"));
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), mapData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * On a zero StatusCode, copies UserName, UserID and Mobile from Data. Failure behaves like
	 * getVerifyHadBindMobileResult.
	 */
	public static void getIsOpenMobileLoginByMobileResult(Intent intent,
														  MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			int statusCode = data.getInt("StatusCode");
			mapData.put("StatusCode", statusCode);
			if (statusCode == 0) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("UserName", user.get("UserName"));
				mapData.put("UserID", user.get("UserID"));
				mapData.put("Mobile", user.get("Mobile"));

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), mapData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Success is decided by the success-flag extra, which defaults to false when absent, so a
	 * response without that extra is treated as a failure.
	 */
	public static void getRegisterInfo(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("UserID", user.get("UserID"));
				mapData.put("UserName", user.get("UserName"));
				// The password is passed through StringUtil.decodeString before being handed on,
				// so callers receive that method's output rather than the raw field.
				mapData.put("Password",
						StringUtil.decodeString(user.getString("Password")));
				mCallBack.onCompleted(0, "", mapData);
			} else {
				// Copies Message and StatusCode into mapData for the failure callback. The
				// callback itself re-reads Message from the JSON, so a missing Message still ends
				// as -3.
				getErrorMsg(data.getInt("StatusCode"), mapData, data);
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), mapData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Maps a login response into a flat map. Required fields are always copied, while optional
	 * blocks are copied only when present and non-null. A failing status is turned into an error
	 * map, with a special case for accounts that need activation.
	 */
	public static void getLoginInfo(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			// Read before the success-flag check, so even a successful response must carry
			// StatusCode or the whole call reports -3.
			int statusCode = data.getInt("StatusCode");
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("UserID", user.get("UserID"));
				mapData.put("UserName", user.get("UserName"));
				mapData.put("Sex", user.get("Sex"));
				// The server field IsBindMobile is exposed under the key IsVerifiedMobile; callers
				// must use the new key.
				mapData.put("IsVerifiedMobile", user.get("IsBindMobile"));
				mapData.put("IsOneKeyRegHardInfo",
						user.get("IsOneKeyRegHardInfo"));
				mapData.put("IsOpenMobileLogon",
						user.get("IsOpenMobileLogon"));
				mapData.put("IsBindEmail", user.get("IsBindEmail"));
				mapData.put("HasSecurePwd", user.get("HasSecurePwd"));
				// AccessToken and ExpiredTimestamp are copied as a pair, so ExpiredTimestamp must
				// be present whenever AccessToken is non-null, or getString throws.
				if (user.has("AccessToken") && !user.isNull("AccessToken")) {
					mapData.put("AccessToken", user.getString("AccessToken"));
					mapData.put("ExpiredTimestamp",
							user.getString("ExpiredTimestamp"));
				}
				if (user.has("LoginToken") && !user.isNull("LoginToken")) {
					mapData.put("LoginToken", user.getString("LoginToken"));
				}

				// UserInfo is optional. Its Type field is exposed as UserType, and every other
				// listed field keeps its server name.
				if(user.has("UserInfo") && !user.isNull("UserInfo")) {
					JSONObject userInfo = user.getJSONObject("UserInfo");
					mapData.put("HandPhone", userInfo.get("HandPhone"));
					mapData.put("Password", userInfo.get("Password"));
					mapData.put("UserType", userInfo.get("Type"));
					mapData.put("Birthday", userInfo.get("Birthday"));
					mapData.put("Province", userInfo.get("Province"));
					mapData.put("City", userInfo.get("City"));
					mapData.put("District", userInfo.get("District"));
					mapData.put("MailAddr", userInfo.get("MailAddr"));
					mapData.put("OldPwd", userInfo.get("OldPwd"));
				}

				if(user.has("OpenUserInfo") && !user.isNull("OpenUserInfo")) {
					mapData.put("OpenUserInfo",user.get("OpenUserInfo"));
				}

				// The success message is null here, unlike the empty string most other methods
				// pass.
				mCallBack.onCompleted(0, null, mapData);
			} else {
				getErrorMsg(statusCode, mapData, data);
				boolean callBackSucceed = false;
                // Status 20114 is reported with code -1 and a separate map holding only ActiveUrl
                // from Data. When that works, callBackSucceed suppresses the generic error
                // callback below.
                if (statusCode == 20114)
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        map.put("ActiveUrl", data.getJSONObject("Data")
                                .getString("ActiveUrl"));
                        mCallBack.onCompleted(-1, data.getString("Message"), map);
                        callBackSucceed = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mCallBack.onCompleted(-1, "数据解析失败", null);
                    }
                }
                if (!callBackSucceed) {
                    // Uses the Message that getErrorMsg stored. If the response had no Message,
                    // the map has no entry, toString throws NullPointerException, and the outer
                    // catch reports -3.
                    mCallBack.onCompleted(statusCode, mapData.get("Message").toString(), mapData);
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Success comes from the success-flag extra and returns the account's binding state: mobile,
	 * email, secure password and one-key registration.
	 */
	public static void getcheckUserinfoResult(Intent intent,
											  MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");
		// Set only once the failure Message has been read, so the NullPointerException handler
		// reports that server message when it is available and the fixed empty-value text
		// otherwise.
		String msg = null;
		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			int statusCode = data.getInt("StatusCode");
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("MobilePhone", user.get("MobilePhone"));
				mapData.put("IsBindMobile", user.get("IsBindMobile"));
				mapData.put("UserID", user.get("UserID"));
				mapData.put("IsOneKeyRegHardInfo",
						user.get("IsOneKeyRegHardInfo"));
				mapData.put("UserName", user.get("UserName"));
				mapData.put("IsBindEmail", user.get("IsBindEmail"));
				mapData.put("HasSecurePwd", user.get("HasSecurePwd"));
				mapData.put("Email", user.get("Email"));

				// statusCode is passed through as read from the JSON, so a response flagged
				// successful with a nonzero StatusCode still reaches the callback with that
				// nonzero code.
				mCallBack.onCompleted(statusCode, "", mapData);
			} else {
				mapData.put("StatusCode", statusCode);
				msg = data.getString("Message");
				mCallBack.onCompleted(statusCode, msg, mapData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			mCallBack.onCompleted(-3, msg == null ? "数据为空值" : msg, null);
		}

	}

	/**
	 * Returns RandomKey from Data when the success flag is set. Failures pass the server's
	 * StatusCode and Message with a null map.
	 */
	public static void getUserRandomKey(Intent intent, MCallBack mCallBack) {

		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");
		String msg = null;
		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("RandomKey", user.get("RandomKey"));
				// msg is still null here, so the success callback receives a null message.
				mCallBack.onCompleted(0, msg, mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * The success callback reports code 0 while the map keeps the server's StatusCode. On failure,
	 * Data holds separate flags telling whether the name and the password updates each succeeded,
	 * so a partial update is visible to the caller.
	 */
	public static void getModifyNameAndPasswordResult(Intent intent,
													  MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");
		String msg = null;
		int i = 0;
		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				mapData.put("StatusCode", data.getInt("StatusCode"));
				mCallBack.onCompleted(0, msg, mapData);
			} else {
				JSONObject modifyresult = data.getJSONObject("Data");
				mapData.put("StatusCode", data.getInt("StatusCode"));
				mapData.put("IsUpdateUserNameSuccessed",
						modifyresult.get("IsUpdateUserNameSuccessed"));
				mapData.put("IsUpdatePasswordSuccessed",
						modifyresult.get("IsUpdatePasswordSuccessed"));
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), mapData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			mCallBack.onCompleted(-3, i == 0 ? "数据为空值" : msg, null);
		}
	}

	/**
	 * Does not check any success flag or status. It assumes the response holds data.ext_info with
	 * an image string and its key, and returns the decoded Bitmap together with verify_code_key.
	 */
	public static void getVerifyImage(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}
		String response = intent.getStringExtra("sdk_response_notification");

		int i = 0;
		String msg = null;

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			JSONObject source = (JSONObject) data.getJSONObject("data");
			JSONObject imageInfo = (JSONObject) source.getJSONObject("ext_info");
			String verifyImageBase64 = imageInfo.getString("verify_code_image");
			String verifyCodeKey = imageInfo.getString("verify_code_key");

			// The image arrives URL-encoded Base64, so it must be URL-decoded first; otherwise
			// characters such as %2B would reach the Base64 decoder as literal text.
			verifyImageBase64 = URLDecoder.decode(verifyImageBase64, "utf-8");

			byte[] imageByte = Base64.decode(verifyImageBase64,
					Base64.DEFAULT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension and quarters the pixel count, e.g. a 200x80
			// image decodes to 100x40.
			options.inSampleSize = 2;

			InputStream in = new ByteArrayInputStream(imageByte);

			// decodeStream returns null when the bytes are not a decodable image, in which case
			// VerifyImage is stored as null and the callback still reports 0.
			SoftReference mSoftRef = new SoftReference<Bitmap>(
					BitmapFactory.decodeStream(in, null, options));

			Bitmap bitmap = (Bitmap) mSoftRef.get();

			mapData.put("VerifyImage", bitmap);
			mapData.put("verify_code_key", verifyCodeKey);

			mCallBack.onCompleted(0, msg, mapData);

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			mCallBack.onCompleted(-3, i == 0 ? "数据为空值" : msg, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "图片解析失败", null);
		}
	}

	/**
	 * Reads only the first entry of the Data array. An empty array makes getJSONObject(0) throw,
	 * which is reported as -3.
	 */
	public static void queryThirdAccountBindInfo(Intent intent,
												 MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONArray list = data.getJSONArray("Data");
				JSONObject jsonObject = list.getJSONObject(0);
				mapData.put("StatusCode", 0);
				mapData.put("UserType", jsonObject.getString("UserType"));
				mapData.put("PartnerAppID",
						jsonObject.getString("PartnerAppID"));
				mapData.put("IsBind", jsonObject.getBoolean("IsBind"));

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}

	}

	/**
	 * Flattens every entry of the Data array into the map, keyed by its UserType string and valued
	 * by IsBind. For example, [{"UserType":"1","IsBind":true},{"UserType":"2","IsBind":false}]
	 * yields {StatusCode=0, 1=true, 2=false}.
	 */
	public static void queryThirdAccountBindInfos(Intent intent,
												  MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONArray list = data.getJSONArray("Data");
				mapData.put("StatusCode", 0);
				for (int i = 0; i < list.length(); i++) {

					JSONObject jsonObject = list.getJSONObject(i);

					// A repeated UserType overwrites the earlier entry, so the last entry in the
					// array wins.
					mapData.put(jsonObject.getString("UserType"),
							jsonObject.getBoolean("IsBind"));
				}

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}

	}

	/**
	 * Returns the bound third-party profile from Data.ThirdUserInfo when the success flag is set.
	 * Failures carry no map.
	 */
	public static void bindThirdAccountInfo(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data").getJSONObject(
						"ThirdUserInfo");
				mapData.put("StatusCode", 0);
				mapData.put("UserType", user.get("UserType"));
				mapData.put("NickName", user.get("NickName"));
				mapData.put("Sex", user.get("Sex"));
				mapData.put("HeadUrl", user.get("HeadUrl"));

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}

	}

	/**
	 * Same extraction as bindThirdAccountInfo, applied to the response of an update request.
	 */
	public static void updateThirdAccountInfo(Intent intent,
											  MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data").getJSONObject(
						"ThirdUserInfo");
				mapData.put("StatusCode", 0);
				mapData.put("UserType", user.get("UserType"));
				mapData.put("NickName", user.get("NickName"));
				mapData.put("Sex", user.get("Sex"));
				mapData.put("HeadUrl", user.get("HeadUrl"));

				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * On success, copies the third-party AccessToken, RefreshToken, OpenID and TokenExpires from
	 * Data unchanged.
	 */
	public static void getThirdAccesstokenInfo(Intent intent,
											   MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("AccessToken", user.get("AccessToken"));
				mapData.put("RefreshToken", user.get("RefreshToken"));
				mapData.put("OpenID", user.get("OpenID"));
				mapData.put("TokenExpires", user.get("TokenExpires"));
				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Success here means data.result_code == 1; any other value is passed to the callback as the
	 * error code with result_msg, or a default order-failure text.
	 */
	public static void getCreatePayOrder(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);

		String response = intent.getStringExtra("sdk_response_notification");
		try {
			JSONObject webData = new JSONObject(response);
			JSONObject result = (JSONObject) webData.getJSONObject("data");
			int result_code = result.getInt("result_code");
			// Read before the branch, so the default message applies whenever result_msg is
			// missing, even though it is used only on failure.
			String errMsg = JsonUtil.optString(result, "result_msg", "创建订单失败");
			if (result_code != 1) {
				mCallBack.onCompleted(result_code, errMsg, null);
			} else {
				// ext_info is optional. When it is absent or its conversion returns null, the map
				// starts empty and is then filled with the order details.
				JSONObject jsonExt = JsonUtil.optObject(result, "ext_info");
				HashMap<String, Object> map = (HashMap) JsonUtil
						.jsonObjectToMap(jsonExt);
				if (map == null) {
					map = new HashMap<String, Object>();
				}
				// Each product and role value from the pending pay info is copied through
				// getMapValue, so a missing key becomes "" rather than null.
				Map<String, Object> params = PaymentManager.getInstance()
						.getPayInfo().getData();
				if (PaymentManager.getInstance().getPayInfo().getData() != null) {
					map.put("Product_Id", getMapValue(params, "Product_Id"));
					map.put("Product_Name",
							getMapValue(params, "Product_Name"));
					map.put("Product_Price",
							getMapValue(params, "Product_Price"));
					map.put("Product_Count",
							getMapValue(params, "Product_Count"));
					map.put("Role_Id", getMapValue(params, "Role_Id"));
					map.put("Role_Name", getMapValue(params, "Role_Name"));
					map.put("Role_Balance",
							getMapValue(params, "Role_Balance"));
					map.put("App_name", getMapValue(params, "App_name"));
					map.put("Client_Id", getMapValue(params, "Client_Id"));
					// Remembers the client id and, below, the order number on TcyPlugin as the
					// most recent payment, so later calls to TcyPlugin see this order.
					TcyPlugin.getInstance().setLastClientID(
							getMapValue(params, "Client_Id"));
				}
				String order_no = JsonUtil.getString(result, "order_no");
				map.put("order_no", order_no);
				TcyPlugin.getInstance().setLastPayOrder(order_no);
				mCallBack.onCompleted(0, "", map);
			}

		} catch (JSONException e) {
			// Only JSON errors are caught here, and the exception message is forwarded as the
			// error text.
			e.printStackTrace();
			mCallBack.onCompleted(-3, e.getMessage(), null);
		}
	}

	/**
	 * Differs from getCreatePayOrder in the response layout: result_code and result_message sit at
	 * the top level, success is result_code == 0 rather than 1, and order_no comes from the data
	 * object.
	 */
	public static void getMobileMallCreatePayOrder(Intent intent,
												   MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);

		String response = intent.getStringExtra("sdk_response_notification");
		try {
			JSONObject result = new JSONObject(response);
			JSONObject data = (JSONObject) result.getJSONObject("data");
			// For example, {"result_code":0,"data":{"order_no":"A1"}} reports 0 with order_no A1,
			// while a result_code of 3 reports 3 with result_message or the default text.
			int result_code = result.getInt("result_code");
			String errMsg = JsonUtil.optString(result, "result_message", "创建订单失败");
			if (result_code != 0) {
				mCallBack.onCompleted(result_code, errMsg, null);
			} else {
				JSONObject jsonExt = JsonUtil.optObject(data, "ext_info");
				HashMap<String, Object> map = (HashMap) JsonUtil
						.jsonObjectToMap(jsonExt);
				if (map == null) {
					map = new HashMap<String, Object>();
				}
				Map<String, Object> params = PaymentManager.getInstance()
						.getPayInfo().getData();
				if (PaymentManager.getInstance().getPayInfo().getData() != null) {
					map.put("Product_Id", getMapValue(params, "Product_Id"));
					map.put("Product_Name",
							getMapValue(params, "Product_Name"));
					map.put("Product_Price",
							getMapValue(params, "Product_Price"));
					map.put("Product_Count",
							getMapValue(params, "Product_Count"));
					map.put("Role_Id", getMapValue(params, "Role_Id"));
					map.put("Role_Name", getMapValue(params, "Role_Name"));
					map.put("Role_Balance",
							getMapValue(params, "Role_Balance"));
					map.put("App_name", getMapValue(params, "App_name"));
					map.put("Client_Id", getMapValue(params, "Client_Id"));
					TcyPlugin.getInstance().setLastClientID(
							getMapValue(params, "Client_Id"));
				}
				String order_no = JsonUtil.getString(data, "order_no");
				map.put("order_no", order_no);
				TcyPlugin.getInstance().setLastPayOrder(order_no);
				mCallBack.onCompleted(0, "", map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, e.getMessage(), null);
		}
	}

	/**
	 * The map is created before parsing so that every callback, including failures, receives at
	 * least the UserType taken from the request.
	 */
	public static void getThirdUserInfo(Intent intent, MCallBack mCallBack) {

		HashMap<String, Object> mapData = new HashMap<String, Object>();

		try {
			String request = intent
					.getStringExtra("sdk_user_request_notification");
			// The request extra is parsed before the response check, so a missing or malformed
			// request fails with -3 even when the network response is present.
			mapData.put("UserType", new JSONObject(request).getInt("UserType"));

			if (!intent.hasExtra("sdk_response_notification")) {
				mCallBack.onCompleted(-1, "网络请求失败", mapData);
				return;
			}

			Boolean successFlag = intent.getBooleanExtra(
					"sdk_success_notification", false);
			String response = intent
					.getStringExtra("sdk_response_notification");

			JSONObject data = new JSONObject(response);

			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				mapData.put("NickName", user.get("NickName"));
				mapData.put("HeadUrl", user.get("HeadUrl"));
				mapData.put("Sex", user.get("Sex"));
				// Replaces the request's UserType with the one returned by the server.
				mapData.put("UserType", user.get("UserType"));
				mapData.put("ThirdUserID", user.get("ThirdUserID"));
				mCallBack.onCompleted(0, "", mapData);
			} else {
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), mapData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", mapData);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", mapData);
		}
	}

	/**
	 * On success, returns the user id, name and login token with its expiry from Data. On failure,
	 * the callback gets the server's code and message but a null map.
	 */
	public static void getQRCodeLoginInfo(Intent intent, MCallBack mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.onCompleted(-1, "网络请求失败", null);
			return;
		}

		Boolean successFlag = intent.getBooleanExtra(
				"sdk_success_notification", false);
		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (successFlag) {
				JSONObject user = data.getJSONObject("Data");
				mapData.put("StatusCode", 0);
				// The cast requires org.json to hold UserID as an Integer; it is unboxed so the
				// map always stores an int.
				mapData.put("UserID", ((Integer) user.get("UserID"))
						.intValue());
				mapData.put("UserName", user.get("UserName"));
				mapData.put("LoginTokenExpired",
						user.getString("LoginTokenExpired"));
				mapData.put("LoginToken", user.getString("LoginToken"));
				mCallBack.onCompleted(0, "", mapData);
			} else {
				getErrorMsg(data.getInt("StatusCode"), mapData, data);
				mCallBack.onCompleted(data.getInt("StatusCode"),
						data.getString("Message"), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Handles a channel login. It first forwards the parsed JSON to the active plugin, then maps
	 * return_code onto LoginCallback results: 0 success with Data, 1 server failure, 4 unusable
	 * response, and -3 parse error.
	 */
	public static void getPluginLoginResponse(Intent intent,
											  LoginCallback mCallBack) {
		if (!intent.hasExtra("sdk_response_notification")) {
			mCallBack.OnActionResult(-1, "网络请求失败", null);
			return;
		}

		String response = intent.getStringExtra("sdk_response_notification");

		try {
			JSONObject data = new JSONObject(response);
			// Plugin errors are printed and swallowed so that the login callback below still runs.
			try {
				TcyPlugin.getInstance().getPlugin()
						.onChannelLoginResponse(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!data.has("return_code")) {
				// A response without return_code is reported as 4 with the raw response text as
				// the message.
				mCallBack.OnActionResult(4, response.toString(), null);
			} else {
				try {
					int return_code = data.getInt("return_code");
					String msg = JsonUtil.getString(data, "message");
					// When an invalid-session retry is scheduled, no callback is made now; the
					// result arrives from the delayed re-login.
					if (!isInvaildSessionRetry(return_code)) {
						// Any response that is not retried ends the retry streak, so a later
						// invalid session starts counting from 0 again.
						invaildSessionTimes = 0;
						if (return_code != 0) {
							mCallBack.OnActionResult(1, msg, null);
						} else {
							JSONObject jsonData = JsonUtil.getObject(data, "Data");
							// The Data object is converted into a Hashtable<String, String>
							// because that is the type LoginCallback receives.
							Hashtable<String, String> tableData = JsonUtil
									.converToHashTable(jsonData);
							mCallBack.OnActionResult(0, msg, tableData);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCallBack.OnActionResult(4, e.getMessage(), null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.OnActionResult(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.OnActionResult(-3, "数据解析为空", null);
		}
	}

	// On an invalid session, schedules a delayed channel re-login while retries remain.
	private static boolean isInvaildSessionRetry(int return_code) {
		// Only the invalid-session code can return true; every other code returns false without
		// touching the counter.
		boolean result = false;
		if (return_code == invaildSessionCode) {
			int retry = ChannelConfigHelper.getInstance().getRetryLoginTimes();
			// A zero retry setting disables retries entirely. Any nonzero setting enables them,
			// but the limit comes from maxRetryTimes rather than from the configured count.
			if (retry != 0 && invaildSessionTimes <= maxRetryTimes) {
				// Each retry creates its own Timer, which calls onChannelLogined(0, null, null)
				// once after 5000 ms.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						TcyPlugin.getInstance().onChannelLogined(0, null, null);
					}
				}, 5 * 1000);
				// Incremented at scheduling time, so with the counter at 20 one more retry is
				// scheduled (counter 21), and the next invalid session returns false and reaches
				// the failure callback.
				invaildSessionTimes++;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns "" for a null map, a missing key or a null value, and otherwise the value's
	 * toString, e.g. an Integer 6 becomes "6".
	 */
	private static String getMapValue(Map<String, Object> map, String key) {
		String p = "";
		if (map == null) {
		} else if (map.containsKey(key)) {
			Object value = map.get(key);
			p = value == null ? "" : value.toString();
		}
		return p;
	}

	/**
	 * Only acts on nonzero codes. Message is read before anything is stored, so if Message is
	 * absent the JSONException is printed and neither Message nor StatusCode is added to the map.
	 */
	private static void getErrorMsg(int statusCode,
									Map<String, Object> mapData, JSONObject data) {
		if (statusCode != 0) {
			try {
				mapData.put("Message", data.get("Message"));
				mapData.put("StatusCode", statusCode);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

}
