package com.beldaro.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.beldaro.tools.ProtocalKey;
import com.beldaro.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/* ***
 *   The local conversations and chat messages
 *   stored in the SQLite Database ct<account>_imdb.db
 *
 ***/
public class IMConversationOperator {

    private DataBaseOpenHelper dbOpenHelper = null;
    private final int TRUE = 1, FALSE = 0;

    public IMConversationOperator(Context context) {
        try {
            dbOpenHelper = new DataBaseOpenHelper(context, "ct" +
                    BeldaRoManager.getInstance().getCurrentAccount() +
                    "_" + DataBaseData.DATABASE_NAME_IMCONVERSATION, DataBaseData.DATABASE_VERSION_IMCONVERSATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存消息（按msgid新增或更新）
     */
    public void addMessage(ChatMessage message, DatabaseWriteListener databaseWriteListener) {
        ContentValues cv = new ContentValues();
        cv.put(ProtocalKey.MESSAGEID, message.getMsgId());
        cv.put(ProtocalKey.MESSAGEFROM, message.getFrom());
        cv.put(ProtocalKey.MESSAGETO, message.getTo());
        cv.put(ProtocalKey.CONVERSATION, message.getConversationId());
        cv.put(ProtocalKey.MESSAGETIME, message.getMsgTime());
        cv.put(ProtocalKey.MESSAGEISREAD, message.isRead() ? TRUE : FALSE);
        cv.put(ProtocalKey.MESSAGEISACK, message.isAck() ? TRUE : FALSE);
        cv.put(ProtocalKey.MESSAGESTATUS, message.getStatus() == null ? Status.FAIL.ordinal() : message.getStatus().ordinal());
        cv.put(ProtocalKey.MESSAGEISLISTENED, message.getIsListened() ? TRUE : FALSE);
        if (message.getMessageBody() != null) {
            cv.put(ProtocalKey.MESSAGEBODY, message.getMessageBody().getMessageContent());
            cv.put(ProtocalKey.MESSAGEBODYTYPE, message.getMessageBody().getMessageBodyType());
        }
        cv.put(ProtocalKey.MESSAGESERVERTIME, message.getServerTime());
        if (message.getAttributes() != null) {
            cv.put(ProtocalKey.EXTRAINFO, message.getAttributes().toString());
        }
        cv.put(ProtocalKey.MESSAGETYPE, message.getType() == null ? Type.TXT.ordinal() : message.getType().ordinal());
        cv.put(ProtocalKey.MESSAGEAPPID, message.getAppid());
        cv.put(ProtocalKey.SNSMSGID, message.getSnsMsgId());
        cv.put(ProtocalKey.MESSAGEOS, message.getOperatingSystem());
        cv.put(ProtocalKey.MESSAGEEXTRAINFOTYPEID, message.getTypeId());
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if (db.update(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES, cv,
                        ProtocalKey.MESSAGEID + "=?", new String[]{message.getMsgId()}) == 0) {
                    db.insert(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        databaseWriteListener.onDatabaseWriteSuccess();
    }

    /**
     * 保存会话（按conversationid新增或更新）
     */
    public void addConversation(BeldaRoConversation conversation, DatabaseWriteListener databaseWriteListener) {
        if (conversation == null || conversation.getConversationName() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(ProtocalKey.CONVERSATION, conversation.getConversationName());
        cv.put(ProtocalKey.CONVERSATIONTYPE, conversation.getType() == null ? 0 : conversation.getType().ordinal());
        cv.put(ProtocalKey.LASTMESSAGETIME, conversation.getLastMessageTime());
        cv.put(ProtocalKey.UNREADMESSAGECOUNT, conversation.getUnreadMsgCount());
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if (db.update(DataBaseData.TABLE_NAME_IMCONVERSATION_CONVERSATIONS, cv,
                        ProtocalKey.CONVERSATION + "=?", new String[]{conversation.getConversationName()}) == 0) {
                    db.insert(DataBaseData.TABLE_NAME_IMCONVERSATION_CONVERSATIONS, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        databaseWriteListener.onDatabaseWriteSuccess();
    }

    public List<BeldaRoConversation> queryAllBeldaRoConversation() {
        List<BeldaRoConversation> list = new ArrayList<BeldaRoConversation>();
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                Cursor c = db.query(DataBaseData.TABLE_NAME_IMCONVERSATION_CONVERSATIONS, null,
                        null, null, null, null, ProtocalKey.LASTMESSAGETIME + " desc");
                while (c.moveToNext()) {
                    BeldaRoConversation conversation = BeldaRoConversation.getInstance();
                    conversation.setConversationName(c.getString(c.getColumnIndex(ProtocalKey.CONVERSATION)));
                    conversation.setType(ConversationType.values()[c.getInt(c.getColumnIndex(ProtocalKey.CONVERSATIONTYPE))]);
                    conversation.setLastMessageTime(c.getLong(c.getColumnIndex(ProtocalKey.LASTMESSAGETIME)));
                    conversation.setUnreadMsgCount(c.getInt(c.getColumnIndex(ProtocalKey.UNREADMESSAGECOUNT)));
                    list.add(conversation);
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 按时间从新到旧，跳过start条后取count条
     */
    public List<ChatMessage> queryChatMessages(String conversationId, int start, int count) {
        return queryMessages(ProtocalKey.CONVERSATION + "=?", new String[]{conversationId},
                ProtocalKey.MESSAGETIME + " desc limit " + start + "," + count);
    }

    /**
     * 按msgid或snsmsgid查找消息
     */
    public ChatMessage queryChatMessage(String msgId) {
        if (msgId == null || msgId.equals("")) {
            return null;
        }
        List<ChatMessage> list = queryMessages(ProtocalKey.MESSAGEID + "=? or " + ProtocalKey.SNSMSGID + "=?",
                new String[]{msgId, msgId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 已读未回执的消息：会话id(sd) -> 最大序号
     */
    public HashMap<String, String> qureyAckList() {
        String account = BeldaRoManager.getInstance().getCurrentAccount();
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, Long> maxSeq = new HashMap<String, Long>();
        List<ChatMessage> list = queryMessages(ProtocalKey.MESSAGEISREAD + "=1 and " + ProtocalKey.MESSAGEISACK
                + "=0 and " + ProtocalKey.MESSAGEFROM + "<>?", new String[]{account}, null);
        for (ChatMessage message : list) {
            String msgId = message.getMsgId();
            try {
                long seq = Long.parseLong(msgId.substring(msgId.lastIndexOf("_") + 1));
                String sd = Tools.getConversationId(account, message.getConversationId());
                if (sd != null && (maxSeq.get(sd) == null || maxSeq.get(sd) < seq)) {
                    maxSeq.put(sd, seq);
                    map.put(sd, "" + seq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void deleteConversation(String conversationId) {
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                db.delete(DataBaseData.TABLE_NAME_IMCONVERSATION_CONVERSATIONS,
                        ProtocalKey.CONVERSATION + "=?", new String[]{conversationId});
                db.delete(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES,
                        ProtocalKey.CONVERSATION + "=?", new String[]{conversationId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteMessage(String msgId) {
        synchronized (dbOpenHelper) {
            try {
                dbOpenHelper.getWritableDatabase().delete(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES,
                        ProtocalKey.MESSAGEID + "=?", new String[]{msgId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void markAllMessagesAsRead(String conversationId) {
        ContentValues cv = new ContentValues();
        cv.put(ProtocalKey.UNREADMESSAGECOUNT, 0);
        update(DataBaseData.TABLE_NAME_IMCONVERSATION_CONVERSATIONS, cv, conversationId);
        cv = new ContentValues();
        cv.put(ProtocalKey.MESSAGEISREAD, TRUE);
        update(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES, cv, conversationId);
    }

    public void markAllMessagesAsAck(String conversationId) {
        ContentValues cv = new ContentValues();
        cv.put(ProtocalKey.MESSAGEISACK, TRUE);
        update(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES, cv, conversationId);
    }

    private void update(String table, ContentValues cv, String conversationId) {
        synchronized (dbOpenHelper) {
            try {
                dbOpenHelper.getWritableDatabase().update(table, cv,
                        ProtocalKey.CONVERSATION + "=?", new String[]{conversationId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<ChatMessage> queryMessages(String selection, String[] args, String orderBy) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        synchronized (dbOpenHelper) {
            try {
                SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                Cursor c = db.query(DataBaseData.TABLE_NAME_IMCONVERSATION_MESSAGES, null,
                        selection, args, null, null, orderBy);
                while (c.moveToNext()) {
                    list.add(getChatMessageFromCursor(c));
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private ChatMessage getChatMessageFromCursor(Cursor c) {
        String from = c.getString(c.getColumnIndex(ProtocalKey.MESSAGEFROM));
        boolean isSend = from != null && from.equals(BeldaRoManager.getInstance().getCurrentAccount());
        ChatMessage message = new EaseMobChatMessage(isSend, Type.values()[c.getInt(c.getColumnIndex(ProtocalKey.MESSAGETYPE))]);
        message.setDirect(isSend ? Direct.SEND : Direct.RECEIVE);
        message.setMsgId(c.getString(c.getColumnIndex(ProtocalKey.MESSAGEID)));
        message.setFrom(from);
        message.setTo(c.getString(c.getColumnIndex(ProtocalKey.MESSAGETO)));
        message.setConversationId(c.getString(c.getColumnIndex(ProtocalKey.CONVERSATION)));
        message.setMsgTime(c.getLong(c.getColumnIndex(ProtocalKey.MESSAGETIME)));
        message.setRead(c.getInt(c.getColumnIndex(ProtocalKey.MESSAGEISREAD)) == TRUE);
        message.setAck(c.getInt(c.getColumnIndex(ProtocalKey.MESSAGEISACK)) == TRUE);
        message.setStatus(Status.values()[c.getInt(c.getColumnIndex(ProtocalKey.MESSAGESTATUS))]);
        message.setIsListened(c.getInt(c.getColumnIndex(ProtocalKey.MESSAGEISLISTENED)) == TRUE);
        String body = c.getString(c.getColumnIndex(ProtocalKey.MESSAGEBODY));
        if (message.getMessageBody() != null && body != null) {
            message.getMessageBody().parseMessageContent(body);
        }
        message.setServerTime(c.getLong(c.getColumnIndex(ProtocalKey.MESSAGESERVERTIME)));
        String extra = c.getString(c.getColumnIndex(ProtocalKey.EXTRAINFO));
        if (extra != null) {
            try {
                message.setAttributes(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        message.setAppid(c.getString(c.getColumnIndex(ProtocalKey.MESSAGEAPPID)));
        message.setSnsMsgId(c.getString(c.getColumnIndex(ProtocalKey.SNSMSGID)));
        message.setOperatingSystem(c.getInt(c.getColumnIndex(ProtocalKey.MESSAGEOS)));
        message.setTypeId(c.getInt(c.getColumnIndex(ProtocalKey.MESSAGEEXTRAINFOTYPEID)));
        return message;
    }

    public void closeDB() {
        synchronized (dbOpenHelper) {
            try {
                dbOpenHelper.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
