/*
 * Keeps an in-memory map of conversations keyed by conversation name, alongside a parallel map of
 * each one's last message time. Every public method is synchronized on the cache instance, so
 * callers on different threads see a consistent state. Entries with a null or empty name are
 * ignored on add. getAllConversation filters out conversations that have neither a last message
 * nor a last message time.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CtConversationCache {
    private Map<String, BeldaRoConversation> conversations;


    //记录会话最后一条消息的时间
    private Map<String, Long> idTimeMap;
    public CtConversationCache() {
        this.conversations = new HashMap<String, BeldaRoConversation>();
        this.idTimeMap = new HashMap<String, Long>();
    }

    public synchronized BeldaRoConversation getConversation(String conversationid) {
        if(conversationid == null || conversationid.equals(""))
            return null;

        return this.conversations.get(conversationid);
    }

    public synchronized void addConversations(List<BeldaRoConversation> beldaRoConversationList){
        if (beldaRoConversationList!=null){
            Iterator iterator=beldaRoConversationList.iterator();
            while (iterator.hasNext()){
                BeldaRoConversation beldaRoConversation=(BeldaRoConversation) iterator.next();
                addConversation(beldaRoConversation);
            }
        }
    }

    /**
     * Adding a conversation whose name already exists replaces the stored one and its recorded
     * time.
     */
    public synchronized void addConversation(BeldaRoConversation beldaRoConversation) {
        if((null == beldaRoConversation) || (null == beldaRoConversation.getConversationName()) || (beldaRoConversation.getConversationName().equals("")))
            return;

        String conversationName = beldaRoConversation.getConversationName();

        this.conversations.put(conversationName,beldaRoConversation);
        this.idTimeMap.put(conversationName,beldaRoConversation.getLastMessageTime());
    }

    public synchronized void removeConversation(String conversationId)
    {
        if(conversationId == null || conversationId.equals(""))
            return;

        // Unknown ids return early, so the time map is touched only for conversations the cache
        // actually holds.
        BeldaRoConversation beldaRoConversation = this.conversations.get(conversationId);
        if(beldaRoConversation == null)
            return;

        Long time = idTimeMap.get(conversationId);
        if(time != null)
            idTimeMap.remove(conversationId);

        this.conversations.remove(conversationId);
    }

    /**
     * Returns a fresh list, so callers may change it without affecting the cache. Its order
     * follows the HashMap and is not sorted by time.
     */
    public synchronized List<BeldaRoConversation> getAllConversation() {

        ArrayList<BeldaRoConversation> list=new ArrayList<>();
        List<BeldaRoConversation> deletelist=new ArrayList<>();
        list.addAll(this.conversations.values());
        Iterator iterator=list.iterator();
        while (iterator.hasNext()){
            BeldaRoConversation beldaRoConversation=(BeldaRoConversation)iterator.next();
            // A conversation counts as empty only when both conditions hold; one with a zero time
            // but a last message is kept.
            if (beldaRoConversation.getLastMessage()==null&&beldaRoConversation.getLastMessageTime()==0){
                deletelist.add(beldaRoConversation);
            }
        }
        list.removeAll(deletelist);
        return list;
    }
    public synchronized void clear()
    {
        this.conversations.clear();
        this.idTimeMap.clear();
    }

    public synchronized boolean isEmpty()
    {
        return this.conversations.isEmpty();
    }
}
