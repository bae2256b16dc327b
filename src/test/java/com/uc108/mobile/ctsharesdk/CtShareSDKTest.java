package com.uc108.mobile.ctsharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WeChatApp;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.wechat.CtWXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.plugin.GameTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtShareSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final CtShareListener listener = new CtShareListener() {
        public void onComplete(int action, HashMap<String, Object> args) { results.add("complete " + action + " " + args); }
        public void onCancel() { results.add("cancel"); }
        public void onError(int action, String msg) { results.add("error " + action + " " + msg); }
    };

    /** WeChat's user answers; WeChat starts the app's WXEntryActivity as the manifest declares it. */
    private void wechatAnswers(int errCode) {
        WeChatApp.userAnswers(errCode);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        Robolectric.buildActivity(CtWXEntryActivity.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webPageGoesToWeChatAndItsAnswerReachesTheListener() {
        GameTest.installWeChat();
        CtShareSDK.init(app);
        HashMap<Object, Object> content = new HashMap<>();
        content.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
        content.put(CtPlatform.TCY_SHARE_TITLE, "玩游戏");
        content.put(CtPlatform.TCY_SHARE_URL, "http://share.example/invite?data=1");
        CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, content, listener);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.pendingRequest();
        assertEquals("http://share.example/invite?data=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        wechatAnswers(BaseResp.ErrCode.ERR_OK);

        CtShareSDK.share(CtPlatform.TCY_WECHATMOMENTS_ID, false, content, listener);
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);

        CtShareSDK.share(9, false, content, listener);
        assertEquals("[complete 0 {Code=null}, cancel, error -1 不存在该分享方式]", results.toString());
    }
}
