/*
 * SQLiteOpenHelper that picks a schema from the database file name it was built with. onCreate
 * compares that name against the per-user friendlist, invitelist and basicinfo names and the bare
 * recent-game name, and creates the matching table. A name matching none of these gets no table.
 * onUpgrade adds columns only to the friendlist and invitelist tables, and only when the target
 * version equals their constants in DataBaseData. Every step catches and prints its own
 * exceptions, so schema failures never reach the caller.
 */
package com.ct108.tcysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.LogTcy;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	/**
	 * Kept only to choose the schema in onCreate and onUpgrade, because SQLiteOpenHelper does not
	 * hand the file name to those callbacks.
	 */
	private String name;
	
	public DataBaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.name = name;
	}
	
	public DataBaseOpenHelper(Context context, String name,
			int version) {
		// A null factory makes SQLite use its default cursor.
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			LogTcy.LogD("create table, name = "+name);
			// The expected name is rebuilt from the user id current when onCreate runs, so it
			// matches only if the same user is signed in as when the helper was constructed.
			if (name.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + DataBaseData.DATABASE_NAME_FRIENDLIST)) {
				execFriendlistSQL(db, DataBaseData.TABLE_NAME_FRIENDLIST);
			}
			else if (name.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + DataBaseData.DATABASE_NAME_INVITELIST))
			{
				execInvitelistSQL(db, DataBaseData.TABLE_NAME_INVITELIST);
			}
			else if (name.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + DataBaseData.DATABASE_NAME_BASICINFO))
			{
				execBasicInfoSQL(db, DataBaseData.TABLE_NAME_BASICINFO);
			}
			else if (name.equals(DataBaseData.DATABASE_NAME_RECENTLYGAMEINFOLIST))
			{
				// Recent-game data is matched on the bare file name, without a user id prefix.
				execRecentlyInfoSQL(db, DataBaseData.TABLE_NAME_RECENTLYGAMEINFOLIST);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void execFriendlistSQL(SQLiteDatabase db, String tableName) {
		try {
			// Column names equal the FriendData field names that FriendlistOperator puts and
			// reads. AddState and isDeleted are integer columns holding the booleans as 1 or 0.
			String s = "CREATE TABLE IF NOT EXISTS "+tableName+"(PortraitUrl varchar,FriendId varchar,FriendName varchar,Remark varchar,FromAppId varchar" +
					",Sex integer" +
					",OnAppName varchar,Source varchar,SourceName varchar,isDeleted integer" +
					",FromAppName varchar,GameCode varchar,PortraitStatus integer" +
					",State integer" +
					",AddState integer" +
					")";
			db.execSQL(s);
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	private void execInvitelistSQL(SQLiteDatabase db, String tableName) {
		try {
			String s = "CREATE TABLE IF NOT EXISTS "+tableName+"(PortraitUrl varchar,FriendId varchar,FriendName varchar,State varchar,Source varchar" +
					",Sex integer" +
					",FromAppId varchar,CreateTime varchar,InviteInfo varchar,PortraitStatus integer" +
					",FromAppName varchar,SourceName varchar,TimeSpan varchar,isRead integer,ThroughData varchar" +
					")";
			db.execSQL(s);
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	private void execBasicInfoSQL(SQLiteDatabase db, String tableName) {
		try {
			// Holds sync timespans for the friend and invite lists per user. SQLite accepts the
			// long type name as integer affinity.
			String s = "CREATE TABLE IF NOT EXISTS "+tableName + "(FriendListTimespan long,UserID integer,InviteListTimespan long)";
			db.execSQL(s);
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	private void execRecentlyInfoSQL(SQLiteDatabase db, String tableName) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS "+tableName + "(Gcode varchar,GName varchar,Lname varchar,TreasureLevel varchar,Deposit integer,GID integer," +
					"GType integer,Loss integer,Score integer,Standoff integer,UserID integer,Win integer,timespan long)");
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			/*
			 * 升级数据库
			 */
			if (name.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + DataBaseData.DATABASE_NAME_FRIENDLIST) && newVersion == DataBaseData.DATABASE_VERSION_FRIENDLIST) {
				updateFriendListSQL(db, DataBaseData.TABLE_NAME_FRIENDLIST);
			}
			else if (name.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + DataBaseData.DATABASE_NAME_INVITELIST) && newVersion == DataBaseData.DATABASE_VERSION_INVITELIST) {
				updateInviteListSQL(db, DataBaseData.TABLE_NAME_INVITELIST);
			}

		}catch(Exception e) {
    		e.printStackTrace();
    	}
		
	}
	
	private void updateFriendListSQL(SQLiteDatabase db, String tableName) {
		try {
			// Adds the FromAppName and GameCode columns that the current create statement already
			// has. Both ALTERs share one try, so if the first fails the second is skipped.
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN FromAppName varchar;");
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN GameCode varchar;");
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	private void updateInviteListSQL(SQLiteDatabase db, String tableName) {
		try {
			// Brings an older invitelist table up to the current create statement's columns. The
			// four ALTERs run in order inside one try, so a failure on any one leaves the later
			// ones unrun.
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN FromAppName varchar;");
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN isRead integer;");
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN ThroughData varchar;");
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN TimeSpan varchar;");
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
}
