/*
 * Turns server JSON responses into a result code, message and HashMap, and hands them to an
 * MCallBack, with one static parser per request type. Most parsers logged the body first. If the
 * transport result is 0 and StatusCode is 0, they build a map holding StatusCode plus the parsed
 * payload and pass the original result and msg. A non-zero StatusCode passes -1 with the server's
 * Message, and any other transport result passes -1 with a fixed network-failure text.
 * JSONException gives -3 with a parse-failure text, and NullPointerException gives -3 with an
 * empty-data text.
 */
package com.ct108.tcysdk.http;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.tools.JSONObjectToDataStruct;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {
	/**
	 * Reads a single portrait response, where Data is an object. PendingAuditShow is copied as the
	 * raw JSON value, and UserPortraitInfo, unless it is JSON null, becomes a PortraitData.
	 * JSONObject.get throws for a missing key, so an absent field ends in -3 rather than a shorter
	 * map.
	 */
	public static void getPortraitInfo(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			// With result 0 and a null data, getInt throws NullPointerException, which the last
			// catch turns into -3. With a non-zero result the && short-circuits and the
			// network-failure branch runs instead.
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				JSONObject resultdata = data.getJSONObject(ProtocalKey.Data);
				mapData.put(ProtocalKey.PendingAuditShow,
						resultdata.get(ProtocalKey.PendingAuditShow));
				// A JSON null value prints as "null", so this string test is what leaves the
				// portrait out of the map.
				if (resultdata.get(ProtocalKey.UserPortraitInfo) != null
						&& !resultdata.get(ProtocalKey.UserPortraitInfo)
								.toString().equals("null")) {
					JSONObject portraitdata = resultdata
							.getJSONObject(ProtocalKey.UserPortraitInfo);
					PortraitData pd = JSONObjectToDataStruct
							.toPortraitData(portraitdata);

					mapData.put(ProtocalKey.UserPortraitInfo, pd);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	// 获取IMtoken
	public static void getImToken(MCallBack mCallBack, int result, String msg,
			JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				// optString gives an empty token when Data is missing, rather than the -3 that get
				// would cause in the other parsers.
				String imtoken = data.optString(ProtocalKey.Data);
				mapData.put(ProtocalKey.IMTOKEN, imtoken);
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Like getPortraitInfo, except UserPortraitInfos is an array. Each element becomes a
	 * PortraitData in a SparseArray keyed by its userid, so a repeated userid keeps only the later
	 * entry. For example, ids 5, 9, 5 leave two keys, with the second 5 kept.
	 */
	public static void getPortraitInfoByUserID(MCallBack mCallBack,
			int result, String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				JSONObject resultdata = data.getJSONObject(ProtocalKey.Data);
				mapData.put(ProtocalKey.PendingAuditShow,
						resultdata.get(ProtocalKey.PendingAuditShow));
				if (resultdata.get(ProtocalKey.UserPortraitInfos) != null
						&& !resultdata.get(ProtocalKey.UserPortraitInfos)
								.toString().equals("null")) {
					JSONArray portraitdata = resultdata
							.getJSONArray(ProtocalKey.UserPortraitInfos);
					SparseArray<PortraitData> sa = new SparseArray<PortraitData>();
					for (int i = 0; i < portraitdata.length(); i++) {
						JSONObject jo = portraitdata.getJSONObject(i);
						PortraitData pd = JSONObjectToDataStruct
								.toPortraitData(jo);
						sa.put(pd.userid, pd);
					}

					mapData.put(ProtocalKey.UserPortraitInfos, sa);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	// / 默认原样返回结果
	public static void getResult(MCallBack mCallBack, int result, String msg,
			JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				// The entire response object, not just Data, goes into the map, so callers read
				// Data and any other field themselves.
				mapData.put(ProtocalKey.JSONOBJECT, data);
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Data is a single object here, not JSON null, and it becomes a FriendData stored under the
	 * FriendData key. A missing Data key throws and yields -3.
	 */
	public static void getExcuteInviteResult(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				if (data.get(ProtocalKey.Data) != null
						&& !data.get(ProtocalKey.Data).toString()
								.equals("null")) {
					FriendData fd = JSONObjectToDataStruct
							.toFriendData(data
									.getJSONObject(ProtocalKey.Data));
					mapData.put(ProtocalKey.FriendData, fd);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				// This failure branch hands over a map holding only the server's non-zero
				// StatusCode, so the caller can tell failure kinds apart. The other parsers pass
				// null here.
				mapData.put(ProtocalKey.StatusCode,
						data.getInt(ProtocalKey.StatusCode));
				mCallBack.onCompleted(-1,
						data.getString(ProtocalKey.Message), mapData);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Data must hold timespan, copied raw, and list. A JSON null list leaves the list key out of
	 * the map, while an empty array yields an empty ArrayList.
	 */
	public static void getInviteList(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null) {
				LogTcy.LogD(data.toString());
			}

			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				JSONObject resultdata = data.getJSONObject(ProtocalKey.Data);
				mapData.put(ProtocalKey.timespan,
						resultdata.get(ProtocalKey.timespan));
				// No separate null check is needed, because get already throws for a missing list,
				// which gives -3.
				if (!resultdata.get(ProtocalKey.list).toString().equals("null")) {
					ArrayList<InviteFriendData> list = new ArrayList<InviteFriendData>();
					JSONArray array = resultdata
							.getJSONArray(ProtocalKey.list);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						InviteFriendData ifdata = JSONObjectToDataStruct
								.toInviteFriendData(jo);
						// Entries that toInviteFriendData returns as null are dropped, so four
						// entries with one null give a list of three.
						if(ifdata != null)
						    list.add(ifdata);
					}
					mapData.put(ProtocalKey.list, list);
				}

				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Same shape as getInviteList but with FriendData entries and no null filter. Whatever
	 * toFriendData returns is added, so the list length always equals the array length.
	 */
	public static void getFriendslist(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				JSONObject resultdata = data.getJSONObject(ProtocalKey.Data);
				mapData.put(ProtocalKey.timespan,
						resultdata.get(ProtocalKey.timespan));
				if (!resultdata.get(ProtocalKey.list).toString().equals("null")) {
					ArrayList<FriendData> list = new ArrayList<FriendData>();
					JSONArray array = resultdata
							.getJSONArray(ProtocalKey.list);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						FriendData fdata = JSONObjectToDataStruct
								.toFriendData(jo);
						list.add(fdata);
					}
					mapData.put(ProtocalKey.list, list);
				}

				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Here Data itself is the array rather than an object holding one. Each element becomes a
	 * SearchUserData under the UserDataBySearch key.
	 */
	public static void getSearchUserInfo(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				if (!data.get(ProtocalKey.Data).toString().equals("null")) {
					ArrayList<SearchUserData> list = new ArrayList<SearchUserData>();
					JSONArray array = data.getJSONArray(ProtocalKey.Data);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						SearchUserData pd = JSONObjectToDataStruct
								.toUserDataBySearch(jo);
						list.add(pd);
					}
					mapData.put(ProtocalKey.UserDataBySearch, list);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Tests the Status field with 1 as success, not StatusCode 0, and the success map holds Status
	 * 1. With result 0, a Status of 0 matches neither test and falls to the generic
	 * network-failure call. Any other non-1 Status reports the server Message.
	 */
	public static void getRecentlyGameInfo(int userid, MCallBack mCallBack,
			int result, String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.Status) == 1) {
				mapData.put(ProtocalKey.Status, 1);
				if (data.get(ProtocalKey.Data) != null
						&& !data.get(ProtocalKey.Data).toString()
								.equals("null")) {
					ArrayList<RecentlyGameData> list = new ArrayList<RecentlyGameData>();
					JSONArray array = data.getJSONArray(ProtocalKey.Data);
					// One timestamp, in milliseconds since the epoch, is read before the loop.
					// Every entry gets that same timespan and the userid passed in, overwriting
					// whatever the converter set.
					long timespan = new Date().getTime();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						RecentlyGameData rgd = JSONObjectToDataStruct
								.toRecentlyGameData(jo);
						rgd.userid = userid;
						rgd.timespan = timespan;
						list.add(rgd);
					}
					mapData.put(ProtocalKey.RecentlyGameInfo, list);
				}
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.Status) != 0) {
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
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
	 * Stores the response in the Sensitiveword SharedPreferences instead of the map, so the
	 * callback receives only StatusCode 0.
	 */
	public static void getSensitiveWord(MCallBack mCallBack, int result,
			String msg, JSONObject data) {

		try {
			if (data != null)
				LogTcy.LogD(data.toString());
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) == 0) {
				mapData.put(ProtocalKey.StatusCode, 0);
				// optJSONObject yields null when Data is missing or not an object. The optString
				// below then throws NullPointerException before anything is committed, and the
				// caller gets -3.
				JSONObject ob = data.optJSONObject(ProtocalKey.Data);
				SharedPreferences mySharedPreferences = Tcysdk.getInstance().getContext().getSharedPreferences("Sensitiveword", 0);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// An empty or absent versionnum sets isDownload false and leaves any stored
				// versionnum untouched. A value such as "3" sets isDownload true and stores "3".
				if(ob.optString("versionnum", "").equals("")){
					editor.putBoolean("isDownload", false);
				}else{
					editor.putBoolean("isDownload", true);
					editor.putString("versionnum", ob.optString("versionnum", ""));
				}
				// url is always written, as an empty string when absent. commit writes every
				// pending edit synchronously before the callback runs.
				editor.putString("url", ob.optString("url", "")).commit();
				mCallBack.onCompleted(result, msg, mapData);
			} else if (result == 0
					&& data.getInt(ProtocalKey.StatusCode) != 0) {
				setAccessTokenOver(data.getInt(ProtocalKey.StatusCode));
				mCallBack
						.onCompleted(-1,
								data.getString(ProtocalKey.Message), null);
			} else {

				mCallBack.onCompleted(-1, "网络请求失败", null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析为空", null);
		}
	}

	private static void setAccessTokenOver(int code) {
	}
	
	
	
}
