package com.beldaro.chat.callback;

import java.util.List;

/**
 * Notified of contact list changes and friend requests. Additions and deletions arrive as lists of
 * user names.
 */
public interface ContactChangeCallBack {
	/**
     * 增加了联系人时回调此方法
     * @param usernames
     */
	public void onContactAdded(List<String> usernames);
    /**
     * 被删除时回调此方法
     * @param usernames
     */
	public void onContactDeleted(List<String> usernames);
    /**
     * 收到了对方的好友请求
     * @param username
     * @param reason
     */
	public void onContactInvited(String username, String reason);

    /**
     * 好友请求被同意
     * @param username
     */
	public void onContactAgreed(String username);

    /**
     * 好友请求被拒绝
     * @param username
     */
	public void onContactRefused(String username);
}
