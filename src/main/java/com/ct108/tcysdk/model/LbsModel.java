/*
 * Location access: the user's own position read from memory, and a friend's position fetched
 * asynchronously through a listener.
 */
package com.ct108.tcysdk.model;

import com.uc108.mobile.lbs.PositionData;

public interface LbsModel {

    PositionData loadMyPositionDataFromMemory();

    void getPositionDataByUserID(int friendID, final LbsModelImpl.getPositionDataByUserIDListener listener);

}
