package com.ct108.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.msdk.MsdkPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CT108SDKManagerTest {

    @Test
    public void initializeSdkRunsOnTheShippedConfiguration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CT108SDKManager sdk = CT108SDKManager.getInstance();

        sdk.initializeSDK(context);

        assertTrue(sdk.getPlugin() instanceof MsdkPlugin);
        assertEquals("1881234", sdk.getAppInfo().getAppId());
        assertEquals(6, sdk.getAppInfo().getGroupId());
        assertEquals("https://sdk.vendor-sdk.example/", RequestManager.getInstance().getSdkBaseUrl());
        assertEquals("com.ct108.sdk.msdk.MsdkPluginActivity", ChannelConfigHelper.getInstance().getPluginActivity());
        assertEquals("1105000000;wx00000000000000", ChannelConfigHelper.getInstance().getAppId());
        sdk.getConfigurator().getChannelInfo().put("userparams", new JSONObject().put("from", "a b&c=d"));
        assertEquals("&from=a+b%26c%3Dd", ChannelConfigHelper.getInstance().getUserParams()); // joins the login query

        // the SDK receiver is registered: a notification on the SDK's bus reaches the endpoint's listener
        final Intent[] received = new Intent[1];
        CT108SDKReceiver.getInstance().setSignInNotificationListener(new InterNotificationListener() {
            @Override
            public void onReceiveNotification(Intent intent) {
                received[0] = intent;
            }
        });
        Intent notification = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        notification.putExtra(CT108SDKManager.SDK_ENDPOINT_NOTIFICATION_KEY, "Login/ReCheck");
        LocalBroadcastManager.getInstance(context).sendBroadcast(notification);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received[0]);
    }
}
