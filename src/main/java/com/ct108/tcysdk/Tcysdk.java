package com.ct108.tcysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.action.ActionGetSensitiveWord;
import com.ct108.tcysdk.action.ActionStartLocation;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.dialog.WindowDialogAddFriend;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.ProtocalKey;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TestClipBoard;
import com.beldaro.chat.BeldaRoConversation;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友/聊天模块（tcysdk）对外的入口
 */
public class Tcysdk {

    private static Tcysdk instance;

    /** 游戏实现的方法（邀请、进房间），由 FriendWrapper 设置 */
    public TcysdkGameMethod tcysdkGameMethod;

    private Context context;
    private Context topContext;
    private boolean needFloatingWindow = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized Tcysdk getInstance() {
        if (instance == null) {
            instance = new Tcysdk();
        }
        return instance;
    }

    /**
     * 初始化：保存上下文，初始化 IM、定位和分享模块
     */
    public void init(Context ctx, TcysdkListener listener) {
        topContext = ctx;
        context = ctx.getApplicationContext();
        TcysdkListenerWrapper.getInstance().addListener(listener);
        SnsBase.getInstance().initSns(context);
        LBS.getInstance().init(context);
        CtShareSDK.init(context);
    }

    /**
     * 游戏里的可选设置：推荐好友文件的路径和 tcysdk 配置（JSON）
     */
    public void initTcysdkinGame(HashMap<String, Object> data) {
        GlobalData globalData = GlobalData.getInstance();
        Object path = data.get(ProtocalKey.RecommendInfoPath);
        globalData.recommendInfoPath = path == null ? null : path.toString();
        Object config = data.get(ProtocalKey.CONFIG_TCYSDKINGAME);
        if (config instanceof JSONObject) {
            globalData.configTcysdkinGame = (JSONObject) config;
        } else if (config != null && config.toString().length() > 0) {
            try {
                globalData.configTcysdkinGame = new JSONObject(config.toString());
            } catch (JSONException e) {
                LogTcy.LogD("configTcysdkinGame: " + e.getMessage());
            }
        }
    }

    public void login(Context ctx, TcysdkListener listener) {
        login(ctx, listener, true);
    }

    /**
     * 登录：加载数据、IM 登录、定位、敏感词，显示悬浮窗
     */
    public void login(Context ctx, TcysdkListener listener, boolean isNeedFloatingWindow) {
        topContext = ctx;
        needFloatingWindow = isNeedFloatingWindow;
        TcysdkListenerWrapper.getInstance().addListener(listener);
        GlobalData.getInstance().islogined = true;
        GlobalData.getInstance().initData(context);
        new ActionStartLocation().startLocation();
        new ActionGetSensitiveWord().getSensitiveWord();
        if (needFloatingWindow) {
            FloatingWindow.getInstance().showFloatingWindow();
        }
    }

    public void onResume(Context ctx) {
        topContext = ctx;
        if (!GlobalData.getInstance().islogined) {
            return;
        }
        if (needFloatingWindow && !isTcysdkOpen()) {
            FloatingWindow.getInstance().showFloatingWindow();
        }
        new TestClipBoard(ctx).showAddCopyFriend();
    }

    public void onDestroy(Context ctx) {
        FloatingWindow.onDestroy(ctx);
        if (ctx == topContext) {
            GlobalData.getInstance().cancelTimer();
            GlobalData.getInstance().closeDB();
            SnsBase.getInstance().logOut(false);
            topContext = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("requestCode", requestCode);
        ht.put("resultCode", resultCode);
        if (data != null) {
            ht.put("Intent", data);
        }
        TcysdkListenerWrapper.getInstance().onCallback(18, null, ht);
    }

    /** 打开好友主界面（消息页） */
    public void showChatDialogMain() {
        showDialogMain(0);
    }

    /** 打开好友主界面（好友页） */
    public void showFriendListDialog() {
        showDialogMain(1);
    }

    private void showDialogMain(int tab) {
        if (GlobalData.getInstance().dialogBaseList == null) {
            LogTcy.LogD("tcysdk is not logined");
            return;
        }
        FloatingWindow.hideRedCircle();
        new DialogMain(tab).show(true);
    }

    public void addFriend(int friendid, String source) {
        new WindowDialogAddFriend(friendid, source).show();
    }

    private FriendData getFriendData(int friendid) {
        return getFriendData(String.valueOf(friendid));
    }

    private FriendData getFriendData(String id) {
        for (FriendData data : GlobalData.getInstance().getFriendList()) {
            if (id.equals(data.FriendId)) {
                return data;
            }
        }
        return null;
    }

    public boolean isFriend(int friendid) {
        FriendData data = getFriendData(friendid);
        return data != null && !data.isDeleted;
    }

    public boolean isDeleteFriend(int friendid) {
        FriendData data = getFriendData(friendid);
        return data != null && data.isDeleted;
    }

    public String getRemark(int friendid) {
        FriendData data = getFriendData(friendid);
        return data == null ? null : data.Remark;
    }

    public void getPortraitInfo(MCallBack callBack) {
        new ActionGetPortraitInfo().getPortraitInfo(callBack);
    }

    public void getPortraitInfoByUserID(int[] userids, MCallBack callBack) {
        new ActionGetPortraitInfo().getPortraitInfoByUserID(userids, callBack);
    }

    public PositionData getPositionInfo() {
        return GlobalData.getInstance().getMyPositionData();
    }

    public void setUserName(String username) {
        ProfileManager.getInstance().getUserProfile().setNickName(username);
    }

    public void setUserSex(int sex) {
        ProfileManager.getInstance().getUserProfile().setGender(sex);
    }

    /** 好友会话中未读消息的总数 */
    public int getUnreadMsgCount() {
        int count = 0;
        if (!GlobalData.getInstance().issnslogined) {
            return count;
        }
        List<BeldaRoConversation> conversations = SnsBase.getInstance().getAllConversation();
        if (conversations != null) {
            for (BeldaRoConversation conversation : conversations) {
                if (getFriendData(conversation.getConversationName()) != null) {
                    count += conversation.getUnreadMsgCount();
                }
            }
        }
        return count;
    }

    /** 未读消息数和未读好友申请数（JSON） */
    public String getAllUnreadMsgInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(ProtocalKey.UNREADMESSAGESCOUNT, getUnreadMsgCount());
            List<?> unread = GlobalData.getInstance().getUnreadedInviteList();
            json.put(ProtocalKey.UNREADINVITECOUNT, unread == null ? 0 : unread.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public Context getContext() {
        return context;
    }

    public Context getTopContext() {
        return topContext;
    }

    public boolean getDebug() {
        return CT108SDKManager.getInstance().getConfigurator().isDev();
    }

    public boolean isNeedFloatingWindow() {
        return needFloatingWindow;
    }

    /** 游戏配置 isNeedWindowsDialog 为 false/0 时不显示 tcysdk 的弹窗和悬浮窗 */
    public boolean needUI() {
        JSONObject config = GlobalData.getInstance().configTcysdkinGame;
        if (config == null || !config.has(ProtocalKey.ISNEEDWINDOWSDIALOG)) {
            return true;
        }
        String value = config.optString(ProtocalKey.ISNEEDWINDOWSDIALOG);
        return !(value.equals("0") || value.equalsIgnoreCase("false"));
    }

    public boolean isTcysdkOpen() {
        return GlobalData.getInstance().numSDKDialog > 0;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (topContext instanceof Activity) {
            ((Activity) topContext).runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }
}
