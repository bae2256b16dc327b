/*
 * Shared constants: the SQLite database name, table name and schema version, the column names used
 * by the open helper and ImageDataOperator, and a relative storage directory.
 */
package com.uc108.ctimageloader.data;

public class ImageLoaderData {
	
	public static final String LOCALPATH = "/uc108/imageloader";
	
	public static final String TABLE_NAME = "imageurl";// 数据库中的表名 
	public static final String DATABASE_NAME = "imageurl.db";// 数据库名

	public static final int DATABASE_VERSION = 4;
	
	public static final String USERID = "userid";
	public static final String URL = "url";
	public static final String PATH = "path";
	public static final String SIZE = "size";

}
