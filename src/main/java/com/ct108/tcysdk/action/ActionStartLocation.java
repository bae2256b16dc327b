/*
 * Starts location through the LBS component. On success it fires a broadcast and, if the reply
 * carries UserPoiInfo, stores it as the current user's position in GlobalData. Failures are
 * dropped, since there is no listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

/**
 * 开始定位的操作类
 */
public class ActionStartLocation implements LBSListener {
    /**
     * 开始定位接口
     */
    public void startLocation() {
        LBS.getInstance().startLocation(this);
    }

    @Override
    public void onActionCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
        if (succeed) {
            TcysdkListenerWrapper.getInstance().onCallback(10, null, null);
            // The position is stored after the broadcast has been dispatched.
            if (data.containsKey("UserPoiInfo"))
                GlobalData.getInstance().setMyPositionData((PositionData) data.get("UserPoiInfo"));
        }
    }
}
