/*
 * Keeps admin messages in a SQLite database for each account and maps them back into ChatMessage
 * objects. addAdminMessage writes on a CachedThreadPool thread: it looks the id up, inserts when
 * absent, updates when the stored copy differs, then tells the listener. Every database access is
 * synchronized on dbOpenHelper, so pool threads and callers take turns. Reads build rows through
 * getAdminMessageFormCursor, put each new row at index 0 so the list is reversed, and return null
 * rather than an empty list when nothing matches.
 */
package com.beldaro.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.beldaro.tools.CachedThreadPool;

import java.util.ArrayList;

import org.json.JSONException;

/* ***
 *   The local admin message operations class
 *   store the local admin messages into SQLite Database
 *
 ***/
public class AdminMessageOperator {

    /**
     * Stays null if the constructor throws. Each method then hits a NullPointerException at its
     * synchronized block before its try.
     */
    private DataBaseOpenHelper dbOpenHelper = null;
    /**
     * These are the integers stored in the isRead column: 1 for read, 0 for unread.
     */
    private final int READ =1, UNREAD =0;//已读 未读

    /**
     * The file name includes the current account, so each account has its own database; for
     * account "abc" it is "ctabc_adminmessages.db". The manager must already know the account when
     * this runs.
     */
    public AdminMessageOperator(Context context) {
        try {
            dbOpenHelper = new DataBaseOpenHelper(context, "ct" +
                    BeldaRoManager.getInstance().getCurrentAccount() +
                    "_" + DataBaseData.DATABASE_NAME_ADMINMESSAGE,DataBaseData.DATABASE_VERSION_ADMINMESSAGE);
        } catch (Exception e) {
            // Failures are only printed, which leaves dbOpenHelper null.
            e.printStackTrace();
        }
    }

    /**
     * Returns at once while the write runs on a pool thread. The listener must be non-null, and it
     * is called on that thread.
     */
    public void addAdminMessage(final ChatMessage adminMessage,DatabaseWriteListener databaseWriteListener) {
        updateAdminMessage(adminMessage,databaseWriteListener);
    }


    private void updateAdminMessage(final ChatMessage adminMessage,final DatabaseWriteListener databaseWriteListener) {
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs the id lookup on the pool thread, holding the same lock as every other
                // database call.
                ChatMessage adminMsg = query(adminMessage.getMsgId());

                if (adminMsg == null) {
                    insert(adminMessage);
                } else {
                    // An existing row is rewritten only when ChatMessage.equals says the stored
                    // copy differs. An equal message causes no write.
                    if (!adminMsg.equals(adminMessage)) {
                        update(adminMessage);
                    }
                }
                // insert and update catch and print their own exceptions, so this runs whether or
                // not the write took effect.
                databaseWriteListener.onDatabaseWriteSuccess();
            }
        });
    }

    private void insert(ChatMessage adminMessage) {
        ContentValues cv = new ContentValues();
        cv.put("AdminMessageID", adminMessage.getMsgId());
        // If there are no attributes the content column is left unset, so the row keeps its
        // default value.
        if(adminMessage.getAttributes() != null){
            cv.put("AdminMessageContent", adminMessage.getAttributes().toString());
        }
        cv.put("TypeID", adminMessage.getTypeId());
        // Stores the boolean as READ or UNREAD; getAdminMessageFormCursor compares it back against
        // READ.
        cv.put("isRead", adminMessage.isRead() ? READ: UNREAD);
        cv.put("AdminMessageFrom", adminMessage.getFrom());
        cv.put("AdminMessageTo", adminMessage.getTo());
        if(adminMessage.getMessageBody() instanceof ChatTextMessageBody){
            cv.put("AdminMessageBody", ((ChatTextMessageBody) adminMessage.getMessageBody()).getMessage());
        }
        // Only SUCCESS is stored as its own ordinal. A null status or any other status is stored
        // as FAIL, so rows hold one of those two values.
        if(adminMessage.getStatus()!=null&&adminMessage.getStatus() == Status.SUCCESS){
            cv.put("status", adminMessage.getStatus().ordinal());
        }else{
            cv.put("status",  Status.FAIL.ordinal());
        }
        // The time is stored as decimal text, and getAdminMessageFormCursor parses it back with
        // Long.valueOf.
        cv.put("AdminMessageTime", adminMessage.getMsgTime()+"");
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                // If no writable database is returned, nothing is inserted and no error is raised.
                if(db != null){
                    db.insert(DataBaseData.TABLE_NAME_ADMINMESSAGE, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on the caller's thread. It reads every row of the type, then rewrites each row with
     * read set, one update and one lock per row. A type with no rows returns null from query, so
     * nothing is changed.
     */
    public void makeMessagesRead(int typeId) {
        ArrayList<ChatMessage> adminMessages = query(typeId);
        if (adminMessages != null) {
            for (int i = 0; i < adminMessages.size(); i++) {
                adminMessages.get(i).setRead(true);
                update(adminMessages.get(i));
            }
        } else {
            return;
        }
    }

    /**
     * The query has no ORDER BY, so the result is the table's cursor order reversed. An empty
     * table, a null database or an exception all give null.
     */
    public ArrayList<ChatMessage> getAllAdminMessage() {
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                if(db == null)return null;
                Cursor c = db.query(DataBaseData.TABLE_NAME_ADMINMESSAGE, null,
                        null, null, null, null, null);
                if (c.moveToFirst()) {
                    ArrayList<ChatMessage> adminMessageList = new ArrayList<ChatMessage>();
                    do {
                        // Inserting at index 0 means the last row in the cursor ends up first.
                        adminMessageList.add(0, getAdminMessageFormCursor(c));
                    } while (c.moveToNext());

                    c.close();
                    return adminMessageList;
                } else {
                    c.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Counts the unread rows of one type. For typeId 3 the arguments are "3" and "0". Every
     * failure path returns 0.
     */
    public int getUnReadMessageNum(int typeId){
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                if(db == null)return 0;
                Cursor c = db.query(DataBaseData.TABLE_NAME_ADMINMESSAGE, null,
                        "TypeID=? and isRead=?", new String[]{typeId + "", UNREAD+""}, null, null, null, null);
                if (c.moveToFirst()) {
                        int i = c.getCount();
                    c.close();
                    return i;
                } else {
                    c.close();
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }



    /**
     * Returns only the first matching row and closes the cursor on both branches.
     */
    public ChatMessage query(String adminMessageId) {
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                if(db == null)return null;
                Cursor c = db.query(DataBaseData.TABLE_NAME_ADMINMESSAGE, null,
                        "AdminMessageID=?", new String[] { adminMessageId }, null, null,
                        null);
                if (c.moveToFirst()) {
                    ChatMessage adminMessage = getAdminMessageFormCursor(c);
                    c.close();
                    return adminMessage;
                } else {
                    c.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * get local admin messages from SQLite DB by typeId
     * @param typeId
     * @return
     */
    public ArrayList<ChatMessage> query(int typeId) {
        // Same reversed, null-when-empty list as getAllAdminMessage, limited to one TypeID.
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                if(db == null)return null;
                Cursor c = db.query(DataBaseData.TABLE_NAME_ADMINMESSAGE, null,
                        "TypeID=?", new String[] {  typeId+"" }, null, null,
                        null);
                if (c.moveToFirst()) {
                    ArrayList<ChatMessage> adminMessageList = new ArrayList<ChatMessage>();
                    do {
                        adminMessageList.add(0, getAdminMessageFormCursor(c));
                    } while (c.moveToNext());
                    c.close();
                    return adminMessageList;
                } else {
                    c.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * get the last few local admin messages from SQLite DB
     * @param typeId
     * @param adminMsgNum the query message number
     * @return
     */
    public ArrayList<ChatMessage> getAdminMessageBytypeId(int[] typeId,int adminMsgNum) {
        // For typeId {2,5} and adminMsgNum 20 the SQL reads "select * from adminmessages where
        // TypeId in(?,?) order by AdminMessageTime desc limit 0,20" with the arguments "2" and
        // "5". The newest 20 rows come back, and the add(0) loop turns them into oldest-first
        // order.
        synchronized (dbOpenHelper) {
            try {
                // A null array returns null before the database is opened.
                if(typeId == null)return null;
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                if(db == null)return null;
                StringBuilder stringBuilder = new StringBuilder();
                String[] strTypeId = new String[typeId.length];
                for(int i=0;i<typeId.length;i++){
                    // Each id gets one placeholder; the last one also closes the IN list that the
                    // query string opens.
                    stringBuilder.append("?");
                    if(i == typeId.length-1){
                        stringBuilder.append(")");
                    }else{
                        stringBuilder.append(",");
                    }
                    strTypeId[i] = typeId[i] +"";
                }
                // The table name is written into the SQL as a literal; it matches
                // TABLE_NAME_ADMINMESSAGE.
                Cursor c = db.rawQuery(
                        "select * from adminmessages where TypeId in(" + stringBuilder.toString() +
                                " order by AdminMessageTime desc limit 0," + adminMsgNum,strTypeId);
                if (c.moveToFirst()) {
                    ArrayList<ChatMessage> adminMessageList = new ArrayList<ChatMessage>();
                    do {
                        adminMessageList.add(0, getAdminMessageFormCursor(c));
                    } while (c.moveToNext());
                    c.close();
                    return adminMessageList;
                } else {
                    c.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Rewrites every mapped column of the row with the same AdminMessageID. If no row matches, the
     * update does nothing. The body column is written only for text bodies.
     */
    public void update(ChatMessage adminMessage) {
        ContentValues cv = new ContentValues();
        cv.put("AdminMessageID", adminMessage.getMsgId());
        if(adminMessage.getAttributes() != null){
            cv.put("AdminMessageContent", adminMessage.getAttributes().toString());
        }
        cv.put("TypeID", adminMessage.getTypeId());
        cv.put("isRead", adminMessage.isRead() ? READ: UNREAD);
        cv.put("AdminMessageFrom", adminMessage.getFrom());
        cv.put("AdminMessageTo", adminMessage.getTo());
        cv.put("AdminMessageTime", adminMessage.getMsgTime()+"");
        if(adminMessage.getMessageBody() instanceof ChatTextMessageBody){
            cv.put("AdminMessageBody", ((ChatTextMessageBody)adminMessage.getMessageBody()).getMessage());
        }
        if(adminMessage.getStatus()!=null&&adminMessage.getStatus() == Status.SUCCESS){
            cv.put("status", adminMessage.getStatus().ordinal());
        }else{
            cv.put("status", Status.FAIL.ordinal());
        }
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if( db != null){
                    db.update(DataBaseData.TABLE_NAME_ADMINMESSAGE, cv,
                            "AdminMessageID=?",
                            new String[] {adminMessage.getMsgId() });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes the single row with this AdminMessageID; an unknown id deletes nothing.
     */
    public void delete(String adminMessageId) {

        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if(db != null){
                    db.delete(DataBaseData.TABLE_NAME_ADMINMESSAGE,
                            "AdminMessageID=?", new String[] { adminMessageId });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes every row with this TypeID.
     */
    public void delete( int typeId) {
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if(db != null ){
                    db.delete(DataBaseData.TABLE_NAME_ADMINMESSAGE,
                            "TypeID=?", new String[] {typeId+""});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every message is rebuilt as a TXT EaseMobChatMessage. The sender is always set to "11",
     * whatever is stored in AdminMessageFrom.
     */
    private ChatMessage getAdminMessageFormCursor(Cursor c) {
        ChatMessage data = new EaseMobChatMessage(false,Type.TXT);
        data.setFrom("11");
        data.setTo(c.getString(c.getColumnIndex("AdminMessageTo")));
        String time = c.getString(c.getColumnIndex("AdminMessageTime"));
        // A null or non-numeric time throws NumberFormatException, and the calling query's catch
        // turns that into a null result.
        data.setMsgTime(Long.valueOf(time));
        data.setMsgId(c.getString(c.getColumnIndex("AdminMessageID")));
        if(c.getString(c.getColumnIndex("AdminMessageContent"))!=null){
            try {
                data.setAttributes(c.getString(c.getColumnIndex("AdminMessageContent")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A stored ordinal outside Status.values() throws, and the catch falls back to SUCCESS.
        try{
            data.setStatus(Status.values()[c.getInt(c.getColumnIndex("status"))]);
        }catch (Exception e){
            data.setStatus(Status.SUCCESS);
        }
        data.setTypeId(c.getInt(c.getColumnIndex("TypeID")));
        // A text body is always attached, even when the stored body column is null.
        ChatTextMessageBody chatTextMessageBody = new ChatTextMessageBody();
        chatTextMessageBody.setMessage(c.getString(c.getColumnIndex("AdminMessageBody")));
        data.setMessageBody(chatTextMessageBody);
        // Only the value READ counts as read; any other stored integer reads back as unread.
        if(c.getInt(c.getColumnIndex("isRead")) == READ){
            data.setRead(true);
        }else{
            data.setRead(false);
        }
        return data;
    }

    /**
     * Opens the writable database through the helper, then closes it. Any failure is printed and
     * ignored.
     */
    public void closeDB() {
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
