/*
 * Creates and upgrades a SQLite database whose schema depends on the file name given to the
 * helper. A name containing "adminmessages.db" gets one admin message table, and a name containing
 * "imdb.db" gets a messages table and a conversation table. The name is kept at construction
 * because onCreate and onUpgrade both choose their work by substring match on it. Errors during
 * creation and upgrade are printed and not rethrown to the caller.
 */
package com.beldaro.chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	/**
	 * Matched with contains, so a full path that ends in one of the expected file names still
	 * selects its schema.
	 */
	private String name;

	public DataBaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.name = name;
	}

	/**
	 * Passes a null cursor factory, so the platform's default cursor is used.
	 */
	public DataBaseOpenHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The two checks are independent, so a name containing both strings would receive all
			// three tables.
			if( name.contains("adminmessages.db")){
				execAdminMessagesSQL(db, "adminmessages");
			}
			if ( name.contains("imdb.db")) {
				execIMConversationSQL(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	private void execAdminMessagesSQL(SQLiteDatabase db, String tablename) {
		Log.d("TCYSDK","create table adminMessage");
		try {
			// IF NOT EXISTS leaves an existing table untouched; under SQLite affinity rules the
			// varchar columns get TEXT affinity and the long columns NUMERIC.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ tablename
					+ "(AdminMessageID varchar,AdminMessageContent varchar,"
					+ "AdminMessageFrom varchar,AdminMessageTo varchar,"
					+ "AdminMessageTime long,AdminMessageBody varchar,status integer,TypeID integer,isRead integer)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is caught inside this method, so if the first statement throws, the conversation
	 * table is never created and onCreate's catch only prints the error.
	 */
	private void execIMConversationSQL(SQLiteDatabase db) {
		// 建立消息数据表
		db.execSQL("CREATE TABLE IF NOT EXISTS messages"
				+ "(rowid integer primary key,msgid varchar,msgfrom varchar,msgto varchar,conversationid varchar,"
				+ "msgtime long,isread integer,isacked integer,isdelivered integer,"
				+ "status integer,islistened integer,msgbody varchar,bodytype integer,"
				+ "servertime long,extrainfo varchar,msgtype integer,appid varchar,"
				+ "snsmsgid varchar,operatingsystem integer,extrainfotypeid integer)");
		// 建立会话表
		db.execSQL("CREATE TABLE IF NOT EXISTS conversation"
				+ "(conversationid varchar,conversationtype integer,extrainfo varchar,"
				+ "lastmessagetime long,unreadmessagecount integer)");
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only an upgrade whose target is version 6 changes anything; for example 5→6 alters
			// the table, while 5→8 or 6→7 leaves the schema as it was.
			if (name.contains("adminmessages.db") && newVersion == 6) {
				updateAdminMessageSQL(db, "adminmessages");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void updateAdminMessageSQL(SQLiteDatabase db, String tablename) {
        try {
            // Any SQL error here is printed and the upgrade continues as if it had succeeded.
            db.execSQL("ALTER TABLE " + tablename + " ADD COLUMN status varchar;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
