/*
 * Reads the user's own position from GlobalData and fetches a friend's position with a new
 * ActionGetUserPosition. It converts the action's map result into the nested listener's success
 * flag and PositionData.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetUserPosition;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

public class LbsModelImpl implements LbsModel {

    @Override
    public PositionData loadMyPositionDataFromMemory() {
        return GlobalData.getInstance().getMyPositionData();
    }

    @Override
    public void getPositionDataByUserID(int friendID, final getPositionDataByUserIDListener listener) {

        ActionGetUserPosition actionGetUserPosition = new ActionGetUserPosition(new OnActionGetListener() {
            @Override
            public void onActionGetCompleted(boolean success, String errMsg, HashMap<String, Object> result) {
                if (success) {
                    // On success the position is read from key "UserPoiInfo"; if that key is
                    // absent the listener still gets true, but with a null position.
                    PositionData pd = (PositionData) result.get("UserPoiInfo");
                    listener.getCompletely(true, pd);
                }else{
                 // get UserPosition failed
                    listener.getCompletely(false,null);
                }
            }
        });
        actionGetUserPosition.getUserPosition(friendID);

    }

    /**
     * Callback for getPositionDataByUserID; positionData is null whenever isSuccess is false.
     */
    public static interface getPositionDataByUserIDListener {
        void getCompletely(boolean isSuccess, PositionData positionData);
    }
}
