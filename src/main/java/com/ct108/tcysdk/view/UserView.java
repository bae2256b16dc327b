package com.ct108.tcysdk.view;

/**
 * 用获取用户详细信息
 *
 */
public interface UserView {
}
