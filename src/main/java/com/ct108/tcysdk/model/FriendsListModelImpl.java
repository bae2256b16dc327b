/*
 * Returns whatever GlobalData's getFriendList returns, with no copying or filtering here.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public class FriendsListModelImpl implements FriendsListModel {

    @Override
    public ArrayList<FriendData> loadFriendListFromMemory() {
        return GlobalData.getInstance().getFriendList();
    }

}
