/*
 * Holds process-wide state for the chat layer behind one lazily created instance: the application
 * context, a replaceable list of user-defined conversations, and the database operators for admin
 * messages and IM conversations. The conversation list exists only after init runs. The two
 * operator getters rebuild a missing operator from the stored context, which is null until init
 * has run. closeDB closes whichever operators exist but leaves the fields set, so the getters
 * return those same objects afterwards.
 */
package com.beldaro;

import android.content.Context;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.database.AdminMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：全局变量
 *
 */
public class CtSnsGlobalData {
    /**
     * Shared instance, created on the first getInstance call and reused by every later call.
     */
    private static CtSnsGlobalData ctSnsGlobalData;
    private Context applicationCpntext;

    /**
     * 个人定义会话类列表
     */
    private List<BeldaRoConversation> userDefineConversationlist;

    /**
     * adminmessage数据库操作
     */
    private AdminMessageOperator adminMessageOperator;

    private IMConversationOperator imConversationOperator;

    private CtSnsGlobalData() {
    }

    public static CtSnsGlobalData getInstance() {
        if (ctSnsGlobalData == null) {
            ctSnsGlobalData = new CtSnsGlobalData();
            return ctSnsGlobalData;
        } else {
            return ctSnsGlobalData;
        }
    }

    /**
     * Copies the value of getCurrentTcyUserId into setCurrentUserId on the same BeldaRoUser before
     * anything else. Each call replaces the list with a new empty one and creates new operators
     * from the given context.
     */
    public void init(Context mContext) {
        BeldaRoUser.getInstance().setCurrentUserId(
                BeldaRoUser.getInstance().getCurrentTcyUserId());
        applicationCpntext = mContext;
        userDefineConversationlist = new ArrayList<BeldaRoConversation>();
        adminMessageOperator = new AdminMessageOperator(mContext);
        imConversationOperator = new IMConversationOperator(mContext);
        applicationCpntext = mContext;
    }

    public void closeDB() {
        if (adminMessageOperator != null)
            adminMessageOperator.closeDB();

        if (imConversationOperator != null)
            imConversationOperator.closeDB();
    }

    /**
     * 获取adminMessageOperator
     */
    public AdminMessageOperator getAdminMessageOperator() {
        // Fallback for when init was skipped or the field is null; it builds the operator from the
        // stored context.
        if (adminMessageOperator == null) {
            adminMessageOperator = new AdminMessageOperator(applicationCpntext);
        }
        return adminMessageOperator;
    }

    public IMConversationOperator getIMConversationOperator() {
        if (imConversationOperator == null) {
            imConversationOperator = new IMConversationOperator(applicationCpntext);
        }
        return imConversationOperator;
    }

    /**
     * 获取导航页用户定义会话列表
     */
    public List<BeldaRoConversation> getUserDefineConversations() {
        return userDefineConversationlist;
    }

    /**
     * Replaces the list reference outright, so a null argument makes getUserDefineConversations
     * return null.
     */
    public void setUserDefineConversations(
            List<BeldaRoConversation> extConversationInfos) {
        this.userDefineConversationlist = extConversationInfos;
    }

    public Context getApplicationCpntext() {
        return applicationCpntext;
    }

}
