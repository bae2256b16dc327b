package org.cocos2dx.plugin;

public interface InterfaceImageLoader extends InterfaceBase {

    public void loadOnlineImage(int nUserID, String strURL, String strSize, String strSession);

    public boolean isLocalImageExist(int nUserID, String strURL, String strSize);

    public Object getLocalImage_sync(int nUserID, String strSize);

    public void setImageData(int nUserID, String strURL, String strPath, String strSize);

    public void deleteImageData(int nUserID);
}
