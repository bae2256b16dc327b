/*
 * Broadcast receiver that accepts any intent delivered to it and does nothing with it.
 */
package com.ct108.sdk.avatarUploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AvatarBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
