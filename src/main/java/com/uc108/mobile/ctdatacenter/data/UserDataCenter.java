/*
 * Wraps the user's profile and identity. Getters read from ProfileManager and IdentityManager,
 * while each setter first writes the profile and then broadcasts a numeric event through
 * UserDataChangeListenerWrapper. Writing before notifying means listeners that read back through
 * this class see the new value. The event numbers used here are 1 login, 2 user name, 3 sex, 4
 * birthday, 5 area, 11 portrait, 12 position and 13 registration. The instance keeps no fields, so
 * clear only drops the singleton reference.
 */
package com.uc108.mobile.ctdatacenter.data;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

public class UserDataCenter {

    private static UserDataCenter instance = null;

    private UserDataCenter() {

    }

    public static UserDataCenter getInstance()
    {
        if(instance == null)
        {
            instance = new UserDataCenter();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh instance; profile data lives in ProfileManager and is
     * left untouched.
     */
    public static void clear()
    {
        instance = null;
    }

    public void noticeLoginEvent()
    {
        // Only notifies listeners; no profile data changes here.
        UserDataChangeListenerWrapper.onEvent(1, null,null);
    }

    public void  setUserName(String userName)
    {
        ProfileManager.getInstance().getUserProfile().setUsername(userName);
        UserDataChangeListenerWrapper.onEvent(2,null,null);
    }

    public void  noticeRegisterEvent(RegisterType type, int userID)
    {
        // Listeners receive the user id under "UserID" and the RegisterType value under
        // "registerType"; this is the only event here that carries an extra map.
        HashMap<String,Object> map = new HashMap<>();
        map.put("UserID", userID);
        map.put("registerType", type);
        UserDataChangeListenerWrapper.onEvent(13, null,map);
    }

    public void  setSex(int sex)
    {
        ProfileManager.getInstance().getUserProfile().setGender(sex);
        UserDataChangeListenerWrapper.onEvent(3, null, null);
    }

    public void  setBirthday(String birthday)
    {
        ProfileManager.getInstance().getUserProfile().setBirthday(birthday);
        UserDataChangeListenerWrapper.onEvent(4, null, null);
    }

    public void setArea(UserArea area)
    {
        ProfileManager.getInstance().getUserProfile().setUserArea(area);
        UserDataChangeListenerWrapper.onEvent(5,null,null);
    }

    public void setPortraitData(PortraitData portraitData)
    {
        ProfileManager.getInstance().getSocialProfile().setPortraitData(portraitData);
        UserDataChangeListenerWrapper.onEvent(11,null,null);
    }

    public void setPositionData(PositionData positionData)
    {
        ProfileManager.getInstance().getSocialProfile().setPositionData(positionData);
        // positionData must not be null, because its province, city and district are read to
        // mirror the location into DataCenterHelper before the event fires.
        DataCenterHelper.getInstance().setLocation(new Location(positionData.ProvinceName, positionData.CityName, positionData.DistrictName));
        UserDataChangeListenerWrapper.onEvent(12,null,null);
    }

    public int getUserID()
    {
        return ProfileManager.getInstance().getUserProfile().getUserId();
    }

    public String getUserName()
    {
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    public String getNickName() {
        return ProfileManager.getInstance().getUserProfile().getNickName();
    }

    public int getSex()
    {
        return ProfileManager.getInstance().getUserProfile().getGender();
    }

    public String getBirthday()
    {
        return ProfileManager.getInstance().getUserProfile().getBirthday();
    }

    public UserArea getUserArea()
    {
        return ProfileManager.getInstance().getUserProfile().getUserArea();
    }

    public String getAccessToken()
    {
        // Comes from the identity store, not the profile, unlike most getters here.
        return IdentityManager.getInstance().getUserIdentity().getAccessToken();
    }


    public String getExpiredTimestamp(){
        return ProfileManager.getInstance().getUserProfile().getExpiredTimestamp();
    }

    public String getAccessTokenByGameID(int gameID)
    {
        // Asks the identity store for a token scoped to the given game id.
        return IdentityManager.getInstance().getUserIdentity().getAccessTokenByGameID(gameID);
    }

    public PortraitData getPortraitData()
    {
        return ProfileManager.getInstance().getSocialProfile().getPortraitData();
    }

    public PositionData getPositionData()
    {
        return ProfileManager.getInstance().getSocialProfile().getPositionData();
    }

    public String getAccount(){
        return ProfileManager.getInstance().getUserProfile().getAccount();
    }

    public String getDcUniqueCode(){
        return ProfileManager.getInstance().getUserProfile().getDcUniqueCode();
    }

}
