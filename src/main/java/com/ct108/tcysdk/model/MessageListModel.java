/*
 * Loads all chat conversations and hands them to a listener instead of returning them.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnConversationLoadListener;

public interface MessageListModel {

    void getAllConversations(OnConversationLoadListener onConversationLoadListener);
    
}
