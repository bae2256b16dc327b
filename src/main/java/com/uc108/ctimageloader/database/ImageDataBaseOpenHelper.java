/*
 * Opens the SQLite database that holds image records and creates its single table of four text
 * columns when the database file is first made.
 */
package com.uc108.ctimageloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.uc108.ctimageloader.data.ImageLoaderData;

public class ImageDataBaseOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * Expands to a table named imageurl with userid, url, path and size columns and no key or
	 * unique constraint, so any duplicate checks are left to ImageDataOperator.
	 */
	private static final String SQL_CREATE_TABLES = 
            "CREATE TABLE IF NOT EXISTS"+" "+ImageLoaderData.TABLE_NAME+"("
	        +ImageLoaderData.USERID+" varchar,"
	        +ImageLoaderData.URL+" varchar,"
			+ImageLoaderData.PATH+" varchar,"
	        +ImageLoaderData.SIZE+" varchar)";

	public ImageDataBaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) { 
		super(context, name, factory, version);
 
	}
	
	public ImageDataBaseOpenHelper(Context context, String name, int version) { 
		// A null cursor factory makes SQLite use its default cursor.
		this(context, name, null, version);
		
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("CtImageLoader", "create table");
		db.execSQL(SQL_CREATE_TABLES); 
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  

	}

}
