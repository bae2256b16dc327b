/*
 * Converts server JSON objects into the SDK's data structures: portraits, searched users,
 * invitations, friends and recently played games. Each converter creates its result first and
 * fills fields in order. A JSONException from a missing or mistyped key stops filling at that
 * field, but the partly filled object is still returned with later fields at their defaults. Only
 * toInviteFriendData consults stored state: it compares against the invitation already held for
 * the same friend so an older message cannot replace a newer one.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:json对象转到通用结构体
 * @Package: com.ct108.tcysdk.tools
 */
public class JSONObjectToDataStruct
{
    /**
     * @param jsonObject
     * @Title: toPortraitData
     * @Description:转化头像信息结构体
     */
    public static PortraitData toPortraitData(JSONObject jsonObject)
    {
        // Created before parsing, so callers get an object even when every key is absent.
        PortraitData portraitData = new PortraitData();
        try
        {
            // UserID, Status and FromAppID must be integers and UpdateTimestamp a long; a failure
            // in any of them skips every field after it.
            portraitData.userid = jsonObject.getInt("UserID");
            portraitData.portraitkey = Tools.getStringFromJason(jsonObject, "PortraitKey");
            portraitData.status = jsonObject.getInt("Status");
            portraitData.updatetimestamp = jsonObject.getLong("UpdateTimestamp");
            portraitData.fromappid = jsonObject.getInt("FromAppID");
            portraitData.portraiturl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return portraitData;

    }

    /**
     * @param jsonObject
     * @Title: toUserDataBySearch
     * @Description:将json对象装成网络搜索到的用户信息
     */
    public static SearchUserData toUserDataBySearch(JSONObject jsonObject)
    {
        // getInt, getBoolean and getString throw on absent keys, so a payload without Sex leaves
        // State, IsFriend, PortraitStatus and Way unset.
        SearchUserData userData = new SearchUserData();
        try
        {
            userData.PortraitUrl     = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            userData.FriendId        = Tools.getStringFromJason(jsonObject, "FriendId");
            userData.FriendName      = Tools.getStringFromJason(jsonObject, "FriendName");
            userData.Remark          = Tools.getStringFromJason(jsonObject, "Remark");
            userData.Sex             = jsonObject.getInt("Sex");
            userData.State           = jsonObject.getInt("State");
            // OnAppName goes through its setter instead of direct assignment.
            userData.setOnAppName(Tools.getStringFromJason(jsonObject, "OnAppName"));
            userData.IsFriend        = jsonObject.getBoolean("IsFriend");
            userData.PortraitStatus  = jsonObject.getInt("PortraitStatus");
            // Unlike the other text fields, Way is read directly with getString, which throws when
            // the key is absent.
            userData.way             = jsonObject.getString("Way");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return userData;

    }

    /**
     * @param jsonObject
     * @Title: toInviteFriendData
     * @Description:转化邀请信息
     */
    public static InviteFriendData toInviteFriendData(JSONObject jsonObject)
    {
        InviteFriendData inviteFriendData = new InviteFriendData();
        try
        {
            inviteFriendData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            inviteFriendData.FriendId = Tools.getStringFromJason(jsonObject, "FriendId");
            inviteFriendData.FriendName = Tools.getStringFromJason(jsonObject, "FriendName");
            inviteFriendData.State = Tools.getStringFromJason(jsonObject, "State");
            inviteFriendData.Source = Tools.getStringFromJason(jsonObject, "Source");
            inviteFriendData.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
            inviteFriendData.Sex = jsonObject.getInt("Sex");
            inviteFriendData.CreateTime = Tools.getStringFromJason(jsonObject, "CreateTime");
            inviteFriendData.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
            inviteFriendData.InviteInfo = Tools.getStringFromJason(jsonObject, "InviteInfo");
            inviteFriendData.PortraitStatus = jsonObject.getInt("PortraitStatus");
            inviteFriendData.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
            // The payload's ThroughData field is stored as ExtInfo.
            inviteFriendData.ExtInfo = Tools.getStringFromJason(jsonObject, "ThroughData");
            // A freshly parsed invitation always starts unread.
            inviteFriendData.isRead = 0;
            inviteFriendData.TimeSpan = Tools.getStringFromJason(jsonObject, "TimeSpan");
            // Fetches the invitation already stored for this FriendId so the timestamps can be
            // compared.
            InviteFriendData inviteFriendData_local = GlobalDataOperator.getInviteFriendData(inviteFriendData.FriendId);
            String timeSpanLocal = null;
            if (inviteFriendData_local != null)
            {
                timeSpanLocal = inviteFriendData_local.TimeSpan;
            }
            // Both TimeSpans are parsed as longs, and a larger stored value marks the incoming one
            // stale, giving null. For example, stored 200 with incoming 150 gives null, while
            // incoming 200 or 250 is kept. An absent or non-numeric TimeSpan throws
            // NumberFormatException, which the JSONException catch does not handle.
            if (null != timeSpanLocal)
            {
                long timeSpanLocalLong = Long.parseLong(timeSpanLocal);
                long timeSpanLong = Long.parseLong(inviteFriendData.TimeSpan);
                if (timeSpanLocalLong > timeSpanLong)
                {
                    inviteFriendData = null;
                }
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Null is returned only in the stale-timestamp case above.
        return inviteFriendData;
    }

    /**
     * @param jsonObject
     * @Title: toFriendData
     * @Description:json对象到好友列表的结构体
     */
    public static FriendData toFriendData(JSONObject jsonObject)
    {
        FriendData data = new FriendData();
        try
        {
            data.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            data.FriendId = Tools.getStringFromJason(jsonObject, "FriendId");
            data.FriendName = Tools.getStringFromJason(jsonObject, "FriendName");
            data.Remark = Tools.getStringFromJason(jsonObject, "Remark");
            data.Source = Tools.getStringFromJason(jsonObject, "Source");
            data.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
            data.Sex = jsonObject.getInt("Sex");
            data.setOnAppName(Tools.getStringFromJason(jsonObject, "OnAppName"));
            data.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
            // AddState and DeleteState must be booleans; DeleteState is stored as isDeleted, and a
            // failure here leaves State, PortraitStatus, FromAppName and GameCode unset.
            data.AddState = jsonObject.getBoolean("AddState");
            data.State = jsonObject.getInt("State");
            data.PortraitStatus = jsonObject.getInt("PortraitStatus");
            data.isDeleted = jsonObject.getBoolean("DeleteState");
            data.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
            data.GameCode = Tools.getStringFromJason(jsonObject, "GameCode");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * @param jsonObject
     * @Title: toRecentlyGameData
     * @Description:json对象到最近玩过的数据实体类
     */
    public static RecentlyGameData toRecentlyGameData(JSONObject jsonObject)
    {
        RecentlyGameData data = new RecentlyGameData();
        try
        {
            // Win, Loss, Standoff, Score, Deposit and GType are required integers; a missing one
            // leaves every later field at its default.
            data.GID = jsonObject.getInt("GID");
            data.Gcode = Tools.getStringFromJason(jsonObject, "Gcode");
            data.GName = Tools.getStringFromJason(jsonObject, "GName");
            data.Win = jsonObject.getInt("Win");
            data.Loss = jsonObject.getInt("Loss");
            data.Standoff = jsonObject.getInt("Standoff");
            data.Lname = Tools.getStringFromJason(jsonObject, "Lname");
            data.Score = jsonObject.getInt("Score");
            data.Deposit = jsonObject.getInt("Deposit");
            data.GType = jsonObject.getInt("GType");
            data.TreasureLevel = Tools.getStringFromJason(jsonObject, "TreasureLevel");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }


}
