/*
 * Stores and reads image records in an SQLite table looked up by user id and a "width-height" size
 * string. addImageData first calls query and then chooses between insert and update. query selects
 * rows by user id in SQL and by width in Java, and returns them smallest first. Each method asks
 * the shared helper for a database on every call.
 */
package com.uc108.ctimageloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.data.ImageLoaderData;
import com.uc108.ctimageloader.tools.tools;

import java.util.ArrayList;

public class ImageDataOperator {

	private ImageDataBaseOpenHelper dbOpenHelper = null; // 创建帮助类的对象
	
	 public ImageDataOperator(Context context) 
	 {
		 // The name and version come from ImageLoaderData, and the helper opens nothing until the
		 // first read or write.
		 dbOpenHelper = new ImageDataBaseOpenHelper(context, ImageLoaderData.DATABASE_NAME, ImageLoaderData.DATABASE_VERSION);

	 }

    /**
     * 功能: 数据库增加一条数据
     * @param imageData     数据类
     */
    public void addImageData(ImageData imageData) {
        // Returns only rows whose width is at least the new width, sorted by width, so element 0
        // is the smallest such size.
        ArrayList<ImageData> icondata_query_list = query(imageData.userid, imageData.size);
        // Example: with stored sizes "120-120" and "200-200", adding "150-150" gets back only
        // "200-200". Its size string differs, so a new row is inserted.
        if (icondata_query_list.size() == 0 || !icondata_query_list.get(0).size.equals(imageData.size)) {
            insert(imageData);
        } else {
            // The same size string is already stored, so the row is rewritten only if the URL or
            // path changed. Example: re-adding "120-120" with a new url updates it.
            if (!imageData.path.equals(icondata_query_list.get(0).path) || !imageData.url.equals(icondata_query_list.get(0).url)) {
                update(imageData);
            }
        }
    }

    /**
     * 功能: 根据id向数据库插入数据
     * @param icondata     数据类
     */
    private void insert(ImageData icondata) {
        ContentValues cValue = new ContentValues();
        cValue.put(ImageLoaderData.USERID, icondata.userid);
        cValue.put(ImageLoaderData.URL, icondata.url);
        cValue.put(ImageLoaderData.PATH, icondata.path);
        cValue.put(ImageLoaderData.SIZE, icondata.size);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase(); 
        db.insert(ImageLoaderData.TABLE_NAME, null, cValue);

		Log.d("CtImageLoader", "userid="+icondata.userid+","
							  + "url="+icondata.url+","
							  + "path="+icondata.path+","
							  + "size="+icondata.size+","
							  + "inserted");
    }

	/**
	 * Returns an empty list, never null, when the user has no rows or none pass the width filter.
	 */
	public ArrayList<ImageData> query(String user_id_query, String str_wh_query) {
		ArrayList<ImageData> imageDataList = new ArrayList<ImageData>();
		ImageData mImageData = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// SQL filters on user id only, and the size test is applied row by row below because it
		// compares parsed widths, not strings.
		Cursor cursor = db.query(ImageLoaderData.TABLE_NAME,
								 null, 
								 ImageLoaderData.USERID+"=?", 
								 new String[]{user_id_query}, 
								 null, null, null);

		int index_str_size = 0;

		// 无数据
		if (!cursor.moveToFirst()) {
			Log.d("CtImageLoader", "query result = " + null);
			cursor.close();
			return imageDataList;
		}

		// 有数据
		do {
			index_str_size = cursor.getColumnIndex(ImageLoaderData.SIZE);
			String str_size_query = cursor.getString(index_str_size); // 数据库中查询的尺寸
			// Keeps rows whose width is greater than or equal to the requested width. A size that
			// fails to parse compares as 0 and is kept.
			if (tools.comparator(str_size_query, str_wh_query) >= 0) {
				mImageData = new ImageData(user_id_query,
										   cursor.getString(cursor.getColumnIndex(ImageLoaderData.URL)),
										   cursor.getString(cursor.getColumnIndex(ImageLoaderData.PATH)),
										   cursor.getString(cursor.getColumnIndex(ImageLoaderData.SIZE)));

				imageDataList.add(mImageData);

				Log.d("CtImageLoader", "query result:url=" + mImageData.url
									+ ",path=" + mImageData.path + ",size=" + mImageData.size);

			}
		} while (cursor.moveToNext());

		// sort according to size, small-->big
		if (imageDataList.size() != 0) {
			tools.sortArrayList(imageDataList);
		}

		cursor.close();
		return imageDataList;
	}

    /**
     * 功能: 根据id向数据库更新数据
     * @param icondata     数据类
     */
    public void update(ImageData icondata) {
        ContentValues cValue = new ContentValues();
    	cValue.put(ImageLoaderData.USERID, icondata.userid);
        cValue.put(ImageLoaderData.URL, icondata.url);
        cValue.put(ImageLoaderData.PATH, icondata.path);
        cValue.put(ImageLoaderData.SIZE, icondata.size);
    	
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase(); 
        // Matches on user id and the exact size string, so every row with that pair is
        // overwritten. A row of the same width but a different height is left untouched.
        db.update(ImageLoaderData.TABLE_NAME,
        		  cValue,
        		  ImageLoaderData.USERID+"=? and "+ImageLoaderData.SIZE+"=?", 
        		  new String[] { icondata.userid, icondata.size});
        
        Log.d("CtImageLoader", "userid="+icondata.userid+","
                  +"url="+icondata.url+","
                  +"path="+icondata.path+","
                  +"size="+icondata.size+","
                  +"updated");
    }

    /**
     * 功能: 删除userid对应的所有数据
     * @param userid     要删除的userid
     */
	public void delete(String userid) {
		// Removes every row for the user, whatever its size.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase(); 
		db.delete(ImageLoaderData.TABLE_NAME, ImageLoaderData.USERID+"=?", new String[] { userid });
		Log.d("CtImageLoader", "deleted : userid = " + userid);
	}

}
