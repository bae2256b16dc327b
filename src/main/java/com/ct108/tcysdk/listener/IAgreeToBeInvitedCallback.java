package com.ct108.tcysdk.listener;

/**
 * 游戏处理邀请（进入房间、收到邀请）后的回调
 */
public interface IAgreeToBeInvitedCallback {
    void onAgreeToBeInvited(int errorCode, String errorInfo);
}
