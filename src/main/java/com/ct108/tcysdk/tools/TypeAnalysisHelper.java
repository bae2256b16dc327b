package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beldaro.chat.model.ChatMessage;

/**
 * 消息类型与表情的解析帮助类
 */
public class TypeAnalysisHelper {

    /** 整条消息为一个大表情时的前缀 */
    public static final String EMOTION_MESSAGE_PREFIX = "[tcysdk_emotion]";

    /** 表情栏第 i 个表情在文本中的代码，对应图片 tcy_emotion_i */
    public static final String[] emotion_String = new String[27];

    static {
        for (int i = 0; i < emotion_String.length; i++) {
            emotion_String[i] = "[tcy_em" + i + "]";
        }
    }

    /**
     * "[tcysdk_emotion]" 后面跟表情代码（或表情序号）的消息，返回该表情图片；否则返回 null
     */
    public static Drawable getEmotionImage(Context context, String text) {
        if (text == null || !text.startsWith(EMOTION_MESSAGE_PREFIX)) {
            return null;
        }
        String code = text.substring(EMOTION_MESSAGE_PREFIX.length()).trim();
        for (int i = 0; i < emotion_String.length; i++) {
            if (emotion_String[i].equals(code) || String.valueOf(i).equals(code)) {
                int id = Tools.getIdByName(context, "drawable", "tcy_emotion_" + i);
                return id == 0 ? null : context.getResources().getDrawable(id);
            }
        }
        return null;
    }

    public static boolean isAdmainMessage(ChatMessage message) {
        return com.beldaro.tools.TypeAnalysisHelper.isAdmainMessage(message);
    }

    public static ChatMessage chatMessageToAdminMessage(ChatMessage chatMessage) {
        return com.beldaro.tools.TypeAnalysisHelper.chatMessageToAdminMessage(chatMessage);
    }
}
