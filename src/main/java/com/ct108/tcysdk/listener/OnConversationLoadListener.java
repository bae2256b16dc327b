/*
 * Receives the conversations loaded by MessageListModelImpl, called from a pool thread.
 */
package com.ct108.tcysdk.listener;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

public interface OnConversationLoadListener {
    void onSuccess(List<BeldaRoConversation> list);
}
