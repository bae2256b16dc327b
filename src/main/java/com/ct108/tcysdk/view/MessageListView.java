/*
 * Callback through which a view receives the loaded list of friend message conversations.
 */
package com.ct108.tcysdk.view;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

public interface MessageListView {

    /**
     * 加载好友消息列表
     *
     * @param list 消息列表
     */
    void onFriendMessageListLoaded(List<BeldaRoConversation> list);

}
