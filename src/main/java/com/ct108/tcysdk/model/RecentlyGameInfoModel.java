/*
 * A friend's recently played games, fetched from the server through a listener or read
 * synchronously from local data.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

public interface RecentlyGameInfoModel {

    void loadRecentlyGameInfoFromServer(int friendID, final RecentlyGameInfoModelImpl.getRecentlyGameInfoListener listener);

    ArrayList<RecentlyGameData> loadRecentlyGameInfoFromLocal(int friendID);
}
