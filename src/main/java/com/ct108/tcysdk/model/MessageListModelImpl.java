/*
 * Loads every conversation from SnsBase on a CachedThreadPool thread and passes the result
 * straight to the listener, so onSuccess runs on that pool thread.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.tools.CachedThreadPool;

import java.util.List;

public class MessageListModelImpl implements MessageListModel{


    @Override
    public void getAllConversations(final OnConversationLoadListener onConversationLoadListener) {
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<BeldaRoConversation> result =  SnsBase.getInstance().getAllConversation(null);
                // Whatever getAllConversation returns, empty or null included, goes to onSuccess,
                // since the listener has no failure callback.
                onConversationLoadListener.onSuccess(result);
            }
        });
    }
}
