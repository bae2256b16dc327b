/*
 * Holds the SDK's shared session state in one lazily created object: login and fetch flags, the
 * friend and invite lists loaded from their database operators, the unread invite subset and the
 * list of open dialogs. initData must run before the operator-backed lists, unReadInviteList or
 * dialogBaseList are used. It resets the fetch flags, reloads both lists from storage, then either
 * starts SNS login or reports success, and restarts a timer. The timer calls getAllData at once
 * and then every 20 seconds, requesting each part whose flag is still false, so refreshData's flag
 * reset makes the next tick fetch again.
 */
package com.ct108.tcysdk.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetFriendsList;
import com.ct108.tcysdk.action.ActionGetInviteList;
import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.UserBasicInfo;
import com.ct108.tcysdk.database.FriendlistOperator;
import com.ct108.tcysdk.database.InvitelistOperator;
import com.ct108.tcysdk.database.RecentlyInfoOperator;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.tools.FileLog;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.PositionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GlobalData {
    /**
     * Its user id is compared with the SNS user in initData to detect an account switch.
     */
    private UserBasicInfo userBasicInfo = new UserBasicInfo(); //用户的基本信息

    public boolean islogined = false; //是否登录成功
    public boolean issnslogined = false;//sns是否登录成功
    public boolean isgotfriendlist = false;//是否成功获取好友列表
    public boolean isgotinvitelist = false;//是否成功获取邀请列表
    public boolean isloadsnsconversation = false;//是否已经加载过会话
    public boolean isgotpotraitinfo = false;//是否获取到自己的头像信息

    public FriendlistOperator friendlistOperator;
    public InvitelistOperator invitelistOperator;
    public RecentlyInfoOperator recentlyInfoOperator;
    public ArrayList<FriendData> friendlist = new ArrayList<FriendData>();
    /**
     * Null until initData loads it, or until an add or delete in GlobalDataOperator creates it, so
     * readers check for null.
     */
    public ArrayList<InviteFriendData> invitelist; //邀请列表
    /**
     * Subset of invitelist entries with isRead == 0, sharing the same objects; GlobalDataOperator
     * keeps it in step when entries are read.
     */
    public ArrayList<InviteFriendData> unReadInviteList;  //未读邀请列表

    public int PendingAuditShow = PortraitData.PEDINGAUDITSHOW;
    public JSONObject configTcysdkinGame;//tcysdk提供到各个游戏里面的可选设置参数

    public int numSDKDialog = 0;//tcysdk弹窗的数量

    /**
     * Created by initData, so the dialog helpers in GlobalDataOperator need initData to have run
     * first.
     */
    public List<DialogBase> dialogBaseList;//用来管理所有开启的窗口

    public String recommendInfoPath;

    public boolean isgetFriendAgreeMsgAndgetFirstMsg = false;
    /**
     * Static, so a single periodic fetch schedule exists however the object is reached.
     */
    private static Timer timer;


    public static GlobalData instance;//定义一个静态的对象

    /**
     * The object is created on the first call and reused afterwards; the timer task reads the
     * public instance field directly.
     */
    public static GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData(); //当第一次用到类的实例时，再建立其唯一的实例，也延迟初始化的好处
        }
        return instance;
    }

    public static final String IS_NOT_FRIEND_STRING = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。";
    public static final String IS_NOT_FRIEND_STRING_SHOW = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。";

    public UserBasicInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    /**
     * 获取邀请列表
     */
    public ArrayList<InviteFriendData> getInviteList() {
        return invitelist;
    }

    /**
     * 获取好友列表
     */
    public ArrayList<FriendData> getFriendList() {
        return friendlist;
    }

    /**
     * 设置自己的头像信息
     */
    public void setMyPortraitData(PortraitData data) {
        // Position and portrait are stored in UserDataCenter, not in this object.
        UserDataCenter.getInstance().setPortraitData(data);
    }

    /**
     * 获取自己的头像信息
     */
    public PortraitData getMyPortraitData() {
        return UserDataCenter.getInstance().getPortraitData();

    }

    /**
     * 获取待审核展示类型
     */
    public int getPendingAuditShow() {
        return PendingAuditShow;
    }

    /**
     * 设置自己的当前位置信息
     */
    public void setMyPositionData(PositionData positionData) {
        UserDataCenter.getInstance().setPositionData(positionData);
    }

    /**
     * 获取自己的当前位置信息
     */
    public PositionData getMyPositionData() {
        return UserDataCenter.getInstance().getPositionData();
    }

    @SuppressLint("UseSparseArrays")
    public void initData(Context context) {
        FileLog.writeLog("GlobalData:initData:" + BeldaRoUser.getInstance().getCurrentUserId());
        if (BeldaRoUser.getInstance().getCurrentUserId() != null) {
            // A different SNS user id than the stored one means another account, so the SNS login
            // flag is cleared to force SnsLogin below; a null SNS id leaves the flag as it is.
            if (!BeldaRoUser.getInstance().getCurrentUserId().equals("" + getInstance().getUserBasicInfo().getUserID())) {
                issnslogined = false;
            }
        }
        // Cleared so the timer's first, immediate tick requests every part again.
        isgotfriendlist = false;
        isgotinvitelist = false;
        isloadsnsconversation = false;
        isgotpotraitinfo = false;

        // Both operators are recreated on each call and the lists replaced with what the database
        // holds.
        friendlistOperator = new FriendlistOperator(context);
        friendlist = friendlistOperator.getAllFriendData();
        invitelistOperator = new InvitelistOperator(context);
        invitelist = invitelistOperator.getAllInviteFriendData();
        unReadInviteList = new ArrayList<InviteFriendData>();
        // Must follow the invitelist load, because it fills the unread list from it.
        GlobalDataOperator.initUnreadInviteList();

        if (!issnslogined) {
            FileLog.writeLog("GlobalData:initData:SnsBase.getInstance().SnsLogin()");
            SnsBase.getInstance().SnsLogin();
        } else {
            FileLog.writeLog("login success");
            TcysdkListenerWrapper.getInstance().onCallback(1, "登陆成功", null);
        }
        // Any running timer is cancelled before a new one starts, so repeated initData calls never
        // leave two schedules fetching.
        if (timer == null) {
            newTimer();
        } else {
            cancelTimer();
            newTimer();
        }
        // Unlike the other two operators, this one is created only once and kept across calls.
        if (recentlyInfoOperator == null) {
            recentlyInfoOperator = new RecentlyInfoOperator(context);
        }

        // A new empty list drops every dialog tracked before this call.
        dialogBaseList = new ArrayList<DialogBase>();
    }

    private void newTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, through the static instance rather
                // than the enclosing object.
                GlobalData.instance.getAllData();
            }
        }, 0, 20 * 1000);
    }


    /**
     * Each check is independent, so a tick may send several requests; conversations load only once
     * SNS login is flagged.
     */
    private void getAllData() {
        LogTcy.LogD("isgotfriendlist=" + isgotfriendlist + ",isgotinvitelist=" + isgotinvitelist + ",issnslogined="
                + issnslogined);
        if (!isgotfriendlist) {
            new ActionGetFriendsList().getAllFriends();
        }
        if (!isgotinvitelist) {
            new ActionGetInviteList().getInviteList();
        }
        if (issnslogined && !isloadsnsconversation) {
            SnsBase.getInstance().loadAllConversation();
        }
        if (!isgotpotraitinfo) {
            new ActionGetPortraitInfo().getPortraitInfo(null);
        }
    }

    /**
     * Only the friend and invite flags are reset; conversation and portrait data are not fetched
     * again.
     */
    public void refreshData() {
        isgotfriendlist = false;
        isgotinvitelist = false;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Set to null so initData sees no timer and starts a fresh one.
            timer = null;
        }
    }

    public void closeDB() {
        // Each operator is checked because it exists only after initData has run.
        if (friendlistOperator != null) {
            friendlistOperator.closeDB();
        }
        if (invitelistOperator != null) {
            invitelistOperator.closeDB();
        }
        if (recentlyInfoOperator != null) {
            recentlyInfoOperator.closeDB();
        }
    }

    public ArrayList<InviteFriendData> getUnreadedInviteList() {
        return unReadInviteList;
    }
}
