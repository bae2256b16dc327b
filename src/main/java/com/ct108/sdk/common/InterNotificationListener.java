package com.ct108.sdk.common;

import android.content.Intent;

public interface InterNotificationListener {
    void onReceiveNotification(Intent intent);
}
