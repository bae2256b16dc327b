/*
 * Receives incoming chat messages, drops any whose msgId is already stored, and files the rest
 * into in-memory conversations before telling the registered EventCallBack. The database writes
 * then run on a pooled thread. System messages outside chat rooms are converted and routed to the
 * global admin conversation. Other messages update their conversation's unread count, last time
 * and cache. A message whose snsMsgId matches an older one replaces it and keeps its read flag.
 * Command messages skip this step and go straight to the callback.
 */
package com.beldaro.chat.listener;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.CompleteCallback;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.CachedThreadPool;
import com.beldaro.tools.LogIM;
import com.beldaro.tools.TypeAnalysisHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatEventListener {

    /**
     * Lazily created on the first getInstance call; this check is not synchronized.
     */
    private static ChatEventListener only;

    private ChatEventListener() {

    }

    public static ChatEventListener getInstance() {
        if (only == null) {
            only = new ChatEventListener();
        }
        return only;
    }

    /**
     * One callback at a time; a null value means incoming messages are not processed at all.
     */
    EventCallBack callBack;

    public void regist(EventCallBack calBack) {
        this.callBack = calBack;
    }

    public void unRegist() {
        callBack = null;
    }


    /**
     * Nothing is stored when no callback is registered, because dealMessages only runs inside this
     * check.
     */
    public synchronized void onMessageReceived(List<ChatMessage> list) {
        if (callBack != null) {
            dealMessages(list, new CompleteCallback() {
                @Override
                public void onComplete(List<ChatMessage> list) {
                    // Only newly seen messages reach the callback, so a batch made up entirely of
                    // duplicates or replacements produces no newMessage call.
                    if (list.size() != 0) {
                        callBack.newMessage(list);
                    }
                }
            });
        }
    }


    /**
     * Command messages are passed on as they are, with no duplicate check and nothing stored.
     */
    public synchronized void onCmdMessageReceived(List<ChatMessage> list) {
        if (callBack != null) {
            callBack.cmeMessage(list);
        }
    }

    public synchronized void onMessageRead(List<ChatMessage> list) {
        //这里暂时没有

    }

    public synchronized void onMessageDelivered(List<ChatMessage> list) {
    }

    public synchronized void onMessageChanged(ChatMessage chatMessage, Object o) {
    }

    /**
     * 处理消息：跳过已存在的消息，新消息写入内存后回调，再异步写入数据库
     */

    private void dealMessages(List<ChatMessage> list, CompleteCallback completeCallback) {
        // The two lists feed the background database writes. hx_list collects what the callback is
        // told about: for admin messages it holds the original message, not the converted one.
        final List<ChatMessage> adminMessages = new ArrayList<>();
        final List<ChatMessage> normolMessages = new ArrayList<>();
        List<ChatMessage> hx_list = new ArrayList<>();
        for (ChatMessage chatMessage : list) {
            if (chatMessage == null) {
                continue;
            }
            // A message whose local msgId is already stored is skipped completely, so a
            // redelivered batch adds nothing.
            if (BeldaRoManager.getInstance().getMessage(chatMessage.getMsgId()) == null) {
                //添加到内存中
                if (TypeAnalysisHelper.isAdmainMessage(chatMessage) && chatMessage.getChatType() != ChatType.ChatRoom) {
                    ChatMessage adminMessage = TypeAnalysisHelper.chatMessageToAdminMessage(chatMessage);
                    // A failed conversion drops the message with a log entry; it is neither stored
                    // nor reported.
                    if (adminMessage == null) {
                        LogIM.LogD("系统消息转化错误");
                        continue;
                    }
                    adminMessage.setStatus(Status.SUCCESS);//设置成功
                    adminMessages.add(adminMessage);

                    CtSnsGlobalDataOperator.addNewMessagetoGlobalAdminConversation(adminMessage);
                    hx_list.add(chatMessage);
                    LogIM.LogD("新系统消息加入内存");
                } else {
                    BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation(chatMessage.getConversationId());
                    // A match by snsMsgId means the server id is already known under a different
                    // local msgId.
                    ChatMessage old_message = BeldaRoManager.getInstance().getMessageFromSnsMsgId(chatMessage.getSnsMsgId());
                    // 如果是之前存在的
                    if (old_message != null) {
                        // Copying the read flag keeps an already-read message from raising the
                        // unread count below. The old copy is deleted so the conversation holds
                        // only one entry per snsMsgId.
                        chatMessage.setRead(old_message.isRead());
                        chatMessage.setAck(false);
                        chatMessage.setDirect(Direct.RECEIVE);
                        LogIM.LogD("chatMessage is read:" + old_message.isRead());
                        beldaRoConversation.deleteMessage(old_message.getMsgId());
                    } else {
                        // Replacements are kept out of hx_list, so the callback is told only about
                        // messages that are truly new.
                        hx_list.add(chatMessage);
                        LogIM.LogD("新消息加入内存");
                    }
                    if (!chatMessage.isRead()) {
                        beldaRoConversation.addUnreadMsgCount();
                    }
                    // Replacements are still written to the database, although the callback is not
                    // told about them.
                    normolMessages.add(chatMessage);
                    beldaRoConversation.setLastMessageTime(chatMessage.getMsgTime());
                    beldaRoConversation.setType(ConversationType.Chat);

                    BeldaRoManager.getInstance().getCtMessageCahe(chatMessage.getConversationId()).addMessage(chatMessage);
                }
            }
        }
        // The callback runs on the caller's thread before any database work starts. Listeners can
        // see messages in memory that are not yet saved.
        completeCallback.onComplete(hx_list);
        // Each normal message also re-saves its whole conversation, so the stored unread count and
        // last time follow the in-memory changes above.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (ChatMessage chatMessage : adminMessages) {
                    CtSnsGlobalDataOperator.addAdminMessage(chatMessage, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                }
                for (ChatMessage chatMessage : normolMessages) {
                    CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(chatMessage, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                    //同时保存会话
                    BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation(chatMessage.getConversationId());
                    CtSnsGlobalData.getInstance().getIMConversationOperator().addConversation(beldaRoConversation, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                }
            }
        });
    }
}
