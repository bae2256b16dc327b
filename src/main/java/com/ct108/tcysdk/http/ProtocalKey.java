/*
 * Holds string keys and a few integer codes shared by the HTTP layer. JsonParseUtils uses many of
 * these strings in two roles: as field names read from server JSON, such as StatusCode, Data and
 * Message, and as keys of the HashMap handed to callbacks. StatusCode, list and timespan keep the
 * same name in both roles.
 */
package com.ct108.tcysdk.http;

public class ProtocalKey {
	/**
	 * Map key under which getResult stores the whole response object.
	 */
	public static final String JSONOBJECT = "jsonobject";
	public static final String THROUGHDATA = "ThroughData";
	/**
	 * Differs from timespan only in case, and the parsers read and store the lowercase one.
	 */
	public static final String TIMESPAN = "TimeSpan";
	public final static String InviteInfo = "InviteInfo";
	/**
	 * Lowercase twin of InviteInfo; the two are distinct keys.
	 */
	public final static String inviteinfo = "inviteinfo";
	public final static String Message = "Message";
	/**
	 * Read from responses as the success test, where 0 means success. It is also a map key,
	 * holding 0 on success or the server's code in the getExcuteInviteResult failure map.
	 */
	public final static String StatusCode = "StatusCode";
	public final static String Data = "Data";
	public final static String UserDataBySearch = "UserDataBySearch";
	public final static String UserPortraitInfo = "UserPortraitInfo";
	public static final String UserPortraitInfos = "UserPortraitInfos";
	public final static String UserPoiInfo = "UserPoiInfo";
	public final static String FriendData = "FriendData";
	public final static String RecentlyGameInfo = "RecentlyGameInfo";
	public final static String OS = "os";
	public static final int ANDROID = 6;
	public final static String ClientVersion = "ClientVersion";
	public final static String AccessToken = "AccessToken";
	public final static String Authorization = "Authorization";
	public final static String RecommendInfoPath = "RecommendInfoPath";
	public final static String InviteListTimespan = "InviteListTimespan";
	public final static String FriendListTimespan = "FriendListTimespan";
	public final static String Source = "Source";
	public final static String SourceName = "SourceName";
	public final static String isFriend = "IsFriend";
	public final static String AppID = "AppID";
	public final static String UserId = "UserId";
	public final static String AddState = "AddState";
	public final static String DeleteState = "DeleteState";
	/**
	 * Differs from UserId only in the case of the last letter, so the two match different JSON
	 * fields.
	 */
	public final static String UserID = "UserID";
	public final static String Way = "Way";
	public final static String Remark = "Remark";
	public final static String timespan = "timespan";
	public final static String FriendId = "FriendId";
	public final static String FriendName = "FriendName";
	public final static String NewMessage = "NewMessage";
	public final static String UserIDs = "UserIDs";
	public final static String SendId = "SendId";
	public final static String FromAppID = "FromAppID";
	public final static String CreateTime = "CreateTime";
	/**
	 * Names both the array field inside Data and the map key for the parsed ArrayList in the
	 * invite and friend list parsers.
	 */
	public final static String list = "list";
	public final static String UpdateTimestamp = "UpdateTimestamp";
	public final static String State = "State";
	public final static String PortraitStatus = "PortraitStatus";
	public final static String PortraitUrl = "PortraitUrl";
	public final static String PortraitKey = "PortraitKey";
	public final static String UserName = "UserName";
	public final static String SendName = "SendName";
	public final static String Sex = "Sex";
	public final static String Deposit = "Deposit";
	public final static String TreasureLevel = "TreasureLevel";
	public final static String FromAppName = "FromAppName";
	public final static String OnAppName = "OnAppName";
	public final static String receviceid = "receviceid";
	public final static String GAMECODE = "GameCode";
	public final static String IS_SEND_CHATMESSAGE = "isSendChatMessage";
	public final static String ISNEEDWINDOWSDIALOG = "isNeedWindowsDialog";
	public final static String CONFIG_TCYSDKINGAME = "configTcysdkinGame";
	/**
	 * Differs from FromAppID only in case, so the two are separate keys.
	 */
	public static final String FromAppId = "FromAppId";

	/**游戏code码*/
	public static final String Gcode = "Gcode";

	/**游戏名称*/
	public static final String GName = "GName";

	/**游戏别名*/
	public static final String Lname = "Lname";

	/**游戏类型*/
	public static final String GType = "GType";
	
	//獲取IM需要的token
	public static final String IMTOKEN = "imtoken";

	public static final String UNREADMESSAGESCOUNT = "unReadMessagesCount";
	public static final String UNREADINVITECOUNT = "unReadInviteCount";
	public static final String SystemType = "SystemType";
	public final static int ACCESSTOKENOVER_CODE = 10003;
	public static final int TCYAPP = 0;
	public static final int TCYGAME = 1;
	public static final String GID = "GID";
	/**
	 * Both portrait parsers copy this into the map as the raw JSON value, without conversion.
	 */
	public final static String PendingAuditShow = "PendingAuditShow";
	
	public static final String Count = "Count";
	/**
	 * Only getRecentlyGameInfo tests this field, with 1 meaning success, in place of StatusCode.
	 */
	public static final String Status  = "Status";
	public static final String ISREAD  = "isRead";
	public static final String isDeleted  = "isDeleted";
	public static final String Score = "Score";
	public static final String Win = "Win";
	public static final String Loss = "Loss";
	public static final String Standoff = "Standoff";
	public static final String key = "key";
	

}
