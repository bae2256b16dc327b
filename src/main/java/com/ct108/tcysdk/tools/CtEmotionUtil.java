package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * 把文本中的表情代码换成表情图片
 */
public class CtEmotionUtil {

    private static final float EMOTION_SIZE_DP = 20;

    public static SpannableString getEmotionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        int size = Tools.dip2px(context, EMOTION_SIZE_DP);
        String[] codes = TypeAnalysisHelper.emotion_String;
        for (int i = 0; i < codes.length; i++) {
            int id = Tools.getIdByName(context, "drawable", "tcy_emotion_" + i);
            if (id == 0) {
                continue;
            }
            int start = text.indexOf(codes[i]);
            while (start >= 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), start, start + codes[i].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(codes[i], start + codes[i].length());
            }
        }
        return spannable;
    }
}
