/*
 * Supplies the friend list held in memory to callers that depend only on this interface.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public interface FriendsListModel {

    ArrayList<FriendData> loadFriendListFromMemory();

}
