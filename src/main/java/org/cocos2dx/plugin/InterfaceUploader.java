package org.cocos2dx.plugin;

public interface InterfaceUploader extends InterfaceBase {

    public void startUpload(int nGameID, int nUserID, String strUserToken, String strSession);

    public void startUpload(int nGameID, int nUserID, String strUserToken, boolean bDebug, String strSession);
}
