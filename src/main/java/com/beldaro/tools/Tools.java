/*
 * Holds general helpers for chat messages. They combine message lists, build the database path for
 * a user, and make one conversation id for two users.
 */
package com.beldaro.tools;

import android.content.Context;

import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;

/**
 * 一些用到的工具方法
 */
public class Tools {
    /**
     * Creates a new text message and returns its timestamp as the join time.
     */
    public static long getJoinChatRoomTime() {
        ChatMessage chatMessage = ChatMessage.getInstance(true, Type.TXT);
        return chatMessage.getMsgTime();
    }

    /**
     * 将第二个列表里面的消息合并到第一个列表中
     *
     * @param messagesList1 需要被合并后存储的列表
     * @param messagesList2 该列表里面的消息将合并到列表1中
     * @return 合并后的列表1，任一参数为null时返回null
     */
    public static ArrayList<ChatMessage> groupArraylists(ArrayList<ChatMessage> messagesList1,
                                                         ArrayList<ChatMessage> messagesList2) {
        if (messagesList1 == null || messagesList2 == null) {
            return null;
        }
        // Appends in order and changes messagesList1 in place, so the returned list is the same
        // object.
        for (int i = 0; i < messagesList2.size(); i++) {
            messagesList1.add(messagesList2.get(i));
        }
        return messagesList1;
    }

    /**
     * 获取sns环信数据库路径
     *
     * @param context
     * @param userid
     * @return 返回sns环信数据库的路径
     */
    public static String getSnsDBPath(Context context, String userid) {
        // For example, userid 42 gives <app files dir>/easemobDB/ct42.db.
        return context.getFilesDir().getAbsolutePath() + "/easemobDB/" + (("ct" + userid)) + ".db";
    }

    //适用自己和自己聊天情况下  自己和好友聊天情况下 机器人 等 非群聊conversation以后可以添加
    public static String getConversationId(String userid, String friendid) {
        if (userid == null || userid.equals("") || friendid == null || friendid.equals("")) {
            return null;
        }
        // Puts the smaller numeric id first, so both sides get the same id. For example, (20, 7)
        // and (7, 20) both give "7_20". If either id is not numeric, friendid is returned as is.
        try {
            int tempUesrid = Integer.parseInt(userid);
            int tempFriendid = Integer.parseInt(friendid);
            if (tempUesrid > tempFriendid) {
                return tempFriendid + "_" + tempUesrid;
            } else {
                return tempUesrid + "_" + tempFriendid;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return friendid;
    }

}
