/*
 * Reads each field from GlobalData's user basic info on every call, so nothing is cached here and
 * later changes to that object show at once. Each getter requires getUserBasicInfo to return a
 * non-null object.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;

public class UserModelImpl implements UserModel{

    @Override
    public int getAppID() {
        return GlobalData.getInstance().getUserBasicInfo().getAppID();
    }

    @Override
    public int getUserID() {
        return GlobalData.getInstance().getUserBasicInfo().getUserID();
    }

    @Override
    public String getUserName() {
        return GlobalData.getInstance().getUserBasicInfo().getUserName();
    }

    @Override
    public int getSex() {
        return GlobalData.getInstance().getUserBasicInfo().getSex();
    }

    @Override
    public String getAccessToken() {
        return GlobalData.getInstance().getUserBasicInfo().getAccessToken();
    }

    @Override
    public String getAuthorization() {
        return GlobalData.getInstance().getUserBasicInfo().getAuthorization();
    }
}
