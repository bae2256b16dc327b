/*
 * Searches friends either in the in-memory friend list or through the inherited network search.
 * The local path scans GlobalData's friend list for an exact id or name match. It converts each
 * hit to SearchUserData and reports the list synchronously to the inherited listener under the key
 * "UserDataBySearch". The network path hands the text to searchFriend.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FindFriendModelImpl extends FindFriendModel{


    public FindFriendModelImpl(OnActionGetListener onActionGetListener) {
        super(onActionGetListener);
    }


    @Override
    public void getSerachFriendFromLocal(String searchText) {
        ArrayList<FriendData> friendDatas = GlobalData.getInstance().getFriendList();
        Iterator<FriendData> it = friendDatas.iterator();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        ArrayList<SearchUserData> list = new ArrayList<SearchUserData>();
        while (it.hasNext()) {
            FriendData friendData = it.next();
            // Matching is exact, case-sensitive equality on id or name, not a substring test;
            // searching "Tom" does not find "Tommy".
            if (friendData.FriendId.equals(searchText) || friendData.FriendName.equals(searchText)) {
                list.add(friendDatatoSearchUserData(friendData));
            }
        }
        hashMap.put("UserDataBySearch", list);
        // The local search always reports success with an empty error message, even when the list
        // is empty.
        listener.onActionGetCompleted(true, "", hashMap);
    }

    @Override
    public void getSerachFriendFromNet(String searchText) {
        searchFriend(searchText);
    }


    private SearchUserData friendDatatoSearchUserData(FriendData friendData) {
        SearchUserData searchUserData = new SearchUserData();

        searchUserData.FriendId = friendData.FriendId;
        searchUserData.FriendName = friendData.FriendName;
        // Converted entries are marked IsFriend false and time 0 whatever the source friend data
        // holds.
        searchUserData.IsFriend = false;
        searchUserData.setOnAppName(friendData.getOnAppName());
        searchUserData.PortraitStatus = friendData.PortraitStatus;
        searchUserData.PortraitUrl = friendData.PortraitUrl;
        searchUserData.Remark = friendData.Remark;
        searchUserData.Sex = friendData.Sex;
        searchUserData.State = friendData.State;
        searchUserData.time = 0;
        return searchUserData;
    }

}
