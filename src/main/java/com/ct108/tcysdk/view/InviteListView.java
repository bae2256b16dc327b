package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.ArrayList;

/**
 * 获取邀请好友数量,和邀请好友列表
 *
 */
public interface InviteListView {

    /**
     * 获取未读的邀请信息数量
     *
     * @param count 数量
     */
    void refreshUnreadInviteCount(int count);

    /**
     * 获取邀请好友列表
     *
     * @param list 邀请好友列表
     */
    void onInviteListLoaded(ArrayList<InviteFriendData> list);
}
