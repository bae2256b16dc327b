/*
 * Reads chat conversations and their messages from a per-user SNS database and converts them into
 * BeldaRoConversation and ChatMessage objects. The constructor builds a helper for the path from
 * Tools.getSnsDBPath at version 8, and querySnsChatConversation then loads the conversation rows,
 * keeping only type 0 rows and indexing them by name with the first two characters removed. It
 * then reads every message row, parses the JSON msgbody into body, sender, receiver and ext
 * attributes, and appends each message to the conversation whose name matches. closeDB closes the
 * database the helper holds.
 */
package com.beldaro.chat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.tools.FileLog;
import com.beldaro.tools.LogIM;
import com.beldaro.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsEaseMobOperator {
    /**
     * Stays null if the helper constructor threw; querySnsChatConversation and closeDB then fall
     * into their catch blocks instead of doing any work.
     */
    private DataBaseOpenHelper dbOpenHelper = null;

    public SnsEaseMobOperator(String userid, Context context) {
        String dbpath = Tools.getSnsDBPath(context, userid);
        try {
            dbOpenHelper = new DataBaseOpenHelper(context, dbpath, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地Sns会话及其消息
     */
    public List<BeldaRoConversation> querySnsChatConversation() {
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            if (db == null) {
                LogIM.LogD("数据库打开异常");
                return null;
            }
            //去掉conversation开头的ct
            Cursor c = db.query("conversation", null, null, null, null, null, null);
            // An empty conversation table yields null, not an empty list.
            if (!c.moveToFirst()) {
                c.close();
                LogIM.LogD("未读取到SNSconversation");
                return null;
            }
            List<BeldaRoConversation> beldaRoConversationList = new ArrayList<BeldaRoConversation>();
            // Keyed by the stripped conversation name so messages, whose conversation ids are
            // stripped the same way, can find their owner; with duplicate names both go in the
            // list but only the later one receives messages.
            HashMap<String, BeldaRoConversation> map = new HashMap<String, BeldaRoConversation>();
            BeldaRoConversation beldaRoConversation = null;
            do {
                // Not inside a per-row try, so an exception while reading one conversation row
                // aborts the whole query and returns null.
                beldaRoConversation = getBeldaRoConversationFormCursor(c);
                if (beldaRoConversation != null) {
                    beldaRoConversationList.add(beldaRoConversation);
                    map.put(beldaRoConversation.getConversationName() , beldaRoConversation);
                }
            } while (c.moveToNext());
            // If there are no message rows the method returns null, discarding the conversations
            // already loaded.
            Cursor cursor = db.query("message", null, null, null, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                LogIM.LogD("未读取到SNSmessage");
                return null;
            }
            do {
                // Each row has its own try, so a null message (non-zero msgtype or bad JSON), an
                // unknown body type, or a message whose conversation was filtered out throws here
                // and only that row is skipped.
                try {
                    ChatMessage chatMessage= getChatMessageFromCursor(cursor);
                    String id = chatMessage.getConversationId();
                    beldaRoConversation =map.get(id);
                    // The message time is the key used to look up existing messages in
                    // BeldaRoManager; for example, if a message at 1000 already exists this one
                    // becomes 1001, and 1001 is not checked again.
                    long msgid=chatMessage.getMsgTime();
                    BeldaRoManager manager = BeldaRoManager.getInstance();
                    ChatMessage old =manager.getMessage(msgid);
                    if(old !=null){
                        LogIM.LogD("时间去重");
                        chatMessage.setMsgTime(chatMessage.getMsgTime()+1);
                    }
                    beldaRoConversation.addMessage(chatMessage);
                }catch (Exception e){
                    LogIM.LogD("addSNSMessage异常：" +e.getMessage());
                }
            }while (cursor.moveToNext());
            cursor.close();
            return beldaRoConversationList;
        } catch (Exception e) {
            e.printStackTrace();
            LogIM.LogD("querySnsChatConversation异常："+e.getMessage());
            return null;
        }

    }

    //从conversation中获取CtSnsChatConversation
    private BeldaRoConversation getBeldaRoConversationFormCursor(Cursor c) {
        BeldaRoConversation beldaRoConversation = BeldaRoConversation.getInstance();
        // Drops the first two characters of the stored id, for example "ct123" becomes "123"; an
        // id shorter than two characters throws.
        beldaRoConversation.setConversationName(c.getString(c.getColumnIndex("id")).substring(2));
        // Rows with a non-zero type return null and are skipped by the caller, even though the
        // name was already set.
        if ( c.getInt(c.getColumnIndex("type")) != 0) {
            beldaRoConversation=null;
        } else {
            beldaRoConversation.setType(ConversationType.Chat);
            try {
                // Puts the "ct" prefix back to rebuild the stored conversation key for the
                // unread-count query.
                String [] param=new String []{"ct"+beldaRoConversation.getConversationName()};
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                // count(*) always returns one row, so the unread count is set on every kept
                // conversation, to zero when none are unread.
                Cursor cursor = db.rawQuery("select count(*) from message where conversation=? and isread=0", param);
                if( !cursor.moveToFirst()){
                    cursor.close();
                } else {
                    beldaRoConversation.setUnreadMsgCount(cursor.getInt(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return beldaRoConversation;
    }

    //将cursor中获取message的字段存储到chatMessage中
    private ChatMessage getChatMessageFromCursor(Cursor cursor) {
        ChatMessage chatMessage = null;
        // Only msgtype 0 rows become messages; any other value returns null.
        int strtype = cursor.getInt(cursor.getColumnIndex("msgtype"));
        if(strtype !=0) {
            return null;
        }
        int type = cursor.getInt(cursor.getColumnIndex("bodytype"));
        // bodytype is used as an ordinal of Type, so a value outside its range throws and the
        // caller skips the row.
        chatMessage = ChatMessage.getInstance(false, Type.values()[type]);
        chatMessage.setConversationId(cursor.getString(cursor.getColumnIndex("conversation")).substring(2));
        FileLog.writeLog("合并聊天会话id:"+chatMessage.getConversationId());
        // The same msgid column fills both the message id and the SNS message id.
        chatMessage.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
        chatMessage.setSnsMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
        chatMessage.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgtime")));
        int read = cursor.getInt(cursor.getColumnIndex("isread"));
        chatMessage.setRead(read == 0 ? false : true);
        chatMessage.setAck(true);
        chatMessage.setIsListened(cursor.getInt(cursor.getColumnIndex("islistened")) == 0 ? false : true);
        // Status 2 maps to SUCCESS; every other stored value, including 0, maps to FAIL.
        if((int)cursor.getInt(cursor.getColumnIndex("status")) == 2)
            chatMessage.setStatus(Status.SUCCESS);
        else
            chatMessage.setStatus(Status.FAIL);
        String msgbody = cursor.getString(cursor.getColumnIndex("msgbody"));
        JSONObject jSonObj = null;
        try {
            // Unparseable msgbody returns null, which the caller treats as a skipped row.
            jSonObj = new JSONObject(msgbody);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        chatMessage.setFrom(getUserValueFromJsonObject(jSonObj, "from"));
        chatMessage.setTo(getUserValueFromJsonObject(jSonObj, "to"));
        try {
            // Uses only the first element of bodies; a missing bodies array or an image body
            // without size throws a NullPointerException, which is not caught here and skips the
            // row in the caller.
            chatMessage.setMessageBody(getMessageBody(chatMessage.getType(),  jSonObj.optJSONArray("bodies").getJSONObject(0)));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // A failure while reading attributes is only printed and the message is still
            // returned.
            JSONArray ext=jSonObj.optJSONArray("ext");
            chatMessage.setAttributes(getAttributes(ext));
        }catch (Exception e){
            e.printStackTrace();
        }

        chatMessage.setServerTime(cursor.getLong(cursor.getColumnIndex("servertime")));
        try {
            JSONArray ext=jSonObj.optJSONArray("ext");
            // AppID comes from the first ext element and OperatingSystem from the second; with a
            // single element AppID is set and OperatingSystem is left unset.
            chatMessage.setAppid(ext.getJSONObject(0).optString("AppID"));
            chatMessage.setOperatingSystem(ext.getJSONObject(1).optInt("OperatingSystem"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return chatMessage;
    }
    //获取json中的ext
    private JSONObject getAttributes(JSONArray ext) throws Exception{
        JSONObject jsonext =null;
        LogIM.LogD("JSONArray:"+ext.toString() );
        // An empty array gives null attributes.
        if(ext == null || ext.length()==0){
            return jsonext;
        }

        // The first element with a non-empty ExtJson string wins, for example
        // [{"AppID":"a"},{"ExtJson":"{\"k\":1}"}] yields {"k":1}; invalid JSON there throws to the
        // caller.
        for(int i=0;i<ext.length();i++){
            String sth=ext.getJSONObject(i).optString("ExtJson", "");
            if(sth !=null && !sth.equals("")){
                jsonext = new JSONObject(sth);
                break;
            }
        }
        return jsonext;
    }
    //获取消息内容
    private ChatMessageBody getMessageBody(Type type, JSONObject obj) {
        // Types other than TXT, VOICE and IMAGE return a null body; missing numeric keys read as 0
        // and missing strings as empty.
        ChatMessageBody chatMessageBody = null;
        if (type == Type.TXT) {
            chatMessageBody = new ChatTextMessageBody(obj.optString("msg"));
        } else if (type == Type.VOICE) {
            chatMessageBody = new ChatVoiceMessageBody();
            ((ChatVoiceMessageBody)chatMessageBody).setFile_length(obj.optInt("file_name"));
            ((ChatVoiceMessageBody)chatMessageBody).setAttachmentDownloadStatus(obj.optInt("attachmentDownloadStatus"));
            ((ChatVoiceMessageBody)chatMessageBody).setFileName(obj.optString("filename"));
            ((ChatVoiceMessageBody)chatMessageBody).setLength(obj.optInt("length"));
            ((ChatVoiceMessageBody)chatMessageBody).setSecret(obj.optString("secret"));
            ((ChatVoiceMessageBody)chatMessageBody).setLocalUrl(obj.optString("localPath"));
            ((ChatVoiceMessageBody)chatMessageBody).setRemoteUrl(obj.optString("url"));
        } else if (type == Type.IMAGE) {
            chatMessageBody = new ChatImageMessageBody();
            ((ChatImageMessageBody)chatMessageBody).setSecret(obj.optString("secret"));
            ((ChatImageMessageBody)chatMessageBody).setFileName(obj.optString("filename"));
            ((ChatImageMessageBody)chatMessageBody).setLocalUrl(obj.optString("localPath"));
            ((ChatImageMessageBody)chatMessageBody).setRemoteUrl(obj.optString("url"));
            ((ChatImageMessageBody)chatMessageBody).setThumbnailUrl(obj.optString("thumb"));
            ((ChatImageMessageBody)chatMessageBody).setThumbnailLocalPath(obj.optString("thumbLocalPath"));
            ((ChatImageMessageBody)chatMessageBody).setFile_length(obj.optInt("file_name"));
            ((ChatImageMessageBody)chatMessageBody).setAttachmentDownloadStatus(obj.optInt("attachmentDownloadStatus"));
            // Width and height are read as doubles and truncated, so 640.7 becomes 640.
            JSONObject size = obj.optJSONObject("size");
            ((ChatImageMessageBody)chatMessageBody).setWidth((int)size.optDouble("width"));
            ((ChatImageMessageBody)chatMessageBody).setHeight((int)size.optDouble("height"));



        }
        return chatMessageBody;
    }

    private String getUserValueFromJsonObject(JSONObject jSonObj, String key) {
        String value = jSonObj.optString(key);
        // Strips a leading "ct" so user ids match the stripped form, for example "ct42" becomes
        // "42" while "u42" is kept as is.
        if (value != null && value.startsWith("ct")) {
            value = value.substring(2);
        }

        return value;
    }

    public void closeDB() {
        try {
            // Closes the database instance the helper returns.
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
