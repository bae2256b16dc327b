package com.beldaro.chat.model;

/**
 * 聊天室成员信息
 * (聊天室内成员有上线,下线,加入,退出等变化通知)
 * <p>
 *
 */

public class ChatRoomUser {
    
    /**
     * 成员状态=在线
     */
    public final static int STATUS_ONLINE=1;
    /**
     * 成员状态=离线
     */
    public final static int STATUS_OFFLINE=0;
    
    /**
     * 变化类型=加入聊天室
     */
    public final static int JOIN=1;
    /**
     * 变化类型=离开聊天室
     */
    public final static int LEAVE=2;
    /**
     * 变化类型=上线
     */
    public final static int UP=3;
    /**
     * 变化类型=下线
     */
    public final static int DOWN=4;
    /**
     * 用户id
     */
    public String userid;
    /**
     * 用户状态(在线/离线)
     */
    public int status;
    
}
