/*
 * Writes conversations to the database through the global conversation operator, one at a time.
 * The list form passes each element to the single form.
 */
package com.beldaro.present;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.listener.DatabaseWriteListener;

import java.util.List;

public class IMconversationPresent {

    public static void addConversation(BeldaRoConversation conversation) {
        CtSnsGlobalData.getInstance().getIMConversationOperator()
                .addConversation(conversation, new DatabaseWriteListener() {
                    @Override
                    public void onDatabaseWriteSuccess() {

                    }
                });
    }

    public static void addConversation(List<BeldaRoConversation> mConversationlist) {
        // A null or empty list does nothing.
        if (mConversationlist != null && mConversationlist.size() > 0) {
            for (BeldaRoConversation conversation : mConversationlist
                    ) {
                addConversation(conversation);
            }
        }
    }
}
