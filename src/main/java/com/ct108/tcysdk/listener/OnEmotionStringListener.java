package com.ct108.tcysdk.listener;

import android.text.SpannableString;

public interface OnEmotionStringListener {
    void onEmotionStringLoaded(SpannableString spStr);
}
