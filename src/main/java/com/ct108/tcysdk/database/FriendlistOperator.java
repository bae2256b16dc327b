/*
 * Per-user friend list cache stored in SQLite. The constructor binds a DataBaseOpenHelper to the
 * file named by the current user id. addFriendData hands an upsert to the shared executor, while
 * query, update, delete and getAllFriendData run on the caller's thread. Rows map to FriendData
 * through insert/update, which write the same fifteen columns, and getFriendDataFormCursor, which
 * reads them back. Database errors are printed and turned into null, empty lists or no-ops rather
 * than thrown. deleteFriendDatabase removes the whole file, also through the executor.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class FriendlistOperator {
	/**
	 * Stays null if the constructor threw. Every later call then fails inside its own try and
	 * takes the error path.
	 */
	private DataBaseOpenHelper dbOpenHelper = null;
	
	public FriendlistOperator(Context context) {
		try {
			// The file name is fixed here from the user id at construction, so a different user
			// needs a new operator.
			dbOpenHelper = new DataBaseOpenHelper(context, GlobalData.getInstance().getUserBasicInfo().getUserID()+"_"+DataBaseData.DATABASE_NAME_FRIENDLIST, 
					DataBaseData.DATABASE_VERSION_FRIENDLIST);
		}catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * 
	 * @Title: addFriendData 
	 * @Description: 如果好友存在执行更新操作，否则执行插入操作；
	 * 相关异常处理括在该方法中
	 * @param @param fd
	 * @return void
	 * @throws
	 */
	public void addFriendData(FriendData fd) {
		// Returns at once. The write happens later on the executor, so a query made right after
		// this call may not see the new data.
		updateFriendData(fd);
	}
	
	/**
	 * 
	 * @Title: updateFriendData 
	 * @Description: 更新好友列表
	 * @param @param fd：
	 * @return void
	 * @throws
	 */
	private void updateFriendData(final FriendData fd) {
		/*
		 * 如果存在则执行更新，反之执行插入
		 */
		SingleThreadExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				// Upsert keyed by FriendId. No stored row means insert; an existing row is handed
				// to update when equals reports the two objects differ.
				FriendData fd_t = query(fd.FriendId);
				if (fd_t == null) {
					insert(fd);
				}
				else if (!fd.equals(fd_t)) {
					update(fd);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Title: insert 
	 * @Description: 插入数据
	 * @param fd：一条数据
	 * @return void
	 * @throws
	 */
	private void insert(FriendData fd) {
		// OnAppName goes through the getter, so a value normalised by setOnAppName is stored. The
		// booleans are stored by SQLite as 1 or 0.
		ContentValues cv = new ContentValues();			
		cv.put("PortraitUrl",fd.PortraitUrl);
		cv.put("FriendId", fd.FriendId);
		cv.put("FriendName", fd.FriendName);
		cv.put("Remark", fd.Remark);
		cv.put("FromAppId", fd.FromAppId);
		cv.put("Sex", fd.Sex);
		cv.put("OnAppName", fd.getOnAppName());
		cv.put("Source", fd.Source);
		cv.put("SourceName", fd.SourceName);
		cv.put("AddState", fd.AddState);
		cv.put("isDeleted", fd.isDeleted);
		cv.put("PortraitStatus", fd.PortraitStatus);
		cv.put("State", fd.State);
		cv.put("FromAppName", fd.FromAppName);
		cv.put("GameCode", fd.GameCode);
		
		try {
			//inserts a record 
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();					
			if (db != null) {
				db.insert(DataBaseData.TABLE_NAME_FRIENDLIST, null, cv);
			}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * 
	 * @Title: getAllFriendData 
	 * @Description: 获取所有的好友
	 * @return List<FriendData> ：好友列表
	 * @throws
	 */
	public ArrayList<FriendData> getAllFriendData() {
		// Stays null, and is returned as null, when getReadableDatabase yields null. An empty
		// table or an exception gives an empty list instead.
		ArrayList<FriendData> fdList = null;
		try {
			//查询获得游标
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db == null) {
				LogTcy.LogD("friend query getAllFriendData db == null");
			} else {
				Cursor c = db.query(DataBaseData.TABLE_NAME_FRIENDLIST, null, null, null, null, null, null); 
				
				//判断游标是否为空
				if (!c.moveToFirst()) {
					c.close();
					return new ArrayList<FriendData>();
				} else {
					fdList = new ArrayList<FriendData>();
					do {
						FriendData fd = getFriendDataFormCursor(c);
						// Inserting at index 0 reverses cursor order: rows read as A, B, C come
						// back as C, B, A.
						fdList.add(0, fd);
					} while (c.moveToNext());
				}
				
				c.close();
			}
		}
		catch(Exception e) {
    		e.printStackTrace();
    		fdList = new ArrayList<FriendData>();
    	}

		return fdList;
	}
	
	/**
	 * 
	 * @Title: query 
	 * @Description: 根据好友id查找好友
	 * @param @param friendID
	 * @param @return
	 * @return FriendData
	 * @throws
	 */
	public FriendData query(String friendID) {
		FriendData fd = null;

		try {
			//查询获得游标
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db == null) {
				LogTcy.LogD("friend query db == null");
			} else {
				// Only the first matching row is used if several share the FriendId. No match, a
				// null database or an exception all return null.
				Cursor c = db.query(DataBaseData.TABLE_NAME_FRIENDLIST, null, "FriendId=?", new String[] {friendID}, null, null, null);
				
				//判断游标是否为空
				if (!c.moveToFirst()) {
					c.close();
					return null;
				} else {
					fd = getFriendDataFormCursor(c);
				}
				
				c.close();
			}
		}
		catch(Exception e) {
    		e.printStackTrace();
    		fd = null;
    	}
		
		return fd;
	}
	
	
	
	/**
	 * 
	 * @Title: update 
	 * @Description: 更新好友
	 * @param fd：好友
	 * @return void
	 * @throws
	 */
	public void update(FriendData fd) {
		ContentValues cv = new ContentValues();			
		cv.put("PortraitUrl",fd.PortraitUrl);
		cv.put("FriendId", fd.FriendId);
		cv.put("FriendName", fd.FriendName);
		cv.put("Remark", fd.Remark);
		cv.put("FromAppId", fd.FromAppId);
		cv.put("Sex", fd.Sex);
		cv.put("OnAppName", fd.getOnAppName());
		cv.put("Source", fd.Source);
		cv.put("SourceName", fd.SourceName);
		cv.put("AddState", fd.AddState);
		cv.put("isDeleted", fd.isDeleted);
		cv.put("PortraitStatus", fd.PortraitStatus);
		cv.put("State", fd.State);
		cv.put("FromAppName", fd.FromAppName);
		cv.put("GameCode", fd.GameCode);
		
		try {
			//updates a record 
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("friend update db == null");
			} else {
				// Rewrites every column of each row whose FriendId matches. A FriendId with no row
				// changes nothing and adds nothing.
				db.update(DataBaseData.TABLE_NAME_FRIENDLIST, cv, "FriendId=?", new String[] {fd.FriendId});
			}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * 
	 * @Title: delete 
	 * @Description: 根据id删除好友
	 * @param @param friendid：好友id
	 * @return void
	 * @throws
	 */
	public void delete(String friendid) {
		try {
			//deletes a record 
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("friend delete db == null");
			} else {
				// Removes every row with this FriendId. A FriendId with no row simply deletes
				// nothing.
				db.delete(DataBaseData.TABLE_NAME_FRIENDLIST, "FriendId=?", new String[] {friendid});
				
				LogTcy.LogD("friend deleted : friendid = "+friendid);
			}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public void deleteFriendDatabase() {
		SingleThreadExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				// The file name is recomputed from the user id when the task runs, which is not
				// necessarily the name this operator was built with.
				Tcysdk.getInstance().getContext().deleteDatabase(GlobalData.getInstance().getUserBasicInfo().getUserID()+"_"+DataBaseData.DATABASE_NAME_FRIENDLIST);
				
				LogTcy.LogD("friend deleted");
			}
		});
	}
	
	/**
	 * 
	 * @Title: getFriendDataFormCursor 
	 * @Description: 游标中获取好友信息
	 * @param @param c
	 * @return FriendData
	 * @throws
	 */
	private FriendData getFriendDataFormCursor(Cursor c) {
		FriendData fd = new FriendData();
		
		// Booleans come back from their stored 1 or 0. Any other value, including NULL read as 0,
		// gives false.
		if (c.getInt(c.getColumnIndex("AddState")) == 1) {
			fd.AddState = true;
		} else {
			fd.AddState = false;
		}
		fd.FriendId = c.getString(c.getColumnIndex("FriendId"));
		fd.FriendName = c.getString(c.getColumnIndex("FriendName"));
		fd.FromAppId = c.getString(c.getColumnIndex("FromAppId"));
		// Passed through the setter, so a stored null or marker text comes back as an empty
		// string.
		fd.setOnAppName(c.getString(c.getColumnIndex("OnAppName")));
		fd.PortraitUrl = c.getString(c.getColumnIndex("PortraitUrl"));
		fd.Remark = c.getString(c.getColumnIndex("Remark"));
		fd.Sex = c.getInt(c.getColumnIndex("Sex"));
		fd.Source = c.getString(c.getColumnIndex("Source"));
		fd.SourceName = c.getString(c.getColumnIndex("SourceName"));
		if (c.getInt(c.getColumnIndex("isDeleted")) == 1) {
			fd.isDeleted = true;
		} else {
			fd.isDeleted = false;
		}
		fd.PortraitStatus = c.getInt(c.getColumnIndex("PortraitStatus"));
		fd.State = c.getInt(c.getColumnIndex("State"));
		fd.FromAppName = c.getString(c.getColumnIndex("FromAppName"));
		fd.GameCode = c.getString(c.getColumnIndex("GameCode"));
		
		return fd;
	}
	
	/**
	 * 
	 * @Title: closeDB 
	 * @return void
	 * @throws
	 */
	public void closeDB() {
		try {
			// Asks the helper for the writable database and closes it. If the database was not
			// open yet, this opens it first only to close it again.
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
