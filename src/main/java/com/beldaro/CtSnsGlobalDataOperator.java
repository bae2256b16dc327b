package com.beldaro;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：对于全局变量的增删改操作
 *
 */
public class CtSnsGlobalDataOperator {
    /**
     * 管理员消息新增
     */
    public static void addAdminMessage(ChatMessage adminMessage, DatabaseWriteListener listener) {
        // 初始化adminMessageOperator
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() != null)
            CtSnsGlobalData.getInstance().getAdminMessageOperator().addAdminMessage(adminMessage, listener);
    }

    /**
     * 获取管理员信息
     */
    public static List<ChatMessage> getAdminMessageBytypeId(int[] typeId, int adminMessageNum) {
        // Callers get null here, not an empty list.
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() == null)
            return null;
        List<ChatMessage> adminMessages = CtSnsGlobalData.getInstance().getAdminMessageOperator()
                .getAdminMessageBytypeId(typeId, adminMessageNum);
        return adminMessages;
    }

    /**
     * 获取未读消息数
     */
    public static int getUnReadMessageNum(int typeId) {
        // Reports 0 unread on this branch.
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() == null)
            return 0;
        int unReadMessagenum = CtSnsGlobalData.getInstance().getAdminMessageOperator()
                .getUnReadMessageNum(typeId);
        return unReadMessagenum;
    }

    /**
     * 置为已读
     */
    public static void makeMessagesRead(int typeId) {
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() != null)
            CtSnsGlobalData.getInstance().getAdminMessageOperator().makeMessagesRead(typeId);
    }

    public static void deleteMessage(String messageId) {
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() != null)
            CtSnsGlobalData.getInstance().getAdminMessageOperator().delete(messageId);
    }

    public static void deleteMessage(int typeId) {
        if (CtSnsGlobalData.getInstance().getAdminMessageOperator() != null)
            CtSnsGlobalData.getInstance().getAdminMessageOperator().delete(typeId);
    }

    /**
     * 判断用户是否已订阅此公众号
     */
    public static boolean isInUserDefineConversationlist(
            BeldaRoConversation newExtConversationInfo) {
        // Matches when the whole typeId array is equal, so the same ids in a different order count
        // as a different conversation.
        boolean isInUserDefineConversationlist = false;
        List<BeldaRoConversation> userDefineConversationlist = CtSnsGlobalData.getInstance()
                .getUserDefineConversations();
        if (userDefineConversationlist != null) {
            for (BeldaRoConversation userDefineConversationInfo : userDefineConversationlist) {
                // Arrays.equals compares element by element, and two null typeId arrays also count
                // as equal.
                if (Arrays.equals(newExtConversationInfo.getTypeId(), userDefineConversationInfo.getTypeId())) {
                    isInUserDefineConversationlist = true;
                    break;
                }
            }
        }
        return isInUserDefineConversationlist;
    }

    /**
     * 新增会话到导航页
     */
    public static void addConversationtoGlobalData(BeldaRoConversation newExtConversationInfo) {
        // Creates the list when it is absent, so adding works even after it was set to null.
        if (CtSnsGlobalData.getInstance().getUserDefineConversations() == null)
            CtSnsGlobalData.getInstance().setUserDefineConversations(new ArrayList<BeldaRoConversation>());
        CtSnsGlobalData.getInstance().getUserDefineConversations().add(newExtConversationInfo);
    }

    /**
     * 新增消息到全局会话列表
     */
    public static void addNewMessagetoGlobalAdminConversation(ChatMessage dbNewMessage) {
        // Needs a non-null conversation list, as set by init or addConversationtoGlobalData.
        List<BeldaRoConversation> beldaRoConversationList = CtSnsGlobalData.getInstance()
                .getUserDefineConversations();
        for (BeldaRoConversation beldaRoConversation : beldaRoConversationList) {
            // binarySearch is only correct if each typeId array is sorted ascending; for example
            // {1,3,5} with message type 3 gives index 1, a match. Every matching conversation gets
            // the message and one more unread.
            if (beldaRoConversation.getTypeId() != null && Arrays.binarySearch(beldaRoConversation.getTypeId(), dbNewMessage.getTypeId()) >= 0) {
                List<ChatMessage> msgs = beldaRoConversation.getMessages();
                msgs.add(dbNewMessage);
                beldaRoConversation.setUnreadMsgCount(beldaRoConversation.getUnreadMsgCount() + 1);
            }
        }
    }

}
