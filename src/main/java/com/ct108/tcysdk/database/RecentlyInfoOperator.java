/*
 * Caches recent game records in the table "recentlygameinfo" of one database shared by all users,
 * with a UserID column keeping them apart. setRecentlyInfo replaces a user's rows on
 * SingleThreadExecutor by deleting them and then inserting the new list. getRecentlyGameData reads
 * them synchronously. newContentValues and getRecentlyGameDataFormCursor are paired mappers
 * between RecentlyGameData and a row, so a column added to one must be added to the other.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class RecentlyInfoOperator {
    private DataBaseOpenHelper dbOpenHelper = null;
    public RecentlyInfoOperator(Context context) {

        try {
            // Unlike the invite list, the file name holds no user ID, so all users share this
            // file; 5 is passed as the schema version.
            dbOpenHelper = new DataBaseOpenHelper(context,
                    "recentlygameinfo.db",
                    5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setRecentlyInfo(ArrayList<RecentlyGameData> list) {
        // Returns before any write, so a read made right after may still see the old rows.
        updataRecentlyInfo(list);
    }
    private void updataRecentlyInfo(final ArrayList<RecentlyGameData> list) {
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty list changes nothing, so the user's existing rows are kept
                // rather than cleared.
                if(list == null || list.size()==0){
                    return;
                }
                // The user to clear comes from the first entry only. For example, a list of three
                // games for user 42 deletes every row with UserID 42 and then inserts the three.
                // Entries carrying another userid are inserted without their old rows being
                // removed.
                delete(list.get(0).userid);
                for(int i=0;i<list.size();i++){
                    insert(list.get(i));
                }
            }
        });
    }
    private void insert(RecentlyGameData data) {
        ContentValues cv = newContentValues(data);
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            if (db == null) {
                LogTcy.LogD("recently insert db == null");
            } else {
                db.insert("recentlygameinfo", null, cv);
                LogTcy.LogD("recently inserted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the user's rows in whatever order SQLite yields, since no ORDER BY is set. It
     * returns null when the user has no rows, the database is unavailable or an exception occurs.
     */
    public ArrayList<RecentlyGameData> getRecentlyGameData(int userid){
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            if (db == null) {
                LogTcy.LogD("recently db == null");
                return null;
            }
            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = null; // = all columns
            // Select rows by UserID:
            String whereClause = "UserID=?";
            // Selection arguments are strings, so the int ID is turned into text; for example, 42
            // becomes "42".
            String[] whereArgs = new String[] {""+userid};
            // Do not order;
            String orderBy = null;
            Cursor c = db.query("recentlygameinfo", // The table to query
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
            ArrayList<RecentlyGameData> arrayList = new ArrayList<RecentlyGameData>();
            do {
                RecentlyGameData recentlyGameData = getRecentlyGameDataFormCursor(c);
                arrayList.add(recentlyGameData);
            } while (c.moveToNext());
            c.close();
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private void delete(int userid) {
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            if (db == null) {
                LogTcy.LogD("recently delete db == null");
            } else {
                // Define 'where' part of query.
                String whereClause = "UserID=?";
                // Specify arguments in placeholder order.
                String[] whereArgs = new String[] {""+userid};
                // Issue SQL statement.
                db.delete("recentlygameinfo", whereClause, whereArgs);
                LogTcy.LogD("recently deleted : userid = " + userid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one row from a record, with field userid going to column "UserID"; every other field
     * keeps its own name as the column name.
     */
    private ContentValues newContentValues(RecentlyGameData data) {
        ContentValues cv = new ContentValues();
        cv.put("Gcode",data.Gcode);
        cv.put("GName",data.GName);
        cv.put("Lname",data.Lname);
        cv.put("TreasureLevel",data.TreasureLevel);
        cv.put("Deposit",data.Deposit);
        cv.put("GID",data.GID);
        cv.put("GType",data.GType);
        cv.put("Loss",data.Loss);
        cv.put("Score",data.Score);
        cv.put("Standoff",data.Standoff);
        cv.put("timespan",data.timespan);
        cv.put("UserID",data.userid);
        cv.put("Win",data.Win);
        return cv;
    }
    /**
     * Reverses newContentValues column by column: timespan is read as a long, Gcode, GName, Lname
     * and TreasureLevel as strings, and the rest as ints.
     */
    private RecentlyGameData getRecentlyGameDataFormCursor(Cursor c) {
        RecentlyGameData data = new RecentlyGameData();
        data.Gcode = c.getString(c.getColumnIndex("Gcode"));
        data.GName = c.getString(c.getColumnIndex("GName"));
        data.Lname = c.getString(c.getColumnIndex("Lname"));
        data.TreasureLevel = c.getString(c.getColumnIndex("TreasureLevel"));
        data.Deposit = c.getInt(c.getColumnIndex("Deposit"));
        data.GID = c.getInt(c.getColumnIndex("GID"));
        data.GType = c.getInt(c.getColumnIndex("GType"));
        data.Loss = c.getInt(c.getColumnIndex("Loss"));
        data.Score = c.getInt(c.getColumnIndex("Score"));
        data.Standoff = c.getInt(c.getColumnIndex("Standoff"));
        data.userid = c.getInt(c.getColumnIndex("UserID"));
        data.Win = c.getInt(c.getColumnIndex("Win"));
        data.timespan = c.getLong(c.getColumnIndex("timespan"));
        return data;
    }
    /**
     * Fetches the writable database and closes it, printing any exception instead of throwing it.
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
