/*
 * Converts between app user ids and chat account ids by adding or removing the user prefix for
 * one-to-one chats.
 */
package com.beldaro.chat.util;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.model.Constant;

public class BeldaRoUtil {
    /**
     * 根据聊天类型获取目标账号(单聊时加上账号前缀)
     * @param targetIdFromApp
     * @param type
     * @return
     */
    public static String getTargetId(String targetIdFromApp, ChatType type) {
        return type==ChatType.Chat?(Constant.USER_PREFIX + targetIdFromApp):targetIdFromApp;
    }

    /**
     * 从环信账号还原到应用程序中使用的账号
     * @param account
     * @return
     */
    public static String getUserIdFromChatAccount(String account){
         // replace removes every occurrence of the prefix, not only a leading one.
         return account.replace(Constant.USER_PREFIX,"");
    }
}
