/*
 * Static helpers that read and change the lists held by the GlobalData singleton and keep their
 * database tables in step. Entries are matched by the FriendId string, and methods taking an int
 * id compare against its decimal text. An add removes the first entry with the same FriendId and
 * inserts the new one at index 0, so newer entries come first. Writes go through
 * invitelistOperator or friendlistOperator, which GlobalData.initData creates. Read-state changes
 * on invite entries are mirrored in unReadInviteList. Several friend-state updates share the class
 * lock and change memory only.
 */
package com.ct108.tcysdk.data;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.database.FriendlistOperator;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.ArrayList;

public class GlobalDataOperator {


    /**
     * Linear scan that stops at the first match; a null list yields false.
     */
    public static boolean isInInviteList(String friendid) {
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(friendid)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Both id and TimeSpan must match, so an entry with id "5" and another TimeSpan still gives
     * false for ("5", the new TimeSpan).
     */
    public static boolean isInviteListData(String friendid, String TimeSpan) {
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(friendid)
                        && GlobalData.getInstance().invitelist.get(i).TimeSpan.equals(TimeSpan)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 添加邀请数据
     */
    public static void addInviteData(InviteFriendData data) {
        // Example: list [A, B] and a new B give [B', A] after the removal and the insert at index
        // 0; only the first same-id entry is removed.
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(data.FriendId)) {
                    GlobalData.getInstance().invitelist.remove(i);
                    break;
                }
            }
        } else {
            GlobalData.getInstance().invitelist = new ArrayList<InviteFriendData>();
        }

        GlobalData.getInstance().invitelist.add(0, data);
        LogTcy.LogW("GlobalDataOperator.addInviteData data.isRead:" + data.isRead + "   data.Friend:" + data.FriendId);
        // The same operator call saves changed entries in the update methods below.
        GlobalData.getInstance().invitelistOperator.addInviteFriendData(data);
    }

    /**
     * 删除邀请列表的数据
     */
    public static void deleteInviteData(String friendid) {
        // The database delete runs whether or not a memory entry matched, and a null list is
        // replaced by an empty one.
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(friendid)) {
                    GlobalData.getInstance().invitelist.remove(i);
                    break;
                }
            }
        } else {
            GlobalData.getInstance().invitelist = new ArrayList<InviteFriendData>();
        }
        GlobalData.getInstance().invitelistOperator.delete(friendid);
    }

    /**
     * 更新邀请列表的数据
     */
    public static void updateInviteData(String friendid, String state) {
        // Only State is changed; with no matching entry nothing is saved and no entry is created.
        if (GlobalData.getInstance().invitelist != null) {
            InviteFriendData data = null;
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(friendid)) {
                    data = GlobalData.getInstance().invitelist.get(i);
                    break;
                }
            }
            if (data != null) {
                data.State = state;
                LogTcy.LogW("GlobalDataOperator.updateInviteData data.isRead:" + data.isRead + "   data.Friend:" + data.FriendId);
                GlobalData.getInstance().invitelistOperator.addInviteFriendData(data);
            }
        }

    }

    /**
     * 自己删除好友,即自己主动删除 不是自己主动删除得用deleteFriendByOtherPeople
     */
    public static void deleteFriend(String friendid) {
        // When friendlist is null the database delete is skipped too.
        if (GlobalData.getInstance().friendlist != null) {
            for (int i = 0; i < GlobalData.getInstance().friendlist.size(); i++) {
                if (GlobalData.getInstance().friendlist.get(i).FriendId.equals(friendid)) {
                    GlobalData.getInstance().friendlist.remove(i);
                    break;
                }
            }

            GlobalData.getInstance().friendlistOperator.delete(friendid);
        }
    }

    /**
     * 被其他人删除好友，显示删除状态,不是自己主动删除得
     */
    public static void deleteFriendByOtherPeople(String friendid) {
        // The entry stays in the list, marked isDeleted, so the removal can be shown; the flag is
        // saved through addFriendData.
        if (GlobalData.getInstance().friendlist != null) {
            FriendData data = null;
            for (int i = 0; i < GlobalData.getInstance().friendlist.size(); i++) {
                if (GlobalData.getInstance().friendlist.get(i).FriendId.equals(friendid)) {
                    data = GlobalData.getInstance().friendlist.get(i);
                    break;
                }
            }
            if (data != null) {
                data.isDeleted = true;
                GlobalData.getInstance().friendlistOperator.addFriendData(data);
            }
        }
    }

    /**
     * 更新好友在线状态
     */
    public synchronized static void updateFriendState(int friendid, int state, String onappname, String gameCode) {
        // Changes memory only, nothing is written to the database; the class lock is shared with
        // the other synchronized methods here.
        FriendData data = getFriendData(friendid);
        if (data != null) {
            data.State = state;
            data.setOnAppName(onappname);
            data.GameCode = gameCode;
        }
    }

    /**
     * The int id is turned into text, so 123 matches FriendId "123".
     */
    private static FriendData getFriendData(int friendid) {
        if (GlobalData.getInstance().friendlist != null) {
            for (int i = 0; i < GlobalData.getInstance().friendlist.size(); i++) {
                if (GlobalData.getInstance().friendlist.get(i).FriendId.equals("" + friendid)) {
                    return GlobalData.getInstance().friendlist.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Updates the app name and game code but leaves State unchanged.
     */
    public synchronized static void updateGameFriendState(int friendid, String onappname, String gameCode) {
        FriendData data = getFriendData(friendid);
        if (data == null) {
            return;
        }
        data.setOnAppName(onappname);
        data.GameCode = gameCode;
    }

    /**
     * Returns true only on a real change: a stored state of 1 and a new state of 1 give false.
     * Going offline also clears app name and game code, in memory only.
     */
    public synchronized static boolean updateFriendState(int friendid, int state) {
        boolean has_update = false;
        if (GlobalData.getInstance().friendlist != null) {
            FriendData data = getFriendData(friendid);
            if (data != null && data.State != state) {
                data.State = state;
                has_update = true;
                if (state == FriendData.STATE_OFFLINE) {
                    data.setOnAppName("");
                    data.GameCode = "";
                }
            }
        }
        return has_update;
    }

    /**
     * 更新好友的备注信息
     */
    public static void updateFriendRemark(int friendid, String remark) {
        // Unlike the state updates, the new remark is saved to the database.
        if (GlobalData.getInstance().friendlist != null) {
            FriendData data = null;
            for (int i = 0; i < GlobalData.getInstance().friendlist.size(); i++) {
                if (GlobalData.getInstance().friendlist.get(i).FriendId.equals("" + friendid)) {
                    data = GlobalData.getInstance().friendlist.get(i);
                    break;
                }
            }
            if (data != null) {
                data.Remark = remark;
                GlobalData.getInstance().friendlistOperator.addFriendData(data);
            }
        }
    }

    /**
     * 添加好友的关系数据
     */
    public static void addFriendData(FriendData data) {
        // Locks the class object, the same lock the synchronized static methods use.
        synchronized (GlobalDataOperator.class) {
            if (GlobalData.getInstance().friendlist != null) {
                for (int i = 0; i < GlobalData.getInstance().friendlist.size(); i++) {
                    if (GlobalData.getInstance().friendlist.get(i).FriendId.equals(data.FriendId)) {
                        GlobalData.getInstance().friendlist.remove(i);
                        break;
                    }
                }
            } else {
                GlobalData.getInstance().friendlist = new ArrayList<FriendData>();
            }

            GlobalData.getInstance().friendlist.add(0, data);

            GlobalData.getInstance().friendlistOperator.addFriendData(data);


        }

    }

    /**
     * 更新邀请列表中好友的头像信息
     */
    public static void refreshInviteListPortraitData(FriendData friendData) {
        // Copies name, sex and portrait fields into the first invite entry with the same id and
        // saves it; the friend list is not touched.
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                InviteFriendData newdata = GlobalData.getInstance().invitelist.get(i);
                if (newdata.FriendId.equals(friendData.FriendId)) {
                    newdata.FriendName = friendData.FriendName;
                    newdata.PortraitStatus = friendData.PortraitStatus;
                    newdata.PortraitUrl = friendData.PortraitUrl;
                    newdata.Sex = friendData.Sex;
                    GlobalData.getInstance().invitelistOperator.addInviteFriendData(newdata);
                    break;
                }
            }
        }
    }


    /**
     * 将邀请列表中的未读数据改为已读
     */
    public static void makeInviteListRead() {
        // Each unread entry is marked read and saved, and the unread list is cleared, so
        // unReadInviteList must exist whenever invitelist does.
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).isRead == 0) {

                    GlobalData.getInstance().invitelist.get(i).isRead = 1;
                    GlobalData.getInstance().invitelistOperator.addInviteFriendData(GlobalData.getInstance().invitelist.get(i));
                }
            }
            GlobalData.getInstance().unReadInviteList.clear();
        }

    }

    /**
     * 将邀请列表中的特定数据改为已读
     */
    public static void makeSpecialInviteListRead(String friendID) {

        if (GlobalData.getInstance().invitelist != null) {
            // No break here, so every entry with this id is marked read and saved, not just the
            // first.
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId
                        .equals(friendID)) {
                    GlobalData.getInstance().invitelist.get(i).isRead = 1;
                    GlobalData.getInstance().invitelistOperator
                            .addInviteFriendData(GlobalData.getInstance().invitelist.get(i));
                }
            }
            removeSpecialInvite(friendID);
        }

    }

    public static void removeSpecialInvite(String friendID) {

        // Removes only the first entry with this id.
        if (GlobalData.getInstance().unReadInviteList.size() != 0) {
            for (int i = 0; i < GlobalData.getInstance().unReadInviteList.size(); i++) {
                if (GlobalData.getInstance().unReadInviteList.get(i).FriendId.equals(friendID)) {
                    GlobalData.getInstance().unReadInviteList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 使用ID来获取邀请列表中的好友关系数据
     */
    public static InviteFriendData getInviteFriendData(String FriendID) {

        new FriendData();
        // Returns the live list element, so changing it changes the shared invite list.
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).FriendId.equals(FriendID)) {
                    return GlobalData.getInstance().invitelist.get(i);
                }
            }

            return null;
        } else {
            return null;
        }

    }


    /**
     * 添加未读数据到列表
     */
    public static void addUnreadInviteFriendData(InviteFriendData inviteFriendData) {

        // Keeps one entry per FriendId with the newest first; invitelist and the database are not
        // changed.
        for (int i = 0; i < GlobalData.getInstance().unReadInviteList.size(); i++) {
            if (GlobalData.getInstance().unReadInviteList.get(i).FriendId
                    .equals(inviteFriendData.FriendId)) {
                GlobalData.getInstance().unReadInviteList.remove(i);
                break;
            }
        }
        GlobalData.getInstance().unReadInviteList.add(0, inviteFriendData);
    }

    /**
     * 还原好友列表，重建内存中的列表和数据库
     */
    public static void restoreFriendsList(ArrayList<FriendData> newlist) {
        // The list and database are rebuilt from newlist: after the database is deleted a new
        // operator is created, and each friend is saved and appended in the given order, without
        // the same-id removal addFriendData does. Each friend also refreshes the matching invite
        // entry's portrait, so an empty newlist leaves both empty.
        GlobalData.getInstance().friendlist = new ArrayList<FriendData>();
        GlobalData.getInstance().friendlistOperator.deleteFriendDatabase();
        GlobalData.getInstance().friendlistOperator = new FriendlistOperator(Tcysdk.getInstance().getContext());
        for (int i = 0; i < newlist.size(); i++) {
            FriendData data = newlist.get(i);
            refreshInviteListPortraitData(newlist.get(i));
            GlobalData.getInstance().friendlistOperator.addFriendData(data);
            GlobalData.getInstance().friendlist.add(data);
        }
    }


    public static void initUnreadInviteList() {

        // A new list on each call, holding the same objects as invitelist for every entry with
        // isRead == 0.
        GlobalData.getInstance().unReadInviteList = new ArrayList<InviteFriendData>();
        if (GlobalData.getInstance().invitelist != null) {
            for (int i = 0; i < GlobalData.getInstance().invitelist.size(); i++) {
                if (GlobalData.getInstance().invitelist.get(i).isRead == 0) {
                    GlobalData.getInstance().unReadInviteList.add(GlobalData.getInstance().invitelist.get(i));
                }
            }
        }

    }

    public static void openNewDialog(DialogBase tempdialog) {
        // Requires initData to have created dialogBaseList.
        GlobalData.getInstance().dialogBaseList.add(tempdialog);
    }

    public static void closeDialog(DialogBase tempdialog) {
        // Removes the first list element equal to tempdialog.
        GlobalData.getInstance().dialogBaseList.remove(tempdialog);
    }

    public static void closeAllDialog() {
        // Only empties the tracking list; the dialogs themselves are not touched.
        GlobalData.getInstance().dialogBaseList.clear();
    }

}
