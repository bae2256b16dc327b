/*
 * Persists a per-user list of friend invitations in the SQLite table "invitelist", one row per
 * FriendId. Writes from outside go through addInviteFriendData, which queues a
 * query-then-insert-or-update task on SingleThreadExecutor, so the row appears only after that
 * task runs. query, update, delete and getAllInviteFriendData run directly on the calling thread.
 * Every database method catches its own exceptions and prints or logs them, then returns null or
 * does nothing instead of throwing. Both reads turn rows back into InviteFriendData through one
 * shared cursor mapper.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class InvitelistOperator {
    /**
     * Set once in the constructor; if construction throws, it stays null, and each method's call
     * on it then throws inside that method's try block and is caught there.
     */
    private DataBaseOpenHelper dbOpenHelper = null;
    public InvitelistOperator(Context context) {

        try {
            // The file name carries the current user's ID, so each user gets a separate database;
            // for example, user ID 123 opens "123_invitelist.db". GlobalData must already hold the
            // user info when this runs. The 6 is passed as the schema version.
            dbOpenHelper = new DataBaseOpenHelper(context,
                    GlobalData.getInstance().getUserBasicInfo().getUserID()+"_invitelist.db",
                    6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addInviteFriendData(InviteFriendData data){
        // Returns at once; the write happens later on the executor, so a query made right after
        // this call may not see it yet.
        updateInviteFriendData(data);
    }

    private void updateInviteFriendData(final InviteFriendData data) {
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The stored row chooses the write: no row means insert, a row that equals reports
                // as different means update, and an equal row means no write at all.
                InviteFriendData fdata = query(data.FriendId);
                if(fdata == null){
                    insert(data);
                }else if(!data.equals(fdata)) {
                    update(data);
                    LogTcy.LogW("data.isRead:"+data.isRead+"   data.Friend:"+data.FriendId);
                }
            }
        });
    }

    /**
     * Copies every field into a new row, storing ExtInfo in column "ThroughData". There is no
     * duplicate check here; updateInviteFriendData calls it only after query finds no row for that
     * FriendId.
     */
    private void insert(InviteFriendData data) {
        ContentValues cv = new ContentValues();
        cv.put("PortraitUrl", data.PortraitUrl);
        cv.put("FriendId", data.FriendId);
        cv.put("FriendName", data.FriendName);
        cv.put("State", data.State);
        cv.put("Source", data.Source);
        cv.put("FromAppId", data.FromAppId);
        cv.put("Sex", data.Sex);
        cv.put("SourceName", data.SourceName);
        cv.put("CreateTime", data.CreateTime);
        cv.put("InviteInfo", data.InviteInfo);
        cv.put("PortraitStatus", data.PortraitStatus);
        cv.put("FromAppName", data.FromAppName);
        cv.put("isRead", data.isRead);
        cv.put("ThroughData", data.ExtInfo);
        cv.put("TimeSpan", data.TimeSpan);
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            if (db == null) {
                LogTcy.LogD("invitefriend insert db == null");
            } else {
                db.insert("invitelist", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<InviteFriendData> getAllInviteFriendData() {
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            if (db == null) {
                LogTcy.LogD("invitefriend getAllInviteFriendData db == null");
                return null;
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = null; // = all columns
            // Select all rows:
            String whereClause = null;
            String[] whereArgs = null;
            // Do not order;
            String orderBy = null;

            Cursor c = db.query("invitelist", // The table to query
                    projection,             // The columns to return
                    whereClause,                // The columns for the WHERE clause
                    whereArgs,                  // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    orderBy                 // The sort order
            );
            // An empty table yields null rather than an empty list, so callers must check for
            // null.
            if (!c.moveToFirst()) {
                c.close();
                return null;
            }
            ArrayList<InviteFriendData> arrayList = new ArrayList<InviteFriendData>();
            do {
                InviteFriendData inviteFriendData = getInviteFriendDataFormCursor(c);
                // For example, rows read as A, B, C end up in the list as C, B, A.
                arrayList.add(0, inviteFriendData); // reverse row order
            } while (c.moveToNext());
            c.close();
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Returns the first row whose FriendId matches, or null when none matches, the database is
     * unavailable or the query throws; callers cannot tell these cases apart.
     */
    public InviteFriendData query(String friendid) {
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            if (db == null) {
                LogTcy.LogD("invitefriend query db == null");
                return null;
            }
            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = null; // = all columns
            // Select friend by FriendId:
            String whereClause = "FriendId=?";
            String[] whereArgs = new String[] {friendid};
            // Do not order;
            String orderBy = null;

            Cursor c = db.query("invitelist", // The table to query
                    projection,             // The columns to return
                    whereClause,                // The columns for the WHERE clause
                    whereArgs,                  // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    orderBy                 // The sort order
            );
            if (!c.moveToFirst()) {
                c.close();
                return null;
            }
            InviteFriendData inviteFriendData = getInviteFriendDataFormCursor(c);
            c.close();
            return inviteFriendData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Overwrites every column, FriendId included, of all rows with this FriendId. If no row
     * matches, nothing is written and no row is added.
     */
    public void update(InviteFriendData data) {
        ContentValues cv = new ContentValues();
        cv.put("PortraitUrl", data.PortraitUrl);
        cv.put("FriendId", data.FriendId);
        cv.put("FriendName", data.FriendName);
        cv.put("State", data.State);
        cv.put("Source", data.Source);
        cv.put("FromAppId", data.FromAppId);
        cv.put("Sex", data.Sex);
        cv.put("SourceName", data.SourceName);
        cv.put("CreateTime", data.CreateTime);
        cv.put("InviteInfo", data.InviteInfo);
        cv.put("PortraitStatus", data.PortraitStatus);
        cv.put("FromAppName", data.FromAppName);
        cv.put("isRead", data.isRead);
        cv.put("ThroughData", data.ExtInfo);
        cv.put("TimeSpan", data.TimeSpan);
        // Which row to update, based on the FriendId
        String whereClause = "FriendId=?";
        String[] whereArgs = new String[] {data.FriendId};

        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            if (db == null) {
                LogTcy.LogD("invitefriend update db == null");
            } else {
                db.update("invitelist", cv, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes all rows with this FriendId, synchronously on the caller's thread rather than
     * through the executor.
     */
    public void delete(String friendid) {
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            if (db == null) {
                LogTcy.LogD("invitefriend delete db == null");
            } else {
                // Define 'where' part of query.
                String whereClause = "FriendId=?";
                // Specify arguments in placeholder order.
                String[] whereArgs = new String[] {friendid};
                // Issue SQL statement.
                db.delete("invitelist", whereClause, whereArgs);
                LogTcy.LogD("invitefriend deleted : friendid = " + friendid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads columns by name, so their position in the row does not matter. Sex, PortraitStatus and
     * isRead are read as ints and the rest as strings, and column "ThroughData" fills ExtInfo.
     * Both callers pass a cursor already positioned on a row.
     */
    private InviteFriendData getInviteFriendDataFormCursor(Cursor c) {
        InviteFriendData data = new InviteFriendData();
        data.PortraitUrl = c.getString(c.getColumnIndex("PortraitUrl"));
        data.FriendId = c.getString(c.getColumnIndex("FriendId"));
        data.FriendName = c.getString(c.getColumnIndex("FriendName"));
        data.State = c.getString(c.getColumnIndex("State"));
        data.Source = c.getString(c.getColumnIndex("Source"));
        data.FromAppId = c.getString(c.getColumnIndex("FromAppId"));
        data.Sex = c.getInt(c.getColumnIndex("Sex"));
        data.CreateTime = c.getString(c.getColumnIndex("CreateTime"));
        data.SourceName = c.getString(c.getColumnIndex("SourceName"));
        data.InviteInfo = c.getString(c.getColumnIndex("InviteInfo"));
        data.PortraitStatus = c.getInt(c.getColumnIndex("PortraitStatus"));
        data.FromAppName = c.getString(c.getColumnIndex("FromAppName"));
        data.ExtInfo = c.getString(c.getColumnIndex("ThroughData"));
        data.isRead = c.getInt(c.getColumnIndex("isRead"));
        data.TimeSpan = c.getString(c.getColumnIndex("TimeSpan"));
        return data;
    }

    /**
     * Fetches the writable database and closes it; any exception, including one from opening it,
     * is printed.
     */
    public void closeDB() {
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
