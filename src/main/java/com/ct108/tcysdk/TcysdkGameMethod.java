package com.ct108.tcysdk;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

/**
 * 由游戏实现的方法（邀请好友、进入房间、处理收到的邀请）
 */
public interface TcysdkGameMethod {
    void getMyRoomInfo(int userid, IInviteFriendCallback callBack);

    void enterRoomToPlay(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack);

    void isHallExcuteInviteMessage(PlayerInfo roomInfo, IAgreeToBeInvitedCallback callBack);
}
