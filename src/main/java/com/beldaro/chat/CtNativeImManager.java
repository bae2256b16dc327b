/*
 * Bridges a native IM networking library to the Java chat layer: the static block loads the
 * library, the public wrappers start operations whose returned sequence ids are registered with
 * CallBackManager, and the library later calls OnResponse, OnNotify and OnLog with UTF-8 JSON
 * payloads. OnResponse and OnNotify decode the bytes on the calling thread and then queue their
 * handling on one shared single-thread executor, so results and notifications are processed one at
 * a time in submission order. Responses are matched back to their CallBackObject by sequence id
 * and finish login, send, ack and chat-room flows. Notifications become ChatMessage objects,
 * chat-room listener callbacks or command messages delivered through ChatEventListener, while
 * connection state, joined rooms and message caches are kept in BeldaRoManager.
 */
package com.beldaro.chat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.chat.model.ChatRoomUser;
import com.beldaro.manager.CallBackManager;
import com.beldaro.manager.CallBackObject;
import com.beldaro.manager.CtIMConfig;
import com.beldaro.tools.CachedThreadPool;
import com.beldaro.tools.FileLog;
import com.beldaro.tools.IMSDKConfigJsonReader;
import com.beldaro.tools.LogIM;
import com.beldaro.tools.SingleThreadExecutor;
import com.uc108.mobile.libmc.CommSo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtNativeImManager
{
    
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static CtNativeImManager only;
    
    /**
     * Runs once when the class is initialised, before any instance exists, so the native methods
     * below are bound by the time the constructor or the callbacks run; CommSo.init is called
     * ahead of loading the imnetmsdk library.
     */
    static
    {
        CommSo.init();
        System.loadLibrary("imnetmsdk");
    }
    
    public native void loadIMNET(String sConfig);
    
    public native void unloadIMNET();
    
    /**
     * Returns the sequence id later passed back to OnResponse; the callers here treat a value of
     * zero or below as an immediate failure.
     */
    public native int signIn(String sParameters);
    
    public native void signOut(int nSeq);
    
    /**
     * Returns the sequence id for the send; sendMessage below treats only zero as an immediate
     * failure.
     */
    public native int sendMessage(byte[] descMessage);
    
    public native int messageAcknowledged(String sSessionId);
    
    public native int getLastError();
    
    public native int getNoReadSession();
    
    public native int getSessionMsg(String sSessionId);
    
    public native int joinChatRoom(String sChatRoomId, int nChatRoomType);
    
    public native int leaveChatRoom(String sChatRoomId, int nChatRoomType);
    
    public native int sendChatRoomMsg(String sChatRoomId, byte[] descMessage);
    
    /**
     * Login result codes checked in doLoginCompleted: token expiry is reported as an error, while
     * timeout and connection failure trigger a fresh signIn with the saved parameters.
     */
    public static final int IMTOKEN_OVER = 1004;
    
    public static final int LOGIN_OVERTIME = 202;
    
    public static final int LOGIN_CONNFAIL = 201;
    
    /**
     * Notification types matched against nType in OnNotify; some share numeric values with the
     * response types below, but they are compared in a different method, so the overlaps do not
     * collide.
     */
    public static final int IM_NEW_MSG = 1;
    
    public static final int IM_STATUS = 2;
    
    public static final int IM_RELATION_CHANGED = 3;
    
    public static final int IM_FRIEND_REQUEST = 4;
    
    public static final int IMNET_NOTIFY_GAMESTATUS_CHANGE = 5;
    
    public static final int IM_KICK_OUT = 6;
    
    public static final int ADDFRIENDSUCCESS = 11;
    
    /**
     * Value of the ty field in a relation-change notification, compared in doRelationChanged
     * together with ADDFRIENDONLY and ADDFRIENDSUCCESS.
     */
    public static final int DELETE_FRIEND = 1;
    
    public static final int USER_EXIT_LOGOUT = 0;
    
    public static final int KICK_OUT_LOGOUT = 1;
    
    /**
     * Response types matched against nType in OnResponse and stored as operateType on the
     * CallBackObject created for each operation.
     */
    public static final int IM_LOGIN = 1;
    
    public static final int IM_MSGACK = 11;
    
    public static final int IM_SENDMSG = 21;
    
    public static final int IM_GETNOREADSESSION = 31;
    
    public static final int IM_GETSESSIONMSG = 41;
    
    public static final int IM_LOGOUT = 51;
    
    public static final int IM_JOIN_CHATROOM = 61;
    
    public static final int IM_LEAVE_CHATROOM = 62;
    
    public static final int IM_SEND_CHATROOM_MSG = 63;
    
    /**
     * Chat-room and connection notification types also handled in OnNotify;
     * IMNET_NOTIFY_CHATROOM_STATUS has the same value as IM_MSGACK and ADDFRIENDSUCCESS, which are
     * compared in other contexts.
     */
    public static final int IMNET_NOTIFY_CHATROOM_STATUS = 11;
    
    public static final int IMNET_NOTIFY_CHATROOM_MSG = 12;
    
    public static final int IMNET_NOTIFY_CUT = 97;
    
    private static final int IMNET_RECONNECTED = 98;
    
    private static final int IMNET_RECONNECT_FAILD = 99;
    
    public static final int SEND_OVERTIME = -1000;
    
    /**
     * Treated by doLoginCompleted as a successful login, the same as error zero.
     */
    private static final int ERROR_IMNET_USERREPEAT = 4001;
    
    /**
     * Error code passed to CallBackManager when a native send returns sequence id zero.
     */
    private static final int SENDMESSAGEFAIL = -101;
    
    /**
     * Static but assigned in the constructor, so it exists once getInstance has run; every
     * OnResponse and OnNotify task is queued here and handled serially.
     */
    private static ExecutorService singleThreadExecutor;
    
    public static final int ADDFRIENDONLY = 12;
    
    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static CtNativeImManager getInstance()
    {
        if (only == null)
        {
            only = new CtNativeImManager();
        }
        return only;
    }
    
    private CtNativeImManager()
    {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Stores the callback that OnNotify checks for null before queuing its dispatch task.
     */
    public void setListener(ChatCallBack callBack)
    {
        this.chatCallBack = callBack;
    }
    
    private ChatCallBack chatCallBack;
    
    /**
     * Handles the login response for sequence nSeq. Error zero and ERROR_IMNET_USERREPEAT both
     * mark the connection as up, request unread sessions and report success; token expiry reports
     * an error; timeout or connection failure signs in again with the saved parameters; any other
     * code reports an error.
     */
    private void doLoginCompleted(int nSeq, int nErr)
    {
        if (nErr == ERROR_IMNET_USERREPEAT || nErr == 0)
        {
            FileLog.writeLog("登录成功");
            BeldaRoManager.getInstance().setIsConnect(true);
            // The unread-session reply arrives later as an IM_GETNOREADSESSION response and is
            // handled by doGetNoReadSession.
            getNoReadSession();
            CallBackManager.getInstance().onSuccess(nSeq);
            // Pending acknowledgements stored in the conversation database are resent on a pool
            // thread, so the database query does not hold up the next queued response.
            CachedThreadPool.getInstance().execute(new Runnable()
            {
                @Override
				public void run()
                {
                    HashMap<String, String> map = CtSnsGlobalData.getInstance()
                        .getIMConversationOperator()
                        .qureyAckList();
                    if (map != null)
                    {
                        for (String key : map.keySet())
                        {
                            // Each key has the form receiver_sender, split at the last underscore;
                            // for key 100_200 with current account 100, receivedId is 100, sendId
                            // is 200 and the ack targets 200, while with account 200 it targets
                            // 100.
                            String receivedId = key.substring(0, key.lastIndexOf("_"));
                            String sendId = key.substring(key.lastIndexOf("_") + 1);
                            String currentAccount = BeldaRoManager.getInstance()
                                .getCurrentAccount();
                            String targerId;
                            if (receivedId.equals(currentAccount))
                            {
                                targerId = sendId;
                            }
                            else
                            {
                                targerId = receivedId;
                            }
                            // The ack body acknowledges sequence numbers 0 through the stored
                            // value for that key, the same shape adminMessageAck builds.
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("sd", key);
                            map1.put("minseq", "0");
                            map1.put("maxseq", map.get(key));
                            JSONObject json = new JSONObject(map1);
                            String sJson = json.toString();
                            if (sJson != null)
                            {
                                // msgAck registers the target id so doAckCompleted can mark that
                                // conversation's messages as acknowledged when the reply comes
                                // back.
                                CtNativeImManager.getInstance().msgAck(targerId, sJson);
                            }
                        }
                    }
                }
            });
            
        }
        else if (nErr == IMTOKEN_OVER)
        {
            FileLog.writeLog("IM TOKEN  过期");
            CallBackManager.getInstance().onError(nSeq, nErr, "");
            
        }
        else if (nErr == LOGIN_OVERTIME || nErr == LOGIN_CONNFAIL)
        {
            FileLog.writeLog("登录超时或连接失败");
            // The retry needs the saved login object; without it there is nothing to resend, so
            // the result is dropped.
            CallBackObject callBackObject = CallBackManager.getInstance()
                .getCallBackObject(nSeq);
            if (callBackObject == null)
            {
                return;
            }
            // The old entry is removed before signing in again because the new attempt gets a new
            // sequence id; the object is re-added under that id, or its callback gets the original
            // error if signIn returns zero or below.
            CallBackManager.getInstance().removeCallBackObject(nSeq);
            callBackObject.operateId = signIn(callBackObject.modelObject.toString());
            if (callBackObject.operateId <= 0)
            {
                callBackObject.onError(nErr, "");
                return;
            }
            CallBackManager.getInstance().addCallBackObject(callBackObject);
        }
        else
        {
            CallBackManager.getInstance().onError(nSeq, nErr, "");
        }
    }
    
    /**
     * After a reconnect the unread sessions are fetched again, the current user is marked with
     * status 1 in every joined room, and listeners get an imreconnectsuccess command.
     */
    private void reConnectSuccess()
    {
        getNoReadSession();
        myChatRoomStatusChange(1);
        doCmeMessage("imreconnectsuccess", null);
    }
    
    /**
     * Entry point for results of earlier native calls. nSeq is the id returned when the operation
     * started, nType is one of the IM_ response types, and descBuf is the JSON payload, decoded to
     * a String here before the task is queued.
     */
    public void OnResponse(final int nSeq, final int nType, final int nErr,
        final byte[] descBuf)
    {
        final String sJson = getStringFromBytes(descBuf);
        
        singleThreadExecutor.execute(new Runnable()
        {
            @Override
			public void run()
            {
                
                // Unread-session and session-message replies are handled without looking up a
                // CallBackObject, since getNoReadSession and getSessionMsg are called here without
                // registering one.
                if (IM_GETNOREADSESSION == nType)
                {
                    LogIM.LogD("得到未读会话列表成功:" + sJson);
                    doGetNoReadSession(sJson);
                }
                else if (IM_GETSESSIONMSG == nType)
                {
                    LogIM.LogD("得到未读消息成功:" + sJson);
                    doGetSessionMsg(sJson);
                }
                else
                {
                    // Login completion runs first; if a CallBackObject is found afterwards, none
                    // of the branches below matches IM_LOGIN, so nothing more happens for it.
                    if (IM_LOGIN == nType)
                    {
                        doLoginCompleted(nSeq, nErr);
                    }
                    CallBackObject callBackObject = CallBackManager.getInstance()
                        .getCallBackObject(nSeq);
                    // No branch runs when getCallBackObject returns null for this sequence id.
                    if (callBackObject != null)
                    {
                        if (IM_MSGACK == nType)
                        {
                            doAckCompleted(callBackObject, nErr);
                            
                        }
                        else if (IM_SENDMSG == nType)
                        {
                            doSendMsgCompleted(callBackObject, nErr, sJson);
                            
                        }
                        else if (IM_LOGOUT == nType)
                        {
                            
                        }
                        else if (IM_JOIN_CHATROOM == nType)
                        {
                            doJoinChatRoomCompleted(nSeq, callBackObject, nErr, sJson);
                        }
                        else if (IM_LEAVE_CHATROOM == nType)
                        {
                            doLeaveChatRoomCompleted(nSeq, callBackObject, nErr);
                        }
                        else if (IM_SEND_CHATROOM_MSG == nType)
                        {
                            // Chat-room sends share doSendMsgCompleted with direct sends, so both
                            // update the message cache and database the same way.
                            doSendMsgCompleted(callBackObject, nErr, sJson);
                        }
                    }
                }
                
            }
        });
        
    }
    
    /**
     * On a connection cut the current user is marked with status 0 in every joined room before the
     * connectcut command goes out; the connected flag is not changed here.
     */
    private void doDisConnect()
    {
        myChatRoomStatusChange(0);
        doCmeMessage("connectcut");
    }
    
    /**
     * Writes a ChatRoomUser for the current user with the given status into each room
     * BeldaRoManager holds, through userJoinChatRoom; a null room map leaves nothing to update.
     */
    private void myChatRoomStatusChange(int status)
    {
        HashMap<String, ChatRoom> map = BeldaRoManager.getInstance().getChatRooms();
        if (map != null)
        {
            for (String roomid : map.keySet())
            {
                ChatRoom room = map.get(roomid);
                ChatRoomUser roomUser = new ChatRoomUser();
                roomUser.userid = BeldaRoUser.getInstance().getCurrentUserId();
                roomUser.status = status;
                room.userJoinChatRoom(roomUser);
            }
        }
    }
    
    /**
     * Finishes a direct or chat-room send. The reply's tm field, taken as seconds, becomes the
     * server time in milliseconds, and the message time keeps only its own last three digits: for
     * tm 50 and a local time of 4321, the server time is 50000 and the new message time is 321 +
     * 50000 = 50321.
     */
    public synchronized void doSendMsgCompleted(CallBackObject callBackObject, int nErr,
        String sJson)
    {
        final ChatMessage message = (ChatMessage)callBackObject.modelObject;
        // If sJson does not parse, jsonData stays null and both times are left unchanged, but the
        // status update and storage below still happen.
        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(sJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (jsonData != null)
        {
            message.setServerTime(jsonData.optLong("tm") * 1000);
            long time = (message.getMsgTime() % 1000) + (jsonData.optLong("tm") * 1000);
            LogIM.LogD("发送消息服务器时间：" + time);
            message.setMsgTime(time);
        }
        
        if (nErr == 0)
        {
            message.setStatus(Status.SUCCESS);
            
        }
        else
        {
            message.setStatus(Status.FAIL);
        }
        // The cached copy is removed and added back so the conversation cache holds this message
        // with its new status and time.
        BeldaRoManager.getInstance()
            .getCtMessageCahe(message.getConversationId())
            .removeMessage(message.getMsgId());
        BeldaRoManager.getInstance()
            .getCtMessageCahe(message.getConversationId())
            .addMessage(message);
        // The sender's callback fires only after the database write reports success, so callers
        // learn the result once the message is stored.
        CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(message,
            new DatabaseWriteListener()
            {
                @Override
                public void onDatabaseWriteSuccess()
                {
                    if (nErr == 0)
                    {
                        CallBackManager.getInstance().onSuccess(callBackObject.operateId);
                    }
                    else
                    {
                        CallBackManager.getInstance().onError(callBackObject.operateId, nErr,
                            "消息发送失败");
                    }
                }
            });
        
    }
    
    /**
     * Marks all messages in the conversation recorded by msgAck as acknowledged, but only when the
     * ack succeeded and a conversation id was stored.
     */
    private void doAckCompleted(CallBackObject callBackObject, int nErr)
    {
        if (nErr == 0 && callBackObject.modelObject != null)
        {
            String conversationid = (String)callBackObject.modelObject;
            BeldaRoManager.getInstance().markAllMessageAsAck(conversationid);
        }
        
    }
    
    /**
     * Entry point for server-pushed events. The payload is decoded on the calling thread, then a
     * queued task routes nType to a handler; types with no branch are only written to the log.
     */
    public void OnNotify(final int nType, final byte[] descBuf)
    {
        final String sJson = getStringFromBytes(descBuf);
        
        if (chatCallBack != null)
        {
            chatCallBack.onError(-1, sJson);
        }
        
        singleThreadExecutor.execute(new Runnable()
        {
            @Override
			public void run()
            {
                FileLog.writeLog(sJson);
                if (nType == IM_NEW_MSG)
                {
                    doNewMessageReceived(sJson);
                }
                else if (nType == IM_STATUS)
                {
                    doStatusChange(sJson);
                }
                else if (nType == IM_RELATION_CHANGED)
                {
                    doRelationChanged(sJson);
                }
                else if (IM_FRIEND_REQUEST == nType)
                {
                    doAddFriend(sJson);
                }
                else if (nType == IM_KICK_OUT)
                {
                    // Kick-out and reconnect failure both clear the connected flag before telling
                    // listeners through a command message.
                    BeldaRoManager.getInstance().setIsConnect(false);
                    doCmeMessage("imkickout");
                }
                else if (nType == IMNET_RECONNECT_FAILD)
                {
                    BeldaRoManager.getInstance().setIsConnect(false);
                    doCmeMessage("imreconnectfaild");
                }
                else if (nType == IMNET_NOTIFY_CHATROOM_MSG)
                {
                    doNewChatRoomMessage(sJson);
                }
                else if (nType == IMNET_RECONNECTED)
                {
                    // The connected flag is set before reConnectSuccess, which requests unread
                    // sessions again.
                    BeldaRoManager.getInstance().setIsConnect(true);
                    reConnectSuccess();
                }
                else if (nType == IMNET_NOTIFY_CHATROOM_STATUS)
                {
                    doChatRommUserStatusChange(sJson);
                }
                else if (nType == IMNET_NOTIFY_GAMESTATUS_CHANGE)
                {
                    doGameStatusChange(sJson);
                }
                else if (IMNET_NOTIFY_CUT == nType)
                {
                    // 处理网络连接被中断
                    doDisConnect();
                    
                }
            }
        });
        
    }
    
    /**
     * Native log lines go to a separate single-thread executor, so writing them is queued apart
     * from response and notification handling.
     */
    public void OnLog(byte[] descBuf)
    {
        final String sJson = getStringFromBytes(descBuf);
        SingleThreadExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                FileLog.writeIMSDKLog(sJson);
            }
        });
    }
    
    /**
     * Requests the messages of each session listed in the array field, one getSessionMsg call per
     * entry's sd value; the replies come back as IM_GETSESSIONMSG responses. A missing or empty
     * array stops here, and unparsable content is caught and logged.
     */
    private void doGetNoReadSession(String content)
    {
        try
        {
            JSONArray jsonArray = new JSONObject(content).optJSONArray("array");
            if (jsonArray == null || jsonArray.length() == 0)
            {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject j = jsonArray.optJSONObject(i);
                String sd = j.optString("sd");
                getSessionMsg(sd);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Turns one session's messages into a single batch for ChatEventListener. The array is walked
     * from its last element to its first, so with three entries the list holds them in the order
     * 2, 1, 0; the condition i + 1 > 0 stops after index 0.
     */
    private void doGetSessionMsg(String content)
    {
        try
        {
            JSONArray jsonArray = new JSONObject(content).optJSONArray("array");
            if (jsonArray == null || jsonArray.length() == 0)
            {
                return;
            }
            List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
            for (int i = jsonArray.length() - 1; i + 1 > 0; i--)
            {
                JSONObject j = jsonArray.optJSONObject(i);
                // Messages rejected by getChatMessageFromJson, or with no body, are dropped from
                // the batch; if every entry is dropped, an empty list is still delivered.
                ChatMessage chatMessage = getChatMessageFromJson(j, ChatType.Chat);
                if (chatMessage != null && null != chatMessage.getMessageBody())
                {
                    chatMessageList.add(chatMessage);
                }
            }
            ChatEventListener.getInstance().onMessageReceived(chatMessageList);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles a single pushed direct message; nothing is delivered when parsing fails or the body
     * is missing.
     */
    private void doNewMessageReceived(String json)
    {
        
        
        
        LogIM.LogD(json);
        
        ChatMessage chatMessage = getChatMessageFromJson(json, ChatType.Chat);
        if (chatMessage != null && null != chatMessage.getMessageBody())
        {
            List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
            chatMessageList.add(chatMessage);
            ChatEventListener.getInstance().onMessageReceived(chatMessageList);
        }
    }
    
    /**
     * If the string does not parse, getJSONObject returns null and the first call on it inside the
     * overload throws, which that overload's catch turns into a null result.
     */
    private ChatMessage getChatMessageFromJson(String json, ChatType chatType)
    {
        JSONObject jsonObject = getJSONObject(json);
        return getChatMessageFromJson(jsonObject, chatType);
    }
    
    /**
     * Returns null instead of throwing when source is not a JSON object.
     */
    private JSONObject getJSONObject(String source)
    {
        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(source);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
        }
        return jsonData;
    }
    
    /**
     * Builds a received ChatMessage from one server record. Returns null when voice or image
     * messages are turned off in CtIMConfig for types 3 and 5, or when any step inside the outer
     * try throws.
     */
    private ChatMessage getChatMessageFromJson(JSONObject jsonObject, ChatType chatType)
    {
        
        try
        {
            FileLog.writeLog("转化为ChatMesssage的json原型:" + jsonObject.toString());
            int ty = jsonObject.optInt("ty");
            // 3 is a voice message, 5 an image message
            if (!CtIMConfig.getInstance().getIsNeedVoice() && ty == 3)
            {
                return null;
            }
            if (!CtIMConfig.getInstance().getIsNeesImage() && ty == 5)
            {
                return null;
            }
            ChatMessage chatMessage = ChatMessage.getInstance(false, ty);
            String fd = jsonObject.optString("fd");
            chatMessage.setFrom(fd);
            String sq = jsonObject.optString("sq");
            // The message id joins sender and sequence, so sender 200 with sq 7 gives 200_7.
            chatMessage.setMsgId(fd + "_" + sq);
            chatMessage.setTo(BeldaRoManager.getInstance().getCurrentAccount());
            chatMessage.setMsgTime(getMsgTime(jsonObject.optLong("tm"), sq));
            chatMessage.setOperatingSystem(jsonObject.optInt("os"));
            // Direct messages are filed under the sender's id; chat-room messages are filed under
            // the room id from sd.
            if (chatType == ChatType.Chat)
            {
                chatMessage.setConversationId(fd);
            }
            else if (chatType == ChatType.ChatRoom)
            {
                chatMessage.setConversationId(jsonObject.optString("sd"));
                LogIM.LogD("聊天室id:" + jsonObject.optString("sd"));
            }
            
            chatMessage.setRead(false);
            chatMessage.setAck(false);
            chatMessage.setDirect(Direct.RECEIVE);
            chatMessage.setIsListened(false);
            
            // Messages from sender id 11 are acknowledged straight away through adminMessageAck,
            // using the record's sd as the session and its sq as the upper sequence bound.
            if (chatMessage.getFrom() != null && chatMessage.getFrom().equals("11"))
            {
                // 将系统信息作为已读
                adminMessageAck(jsonObject.optString("sd"), sq);
            }
            
            // A missing ex field yields an empty string, whose parse throws; that exception is
            // caught here, so the message is still built without a TypeId or attributes.
            String attributStr = jsonObject.optString("ex");
            JSONObject attribut = null;
            try
            {
                attribut = new JSONObject(attributStr);
                if (attribut != null)
                {
                    chatMessage.setTypeId(attribut.optInt("TypeId"));
                    chatMessage.setAttributes(attribut);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            chatMessage.setChatType(chatType);
            chatMessage.setSnsMsgId(jsonObject.optString("hd"));
            chatMessage.parseRecivedContent(jsonObject.optString("mg"));
            return chatMessage;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FileLog.writeLog("收取新消息异常:" + e.getMessage());
        }
        return null;
    }
    
    /**
     * Builds a millisecond-style time from tm seconds and the sequence string. When sq has more
     * than three characters its last three are appended as digits: time 50 with sq 12345 gives
     * 50345. Otherwise the seconds are multiplied by 1000: time 50 with sq 12 gives 50000.
     * Non-numeric trailing characters make parseLong throw, which the caller's catch turns into a
     * null message.
     */
    private long getMsgTime(long time, String sq)
    {
        LogIM.LogD("getMsgTime_sq:" + sq);
        String sMsgTime;
        if (sq.length() > 3)
        {
            sMsgTime = time + sq.substring(sq.length() - 3);
        }
        else
        {
            sMsgTime = (time * 1000) + "";
        }
        return Long.parseLong(sMsgTime);
        
    }
    
    /**
     * Sends an ack for sequences 0 through msgSq of session sd straight to the native layer; no
     * CallBackObject is registered for the returned id.
     */
    private void adminMessageAck(String sd, String msgSq)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("sd", sd);
            json.put("minseq", "0");
            json.put("maxseq", msgSq);
            messageAcknowledged(json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards the whole status notification as the attributes of a friendstatuschange command
     * message.
     */
    private void doStatusChange(String json)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            ChatMessage chatMessage = ChatMessage
                .getInstance(true, com.beldaro.chat.ctchatenum.Type.TXT);
            chatMessage.setAttributes(jsonObject);
            ChatCmdMessageBody cmdMessageBody = new ChatCmdMessageBody(
                "friendstatuschange");
            chatMessage.setMessageBody(cmdMessageBody);
            
            List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
            chatMessageList.add(chatMessage);
            ChatEventListener.getInstance().onCmdMessageReceived(chatMessageList);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Emits an addfriend command carrying the fo field parsed as a JSON object; a missing fo emits
     * nothing, and an fo that is not a JSON object string is caught and logged.
     */
    private void doAddFriend(String json)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            String addFriend = jsonObject.optString("fo", null);
            if (addFriend != null)
            {
                JSONObject Oaddfriend = new JSONObject(addFriend);
                doCmeMessage("addfriend", Oaddfriend);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Maps the ty field to a command: DELETE_FRIEND gives deletefriend and ADDFRIENDONLY gives
     * addfriendAgreeonly, both with a UserId read from fd as an int (0 when absent), while
     * ADDFRIENDSUCCESS gives addfriendAgree with the parsed fo object. Other ty values emit
     * nothing.
     */
    private void doRelationChanged(String json)
    {
        try
        {
            String addFriend = null;
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.optInt("ty");
            if (type == DELETE_FRIEND)
            {
                int fd = jsonObject.optInt("fd");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("UserId", fd);
                
                JSONObject objectmap = new JSONObject(map);
                doCmeMessage("deletefriend", objectmap);
            }
            else if (type == ADDFRIENDONLY)
            {
                int fd = jsonObject.optInt("fd");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("UserId", fd);
                
                JSONObject objectmap = new JSONObject(map);
                doCmeMessage("addfriendAgreeonly", objectmap);
            }
            else if (type == ADDFRIENDSUCCESS)
            {
                try
                {
                    addFriend = new JSONObject(json).optString("fo", null);
                    if (addFriend != null)
                    {
                        JSONObject agree = new JSONObject(addFriend);
                        doCmeMessage("addfriendAgree", agree);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Wraps an action name and optional attributes in a text-typed command message and delivers it
     * as a one-element list through ChatEventListener; connection and friend events reach
     * listeners this way.
     */
    public void doCmeMessage(String action, JSONObject json)
    {
        ChatMessage chatMessage = ChatMessage
            .getInstance(true, com.beldaro.chat.ctchatenum.Type.TXT);
        chatMessage.setAttributes(json);
        ChatCmdMessageBody cmdMessageBody = new ChatCmdMessageBody(action);
        chatMessage.setMessageBody(cmdMessageBody);
        
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
        chatMessageList.add(chatMessage);
        ChatEventListener.getInstance().onCmdMessageReceived(chatMessageList);
    }
    
    public void doCmeMessage(String action)
    {
        doCmeMessage(action, null);
    }
    
    private String getInitJson()
    {
        return IMSDKConfigJsonReader.getInstance().getConfigString();
    }
    
    /**
     * Decodes the native payload as UTF-8; a null buffer gives an empty string, so the handlers
     * here receive an empty string rather than null, which then fails their JSON parsing.
     */
    private String getStringFromBytes(byte[] b)
    {
        String sJson = "";
        if (null == b)
        {
            return sJson;
        }
        try
        {
            sJson = new String(b, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return sJson;
    }
    
    /**
     * Completes a join. On error the listener gets code 1. On success a ChatRoom is built for the
     * id stored in modelObject, filled from the reply's array with each id converted from int to
     * string, registered with BeldaRoManager, and the listener gets code 0 with the room's users.
     * A reply without an array throws inside the loop, before the room is registered, and the
     * catch reports code 1.
     */
    private void doJoinChatRoomCompleted(int seq, CallBackObject callBackObject, int nErr,
        String sJson)
    {
        try
        {
            FileLog.writeLog("加入聊天室结果:" + sJson);
            if (nErr != 0)
            {
                ChatRoomListener listener = (ChatRoomListener)callBackObject.getCallbackObject();
                listener.onCallback(1, "加入聊天室失败", null);
            }
            else
            {
                ChatRoom chatRoom = new ChatRoom(callBackObject.modelObject.toString());
                JSONArray friendArray = new JSONObject(sJson).optJSONArray("array");
                for (int i = 0; i < friendArray.length(); i++)
                {
                    JSONObject user = friendArray.optJSONObject(i);
                    ChatRoomUser roomuser = new ChatRoomUser();
                    roomuser.userid = user.optInt("id") + "";
                    roomuser.status = user.optInt("status");
                    chatRoom.userJoinChatRoom(roomuser);
                }
                // The listener comes from the CallBackObject created by joinChatRoom and is kept
                // on the room for later message and status callbacks.
                chatRoom.setChatRoomListener((ChatRoomListener)callBackObject
                    .getCallbackObject());
                BeldaRoManager.getInstance().addChatRoom(chatRoom);
                CallBackManager.getInstance().removeCallBackObject(seq);
                if (chatRoom.getRoomUsers() != null)
                {
                    for (String userid : chatRoom.getRoomUsers().keySet())
                    {
                        LogIM.LogD(userid + ":"
                            + ((ChatRoomUser)chatRoom.getRoomUsers().get(userid)).status);
                    }
                }
                
                if (chatRoom.getChatRoomListener() != null)
                {
                    chatRoom.getChatRoomListener().onCallback(0, "加入聊天室成功",
                        chatRoom.getRoomUsers());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // sJson为null 出异常
            ChatRoomListener listener = (ChatRoomListener)callBackObject.getCallbackObject();
            listener.onCallback(1, "加入聊天室失败", null);
        }
        
    }
    
    /**
     * Reports through the listener's onError with code 2 for success and 3 for failure; the
     * pending entry is removed only on success.
     */
    private void doLeaveChatRoomCompleted(int seq, CallBackObject callBackObject, int nErr)
    {
        if (nErr == 0)
        {
            callBackObject.getCallbackObject().onError(2, "离开聊天室成功");
            CallBackManager.getInstance().removeCallBackObject(seq);
        }
        else
        {
            callBackObject.getCallbackObject().onError(3, "离开聊天室失败");
        }
    }
    
    /**
     * Routes a chat-room message to the listener of the room named by sd. CUSTOM messages go out
     * with code 7 under ChatRoomCustomMsg, others with code 5 under ChatRoomNewMsg; messages for
     * rooms that are not registered or have no listener are dropped.
     */
    private void doNewChatRoomMessage(String sJson)
    {
        JSONObject jsonObject = getJSONObject(sJson);
        if (jsonObject != null)
        {
            ChatMessage chatMessage = getChatMessageFromJson(jsonObject, ChatType.ChatRoom);
            LogIM.LogD("message from:" + (chatMessage != null ? chatMessage.getFrom() : null));
            if (chatMessage != null && chatMessage.getMessageBody() != null)
            {
                chatMessage.setChatType(ChatType.ChatRoom);
                ChatRoom chatRoom = BeldaRoManager.getInstance()
                    .getChatRoom(jsonObject.optString("sd"));
                if (chatRoom != null && chatRoom.getChatRoomListener() != null)
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (chatMessage.getType() == Type.CUSTOM)
                    {
                        map.put("ChatRoomCustomMsg", chatMessage);
                        FileLog.writeLog("自定义消息:" + sJson);
                        chatRoom.getChatRoomListener().onCallback(7, "", map);
                    }
                    else
                    {
                        map.put("ChatRoomNewMsg", chatMessage);
                        FileLog.writeLog("新消息from:" + chatMessage.getFrom());
                        FileLog.writeLog("新消息:"
                            + chatMessage.getMessageBody().getMessageContent());
                        FileLog.writeLog("新消息to:" + chatMessage.getTo());
                        FileLog.writeLog("新消息conversationid:"
                            + chatMessage.getConversationId());
                        chatRoom.getChatRoomListener().onCallback(5, "", map);
                    }
                }
            }
        }
    }
    
    /**
     * Applies a member status change to the room named by td. st values 1 and 3 set status 1,
     * while 2 and 4 set status 0; only st 2 removes the user, and the other values update the user
     * through userJoinChatRoom. The listener then gets code 6 with a map keyed by the user id from
     * fd. Parse errors are ignored.
     */
    private void doChatRommUserStatusChange(String sJson)
    {
        try
        {
            FileLog.writeLog("聊天室状态变化:" + sJson);
            JSONObject jsonObject = new JSONObject(sJson);
            ChatRoomUser roomuser = new ChatRoomUser();
            roomuser.userid = jsonObject.optInt("fd") + "";
            if (jsonObject.optInt("st") == 3)
            {
                roomuser.status = 1;
            }
            else if (jsonObject.optInt("st") == 4)
            {
                roomuser.status = 0;
            }
            else if (jsonObject.optInt("st") == 1)
            {
                roomuser.status = 1;
            }
            else if (jsonObject.optInt("st") == 2)
            {
                roomuser.status = 0;
            }
            ChatRoom chatRoom = BeldaRoManager.getInstance()
                .getChatRoom(jsonObject.optString("td"));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(roomuser.userid, roomuser);
            if (chatRoom != null && chatRoom.getChatRoomListener() != null)
            {
                if (jsonObject.optInt("st") == 2 && chatRoom != null)
                {
                    chatRoom.userLeaveChatRoom(roomuser);
                }
                else if (chatRoom != null)
                {
                    chatRoom.userJoinChatRoom(roomuser);
                }
                chatRoom.getChatRoomListener().onCallback(6, "好友状态变更", map);
            }
        }
        catch (JSONException e)
        {
        }
    }
    
    /**
     * Passes the fo field as a string to setAttributes and sends it as a friendgamestatuschange
     * command; any exception is caught and logged.
     */
    private void doGameStatusChange(String json)
    {
        try
        {
            String data = new JSONObject(json).optString("fo");
            ChatMessage chatMessage = ChatMessage
                .getInstance(true, com.beldaro.chat.ctchatenum.Type.TXT);
            chatMessage.setAttributes(data);
            ChatCmdMessageBody cmdMessageBody = new ChatCmdMessageBody(
                "friendgamestatuschange");
            chatMessage.setMessageBody(cmdMessageBody);
            
            List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
            chatMessageList.add(chatMessage);
            ChatEventListener.getInstance().onCmdMessageReceived(chatMessageList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Starts the native library with the configuration string from IMSDKConfigJsonReader.
     */
    public void loadIMNET()
    {
        loadIMNET(getInitJson());
    }
    
    /**
     * Records the conversation id under the ack's sequence id so doAckCompleted can mark that
     * conversation when the response arrives; the returned id is stored without a check.
     */
    public void msgAck(String conversationId, String jsonString)
    {
        LogIM.LogD(jsonString);
        CallBackObject callBackObject = new CallBackObject();
        callBackObject.modelObject = conversationId;
        callBackObject.operateId = messageAcknowledged(jsonString);
        CallBackManager.getInstance().addCallBackObject(callBackObject);
    }
    
    /**
     * Joins with room type 6. A sequence id of zero or below fails at once through
     * listener.onError with code 1; otherwise the room id and listener are stored so
     * doJoinChatRoomCompleted can build the room.
     */
    public void joinChatRoom(String sChatRoomId, ChatRoomListener listener)
    {
        CallBackObject callBackObject = new CallBackObject();
        callBackObject.operateId = joinChatRoom(sChatRoomId, 6);
        if (callBackObject.operateId <= 0)
        {
            listener.onError(1, "加入聊天室失败");
        }
        else
        {
            callBackObject.operateType = IM_JOIN_CHATROOM;
            callBackObject.setCallbackObject(listener);
            callBackObject.modelObject = sChatRoomId;
            CallBackManager.getInstance().addCallBackObject(callBackObject);
        }
        
    }
    
    /**
     * Mirrors joinChatRoom for leaving: an immediate failure uses code 3, and a started request is
     * completed by doLeaveChatRoomCompleted.
     */
    public void leaveChatRoom(String sChatRoomId, ChatRoomListener listener)
    {
        CallBackObject callBackObject = new CallBackObject();
        callBackObject.operateId = leaveChatRoom(sChatRoomId, 6);
        if (callBackObject.operateId <= 0)
        {
            listener.onError(3, "离开聊天室失败");
        }
        else
        {
            callBackObject.operateType = IM_LEAVE_CHATROOM;
            callBackObject.setCallbackObject(listener);
            callBackObject.modelObject = sChatRoomId;
            CallBackManager.getInstance().addCallBackObject(callBackObject);
        }
    }
    
    /**
     * Starts a login. The raw parameter string is kept as modelObject because doLoginCompleted
     * sends it to signIn again after a timeout or connection failure.
     */
    public void loginIMNet(String param, ChatCallBack callBack)
    {
        int operatorId = signIn(param);
        if (operatorId <= 0)
        {
            FileLog.writeLog("dev operatorId<0 登录失败");
            callBack.onError(-1, "登录失败");
        }
        else
        {
            CallBackObject callBackObject = new CallBackObject();
            callBackObject.operateId = operatorId;
            callBackObject.operateType = IM_LOGIN;
            callBackObject.modelObject = param;
            callBackObject.setCallbackObject(callBack);
            CallBackManager.getInstance().addCallBackObject(callBackObject);
        }
    }
    
    /**
     * Starts a direct send and registers the message so doSendMsgCompleted can update it. The
     * object is registered before the check, and a returned id of zero marks the message failed
     * and reports SENDMESSAGEFAIL through CallBackManager under id 0. getBytes uses the platform
     * default charset.
     */
    public void sendMessage(ChatMessage message, ChatCallBack callBack)
    {
        CallBackObject callBackObject = new CallBackObject();
        String content = message.getSendContent();
        FileLog.writeLog(content);
        callBackObject.operateId = sendMessage(message.getSendContent().getBytes());
        callBackObject.operateType = IM_SENDMSG;
        callBackObject.setCallbackObject(callBack);
        callBackObject.modelObject = message;
        callBackObject.recordSendTime();
        CallBackManager.getInstance().addCallBackObject(callBackObject);
        if (callBackObject.operateId == 0)
        {
            message.setStatus(Status.FAIL);
            LogIM.LogD("callBackObject.operateId == 0");
            CallBackManager.getInstance().onError(callBackObject.operateId, SENDMESSAGEFAIL,
                "消息发送失败");
            
        }
    }
    
    /**
     * Follows the same flow as sendMessage, except that the native call targets the room id held
     * in the message's to field and the registered type is IM_SEND_CHATROOM_MSG.
     */
    public void sendChatRoomMsg(final ChatMessage message, final ChatCallBack callBack)
    {
        
        CallBackObject callBackObject = new CallBackObject();
        FileLog.writeLog("发送聊天室消息:" + message.getSendContent());
        callBackObject.operateId = sendChatRoomMsg(message.getTo(), message
            .getSendContent().getBytes());
        callBackObject.operateType = IM_SEND_CHATROOM_MSG;
        callBackObject.setCallbackObject(callBack);
        callBackObject.modelObject = message;
        callBackObject.recordSendTime();
        CallBackManager.getInstance().addCallBackObject(callBackObject);
        if (callBackObject.operateId == 0)
        {
            message.setStatus(Status.FAIL);
            CallBackManager.getInstance().onError(callBackObject.operateId, SENDMESSAGEFAIL,
                "消息发送失败");
        }
    }
    
}
