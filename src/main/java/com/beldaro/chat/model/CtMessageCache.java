/*
 * Keeps a synchronized in-memory store of chat messages, indexed three ways: by message id, by a
 * unique time key in an ordered TreeMap, and by sns message id. addMessage fills all indexes
 * together, and removeMessage clears them through the stored time key, so the maps stay in step
 * only when changes go through these methods. Every method except the constructor locks on the
 * cache instance.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.util.CtMessageComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CtMessageCache {
    //对TreeMap依据Key排序
    private TreeMap<Long, ChatMessage> sortedMessages;
    //保存消息的Map
    private Map<String, ChatMessage> messages;
    //维护时间的Map
    private Map<String, Long> idTimeMap;
    //sns消息id到消息的映射
    private Map<String, ChatMessage> snsMessages;

    public CtMessageCache() {
        // The TreeMap is ordered by CtMessageComparator, so that comparator decides the order of
        // getAllMessages and which entry getLastMessage returns.
        this.sortedMessages = new TreeMap<Long, ChatMessage>(new CtMessageComparator());
        this.messages = new HashMap<String, ChatMessage>();
        this.idTimeMap = new HashMap<String, Long>();
        this.snsMessages=new HashMap<String, ChatMessage>();
    }

    public synchronized ChatMessage getMessage(String msgid) {
        if(msgid == null || msgid.equals(""))
            return null;

        return this.messages.get(msgid);
    }


    /**
     * A zero time returns null; otherwise the lookup uses the stored time key, so a message
     * shifted by a collision is found only under its shifted time.
     */
    public synchronized ChatMessage getMessage(long msgTime) {
        if(msgTime == 0)
            return null;
        return this.sortedMessages.get(msgTime);
    }

    public synchronized void addMessages(List<ChatMessage> chatMessageList){
        if (chatMessageList!=null){
            Iterator iterator=chatMessageList.iterator();
            while (iterator.hasNext()){
                ChatMessage chatMessage=(ChatMessage)iterator.next();
                addMessage(chatMessage);
            }
        }
    }

    public synchronized void addMessage(ChatMessage chatMessage) {
        if((null == chatMessage) || (null == chatMessage.getMsgId()) || (chatMessage.getMsgId().equals("")))
            return;

        String msgId = chatMessage.getMsgId();
        long time = chatMessage.getMsgTime();
        // If another message already holds this time key, the key is raised by one until it is
        // free or held by the same id; for example, two messages sent at 1000 get keys 1000 and
        // 1001.
        while (this.sortedMessages.containsKey(time) && !msgId.equals(this.sortedMessages.get(time).getMsgId()))
            time++; //同一时间的另一条消息排在其后

        this.sortedMessages.put(time,chatMessage);
        this.messages.put(msgId, chatMessage);
        // The chosen key is remembered so removeMessage can delete the exact TreeMap entry.
        this.idTimeMap.put(msgId, time);

        // Messages without an sns id can be found only by message id or time.
        if ((chatMessage.getSnsMsgId()!=null)&&(!chatMessage.getSnsMsgId().equals(""))){
            this.snsMessages.put(chatMessage.getSnsMsgId(),chatMessage);
        }
    }

    public synchronized ChatMessage getMessageFromSnsMsgId(String snsMsgId){
        if(snsMsgId == null || snsMsgId.equals(""))
            return null;

        return this.snsMessages.get(snsMsgId);
    }

    public synchronized void removeMessage(String msgid)
    {
        if(msgid == null || msgid.equals(""))
            return;

        ChatMessage chatMessage = this.messages.get(msgid);
        if(chatMessage == null)
            return;

        // Uses the stored key instead of getMsgTime, because a collision may have shifted it.
        Long time = this.idTimeMap.get(msgid);
        if(time != null)
        {
            this.sortedMessages.remove(time);
            this.idTimeMap.remove(msgid);
        }

        if ((chatMessage.getSnsMsgId()!=null)&&(!chatMessage.getSnsMsgId().equals(""))){
            this.snsMessages.remove(chatMessage.getSnsMsgId());
        }

        this.messages.remove(msgid);
    }

    public synchronized List<ChatMessage> getAllMessages() {

        // Returns a new list in comparator order, so changing the list leaves the cache as it is.
        ArrayList<ChatMessage> list=new ArrayList<ChatMessage>();
        list.addAll(this.sortedMessages.values());
        return list;
    }

    public synchronized ChatMessage getLastMessage() {
            return this.sortedMessages.isEmpty()? null : this.sortedMessages.lastEntry().getValue();
    }

    public synchronized void clear()
    {
        this.sortedMessages.clear();
        this.messages.clear();
        this.idTimeMap.clear();
        this.snsMessages.clear();
    }

    public synchronized boolean isEmpty()
    {
        // Checks only the time index, which addMessage fills for each message it accepts.
        return this.sortedMessages.isEmpty();
    }
}
