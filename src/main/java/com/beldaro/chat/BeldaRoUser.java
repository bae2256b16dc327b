package com.beldaro.chat;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.easemobchat.EaseMobUser;

/**
 * ChatUser 单例，实例由 getInstance 创建
 *
 */
public abstract class BeldaRoUser {

    private static BeldaRoUser instance = null;

    /**
     * Created as an EaseMobUser on the first call and reused afterwards. The null check is not
     * synchronized.
     */
    public static BeldaRoUser getInstance()
    {
        if (instance == null)
        {
            instance = new EaseMobUser();
        }
        return instance;
    }

    public abstract void login(ChatCallBack callback, String name);

    public abstract String setCurrentUserId(String val);

    /**
     * 获取chat User name 或者userId
     * 
     * @return
     */
    public abstract String getCurrentUserId();

    /**
     * 获取IM 专用的UserId <br>
     * 
     * @return
     */
    public abstract String getCurrentTcyUserId();

    /**
     * 设置Token,最好使用{@code setCurrentUserId}
     * 
     * @param val
     * @deprecated
     * @see <p>
     *      建议你直接使用 {@link BeldaRoUser#setCurrentUserId}
     *      </>
     */
    @Deprecated
    public void setUserToken(String val)
    {
    }

}
