/*
 * Constants naming the SDK's SQLite files, their tables and schema versions. DataBaseOpenHelper
 * and FriendlistOperator prefix the friendlist, invitelist and basicinfo file names with the
 * current user id and an underscore. The recent-game file name is used bare. The versions are
 * passed to SQLiteOpenHelper, and onUpgrade acts only when the requested version equals the
 * friendlist or invitelist constant.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.tools.Tools;

public class DataBaseData {
	public static final String DATABASE_NAME_FRIENDLIST = "friendlist.db";
	public static final String DATABASE_NAME_INVITELIST = "invitelist.db";
	public static final String DATABASE_NAME_BASICINFO = "basicinfo.db";
	public static final String DATABASE_NAME_RECENTLYGAMEINFOLIST = "recentlygameinfo.db";	// 最近游戏列表
	public static final String DATABASE_NAME_UNREADINVITELIST = "unreadinvitelist.db";
	
	public static final String TABLE_NAME_FRIENDLIST = "friendlist";
	public static final String TABLE_NAME_INVITELIST = "invitelist";
	public static final String TABLE_NAME_BASICINFO = "basicinfo";
	public static final String TABLE_NAME_RECENTLYGAMEINFOLIST = "recentlygameinfo";
	public static final String TABLE_NAME_UNREADINVITELIST = "unreadinvitelist";
	
	public static final int DATABASE_VERSION_FRIENDLIST = 5;
	public static final int DATABASE_VERSION_BASICINFO = 5;
	public static final int DATABASE_VERSION_INVITELIST = 6;
	public static final int DATABASE_VERSION_RECENTLYGAMEINFOLIST = 5;
	

	/**
	 * Static final, so it is built once when the class is first loaded, from whatever
	 * Tools.getPackageName returns at that moment.
	 */
	public static final String DATABASE_LOCALPATH = "/"+Tools.getPackageName() + "/tcysdk";
}
