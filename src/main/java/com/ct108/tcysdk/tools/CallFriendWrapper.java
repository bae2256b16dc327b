/*
 * Forwards friend-invitation and room actions for the game. When Tcysdk carries a tcysdkGameMethod
 * handler, each action goes straight to it; otherwise the call is made by reflection on
 * org.cocos2dx.plugin.FriendWrapper, whose static getInstance supplies the target object. Class
 * and method lookups are repeated on every call, so the only state kept between calls is this
 * wrapper's own singleton. The three share getters use only the reflection route.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

import java.lang.reflect.Method;

/**
 * @Description:处理与FriendWrapper之间的关系
 */
public class CallFriendWrapper
{
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static CallFriendWrapper instance = null;

    public static CallFriendWrapper getInstance() {
        if (instance == null)
            instance = new CallFriendWrapper();
        return instance;
    }

    /**
     * @param toUserId
     * @param callBack
     * @Title: getMyRoomInfo
     * @Description:取自己的房间信息的接口
     */
    public boolean getMyRoomInfo(int toUserId, IInviteFriendCallback callBack)
    {
        // Stays true on the handler route; only an exception on the reflection route turns it
        // false. So true means the call was dispatched, not that the callback has run.
        boolean isInvoked = true;
        if (Tcysdk.getInstance().tcysdkGameMethod == null)
        {
            try
            {
                Class<?> sdkclass = Class.forName("org.cocos2dx.plugin.FriendWrapper");
                Method getInstanceMethod = sdkclass.getDeclaredMethod("getInstance");
                // getInstance is static, so the receiver passed here is ignored.
                Object sdkinstance = getInstanceMethod.invoke(sdkclass);
                // On this route the request goes to sdkInviteFriend, which must take exactly (int,
                // IInviteFriendCallback); any other signature throws NoSuchMethodException and the
                // method returns false.
                Method sdkInvite = sdkclass.getDeclaredMethod("sdkInviteFriend", int.class, IInviteFriendCallback.class);
                sdkInvite.invoke(sdkinstance, toUserId, callBack);
            } catch (Exception e)
            {
                isInvoked = false;
                e.printStackTrace();
            }
        } else
        {
            Tcysdk.getInstance().tcysdkGameMethod.getMyRoomInfo(toUserId, callBack);
        }
        return isInvoked;
    }

    /**
     * @param playerInfo
     * @param callBack
     * @Title: enterRoomToPlay
     * @Description:进入房间游戏的接口
     */
    public boolean enterRoomToPlay(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callBack)
    {
        boolean isInvoked = true;
        if (Tcysdk.getInstance().tcysdkGameMethod == null)
        {
            try
            {
                Class<?> sdkclass = Class.forName("org.cocos2dx.plugin.FriendWrapper");
                Method getInstanceMethod = sdkclass.getDeclaredMethod("getInstance");
                Object sdkinstance = getInstanceMethod.invoke(sdkclass);
                // The reflected counterpart of entering a room is sdkAgreeToBeInvited, taking
                // (PlayerInfo, IAgreeToBeInvitedCallback).
                Method isHallExcuteInviteMessage = sdkclass.getDeclaredMethod("sdkAgreeToBeInvited", PlayerInfo.class, IAgreeToBeInvitedCallback.class);
                isHallExcuteInviteMessage.invoke(sdkinstance, playerInfo, callBack);
            } catch (Exception e)
            {
                isInvoked = false;
                e.printStackTrace();
            }
        } else
        {
            Tcysdk.getInstance().tcysdkGameMethod.enterRoomToPlay(playerInfo, callBack);
        }
        return isInvoked;
    }

    /**
     * @param playerInfo
     * @param callBack
     * @Title: isHallExcuteInviteMessage
     * @Description:处理收到的邀请信息的接口
     */
    public boolean isHallExcuteInviteMessage(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callBack)
    {
        boolean isInvoked = true;
        if (Tcysdk.getInstance().tcysdkGameMethod == null)
        {
            try
            {
                Class<?> sdkclass = Class.forName("org.cocos2dx.plugin.FriendWrapper");
                Method getInstanceMethod = sdkclass.getDeclaredMethod("getInstance");
                Object sdkinstance = getInstanceMethod.invoke(sdkclass);
                // Received invitations go to sdkReceiveInvitation on the reflection route.
                Method isHallExcuteInviteMessage = sdkclass.getDeclaredMethod("sdkReceiveInvitation", PlayerInfo.class, IAgreeToBeInvitedCallback.class);
                isHallExcuteInviteMessage.invoke(sdkinstance, playerInfo, callBack);
            } catch (Exception e)
            {
                isInvoked = false;
                e.printStackTrace();
            }
        } else
        {
            Tcysdk.getInstance().tcysdkGameMethod.isHallExcuteInviteMessage(playerInfo, callBack);
        }
        return isInvoked;
    }

    public String getSharedContent()
    {
        return getConfig("getSharedContent");

    }
    public String getShareUrl()
    {
        // The reflected method is named getSharedUrl, not getShareUrl.
        return getConfig("getSharedUrl");

    }
    public String getSharedGameName()
    {
        return getConfig("getSharedGameName");

    }

    /**
     * Calls the no-argument method named by str on the FriendWrapper instance and returns its
     * result as text. A missing class or method, a thrown call, or a null result (whose toString
     * throws) all land in the catch and yield "".
     */
    private String getConfig(String str)
    {
        String sharedgamename = "";
        try
        {
            Class<?> sdkclass = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Method getInstanceMethod = sdkclass.getDeclaredMethod("getInstance");
            Object sdkinstance = getInstanceMethod.invoke(sdkclass);
            Method sdkgetSharedGameName = sdkclass.getDeclaredMethod(str);
            sharedgamename = sdkgetSharedGameName.invoke(sdkinstance).toString();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return sharedgamename;
    }
}
