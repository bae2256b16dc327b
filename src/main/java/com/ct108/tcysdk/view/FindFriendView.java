package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

/**
 * 查找好友的结果
 *
 */
public interface FindFriendView {

    void onFriendFinded(String msg, ArrayList<SearchUserData> friends);
}
