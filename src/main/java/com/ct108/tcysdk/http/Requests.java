/*
 * Static entry points for the friend, portrait, recent-game and sensitive-word services. Each
 * method builds a URL from RequestUrl and, for POST calls, a JSONObject body. It wraps the
 * caller's MCallBack in a JsonCallBack and passes both to HttpUtils. When the response arrives,
 * the matching JsonParseUtils method parses it and reports to MCallBack. Nothing is returned, so
 * results reach the caller only through that callback.
 */
package com.ct108.tcysdk.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.http.base.HttpResultStatus;
import com.ct108.tcysdk.http.base.HttpUtils;
import com.ct108.tcysdk.http.base.JsonCallBack;
import com.ct108.tcysdk.tools.LogTcy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requests {
	/**
	 * 获取头像信息
	 */
	public static void getPortraitInfo(final MCallBack mCallBack){
		// The anonymous callback captures mCallBack so that the parser can report the outcome to
		// the original caller; the other methods follow the same pattern.
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getPortraitInfo(mCallBack,status, msg, result);
			}
		};
		// Plain GET with no parameters, so it carries no query string.
		HttpUtils.getResult(RequestUrl.PORTRAIT_URL+RequestUrl.GET_PORTRAIT, callBack);
	}
	/**
	 * 获取im服务token
	 * @param mCallBack
	 */
	public static void getImToken(final MCallBack mCallBack){
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getImToken(mCallBack,status, msg, result);
			}
		};
		HttpUtils.getResult(RequestUrl.FRIEND_URL+RequestUrl.GET_IMTOKEN, callBack);
	}
	/**
	 * 刷新好友请求列表
	 * @param timespan
	 * @param mCallBack
	 */
	public static void getInviteListByTime(long timespan,final MCallBack mCallBack){
		// The timespan is a long concatenated as decimal digits, so it needs no URL encoding, e.g.
		// 1500 gives ".../invite/GetInviteListByTime/?timespan=1500".
		String url=RequestUrl.FRIEND_URL+RequestUrl.GET_INVITELISTBYTIME+"/?timespan="+timespan;
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getInviteList(mCallBack,status, msg, result);
			}
		};
		HttpUtils.getResult(url, callBack);
	}
	/**
	 * 获取用户好友列表
	 * @param mCallBack
	 */
	public static void getAllFriends(final MCallBack mCallBack){
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getFriendslist(mCallBack,status, msg, result);
			}
		};
		HttpUtils.getResult(RequestUrl.FRIEND_URL+RequestUrl.GET_ALLFRIENDS,callBack);
	}
	/**
	 * 刷新好友列表
	 */
	public static void getAllFriendsByTime(long timespan,final MCallBack mCallBack){
		// Same path and query as getInviteListByTime; only the parser differs, because the
		// response is read by getFriendslist.
		String url=RequestUrl.FRIEND_URL+RequestUrl.GET_INVITELISTBYTIME+"/?timespan="+timespan;
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getFriendslist(mCallBack,status, msg, result);
			}
		};
		HttpUtils.getResult(url, callBack);
	}
	/**
	 * 搜索好友
	 */
	public static void searchFriend(String key,final MCallBack mCallBack){
		String eKey=null;
		try {
			// The key is free text, so it is percent-encoded as UTF-8 before entering the query,
			// e.g. "a b" becomes "a+b".
			eKey=URLEncoder.encode(key,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Reports Exception status with a message and returns, so no request is sent when
			// encoding fails.
			mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析失败", null);
			return;
		}
		String url=RequestUrl.FRIEND_URL+RequestUrl.SEARCH_FRIEND+"?key="+eKey;
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getSearchUserInfo(mCallBack, status, msg, result);
			}
		};
		HttpUtils.getResult(url, callBack);
	}
	/**
	 * 获取用户最近游戏信息
	 */
	public static void getRecentlyGameInfo(final int userid,int count,final MCallBack mCallBack){
		// Both numbers are appended unchecked, e.g. userid 42 and count 5 give
		// ".../getusergame/?UserId=42&Count=5".
		String url=RequestUrl.GAMEPLAYED_URL+RequestUrl.RECENTLYONGAME+"/?UserId="+userid+"&Count="+count;
		JsonCallBack callBack=new JsonCallBack(){
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				// userid is final so the callback can capture it and hand it to the parser along
				// with the response.
				JsonParseUtils.getRecentlyGameInfo(userid,mCallBack, status, msg, result);
			}
		};
		HttpUtils.getResult(url,callBack);
	}
	/**
	 *执行好友请求
	 */
	public static void excuteInvite(Map<String,Object> params,final MCallBack mCallBack){
		JSONObject message=new JSONObject();
		try {
			// Values are copied by key name, with "receviceid" spelled as the server expects; a
			// key missing from params yields a null value.
			message.put("receviceid", params.get("receviceid"));
			message.put("State", params.get("State"));
			message.put("isSendChatMessage", params.get("isSendChatMessage"));
			// Remark is optional and is added only when the caller supplied that key.
			if(params.containsKey("Remark")){
				message.put("Remark", params.get("Remark"));
			}
			// "os" 6 matches the SystemType header value "6" set on every request in HttpRequest.
			message.put("os", 6);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
		}
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				JsonParseUtils.getExcuteInviteResult(mCallBack, status, msg, result);
			}
		};
		HttpUtils.postJsonResult(RequestUrl.FRIEND_URL+RequestUrl.EXCUTE_INVITE, message, callBack);
	}
	/**
	 * 添加好友
	 */
	public static void addFriend(Map<String,Object> params,final MCallBack mCallBack){
		JSONObject message=new JSONObject();
		try {
			message.put("receviceid", params.get("receviceid"));
			// Each optional field is copied only when its key is present, so absent keys never
			// appear in the posted JSON.
			if(params.containsKey("inviteinfo")){
				// The invitation text is written to the SDK debug log before being added.
				LogTcy.LogD(String.valueOf(params.get("inviteinfo")));
				message.put("inviteinfo",params.get("inviteinfo"));
			}
			if(params.containsKey("FromAppId")){
				message.put("FromAppId",params.get("FromAppId"));
			}
			if(params.containsKey("Source")){
				message.put("Source", params.get("Source"));
			}
			if(params.containsKey("Remark")){
				message.put("Remark", params.get("Remark"));
			}
			if(params.containsKey("ThroughData")){
				message.put("ThroughData", params.get("ThroughData"));
			}
			message.put("os", 6);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
		}
		
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int status, String msg, JSONObject result) {
				// Add, delete, remark and delete-invite responses all use the generic getResult
				// parser rather than a dedicated one.
				JsonParseUtils.getResult(mCallBack, status, msg, result);
			}
		};
		HttpUtils.postJsonResult(RequestUrl.FRIEND_URL+RequestUrl.ADD_FRIEND, message, callBack);
	}
	/**
	 *批量获取获取用户头像信息
	 */
	public static void getPortraitInfoByUserID(int[] userids,final MCallBack mCallBack){
		JSONObject jobj = new JSONObject();
        try {
            JSONArray jary = new JSONArray();
            // IDs are added in array order; an empty array posts "UserIDs" as an empty list.
            for (int i = 0; i < userids.length; i++) {
                jary.put(userids[i]);
            }
            jobj.put("UserIDs", jary);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
        }
        JsonCallBack callback = new JsonCallBack() {
            @Override
            public void onFinish(int status, String msg, JSONObject result) {
                JsonParseUtils.getPortraitInfoByUserID(mCallBack, status, msg, result);
            }
        };
        // Batch portrait lookups go to the portrait service, not the friend service.
        HttpUtils.postJsonResult(RequestUrl.PORTRAIT_URL + RequestUrl.GET_PORTRAITS,
                jobj, callback);
	}
	/**
	 * 删除好友
	 */
	public static void deleteFriend(int friendid,final MCallBack mCallBack){
		JSONObject message = new JSONObject();
        try {
            // The friend ID is posted as a number under "FriendId", together with the same "os"
            // marker.
            message.put("FriendId", friendid);
            message.put("os", 6);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
        }
        JsonCallBack callback = new JsonCallBack() {
            @Override
            public void onFinish(int status, String msg, JSONObject result) {
                JsonParseUtils.getResult(mCallBack, status, msg, result);
            }
        };
        HttpUtils.postJsonResult(RequestUrl.FRIEND_URL + RequestUrl.DELETE_FRIEND, message, callback);
	}
	/**
	 * 修改好友备注
	 */
	public static void excuteRemark(Map<String,Object> params,final MCallBack mCallBack){
		JSONObject message = new JSONObject();
        try {
            message.put("FriendId", params.get("FriendId"));
            // Unlike the add and delete calls, the remark update sends no "os" field.
            message.put("Remark", params.get("Remark"));
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
        }
        JsonCallBack callback = new JsonCallBack() {
            @Override
            public void onFinish(int status, String msg, JSONObject result) {
                JsonParseUtils.getResult(mCallBack, status, msg, result);
            }
        };
        HttpUtils.postJsonResult(RequestUrl.FRIEND_URL + RequestUrl.EXCUTE_REMARK, message, callback);
	}
	/**
	 * 删除好友请求
	 */
	public static void deleteInvite(String sendid,final MCallBack mCallBack){
		JSONObject message = new JSONObject();
        try {
            // The invite is identified by its sender ID, posted as a string.
            message.put("SendId", sendid);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBack.onCompleted(HttpResultStatus.Exception, "数据解析异常", null);
        }
        JsonCallBack callback = new JsonCallBack() {
            @Override
            public void onFinish(int status, String msg, JSONObject result) {
                JsonParseUtils.getResult(mCallBack, status, msg, result);
            }
        };
        HttpUtils.postJsonResult(RequestUrl.FRIEND_URL + RequestUrl.DELETE_INVITE, message, callback);
	}
	/**
	 * 获取敏感字列表
	 */
	public static void getSensitiveWord(final MCallBack mCallBack){
            // The parser callback is built first because both branches below send the same GET
            // with it.
            JsonCallBack callback = new JsonCallBack() {
            @Override
            public void onFinish(int status, String msg, JSONObject result) {
                JsonParseUtils.getSensitiveWord(mCallBack, status, msg, result);
            }
        };
        // Reads the private preferences file "Sensitiveword" through the SDK's context, so Tcysdk
        // must already hold a context when this is called.
        SharedPreferences pref=Tcysdk.getInstance().getContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
        String versionnum=pref.getString("versionnum", "");
        // With no stored version the bare URL is requested; otherwise the stored value is appended
        // unencoded, e.g. "12" gives ".../checkversion?versionnum=12".
        if(versionnum.equals("")){
        	HttpUtils.getResult(RequestUrl.SENSITIVEWORD_URL, callback);
        }else{
        	HttpUtils.getResult(RequestUrl.SENSITIVEWORD_URL+"?versionnum="+versionnum, callback);
        }
	}
}
