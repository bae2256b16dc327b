package com.ct108.tcysdk.listener;

import com.ct108.tcysdk.data.struct.PlayerInfo;

/**
 * 游戏返回自己房间信息（邀请好友）后的回调
 */
public interface IInviteFriendCallback {
    void onInviteFriend(PlayerInfo playerInfo);
}
