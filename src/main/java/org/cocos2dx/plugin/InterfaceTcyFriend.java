package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceTcyFriend extends InterfaceBase {

    public void initTcysdkinGame(Hashtable<String, String> paramMap);

    public void loginFriend(int nUserID, String strUserName, int nGameID, String strAccessToken, int nSex);

    public void loginFriend(int nUserID, String strUserName, int nGameID, String strAccessToken, int nSex, boolean isNeedFloatingWindows);

    public void showChatDialogMain();

    public void showFriendListDialog();

    public void addFriend(int nUserID, String strFriendSource);

    public boolean isFriend(int nUserID);

    public void getSelfPortraitInfo(String strSession);

    public void getPortraitInfoByUserIDs(int[] nUserIDs, String strSession);

    public Object getPositionInfo();

    public void onInviteFriendBack(String session, int nErrorCode, String strMsg, int nRoomID, int nTableNO, int nUserID, String strHostName, String strExtraInfo, int nRoomType);

    public void onAgreeToBeInvitedBack(String session, int errorcode, String msg);

    public void onReceiveInvitationBack(String session, int errorcode, String msg);

    public double getDistance(double Latitude1, double Longitude1, double Latitude2, double Longitude2);

    public void setUserName(String username);

    public void setUserSex(int usersex);

    public String getRemarkName(int userid);

    public void destoryFriendSDK();

    public String getAllUnreadMsgInfo();

    public int speak();

    public Object speakDone(boolean produce);

    public boolean playVoice(String filePath);

    public void stopPlayVoice();
}
