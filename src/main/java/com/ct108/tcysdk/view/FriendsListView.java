package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

/**
 * 加载好友列表
 *
 */
public interface FriendsListView {

    void onFriendListLoaded(ArrayList<FriendData> list);
}
