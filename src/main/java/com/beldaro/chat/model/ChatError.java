/*
 * Holds the numeric error codes and their user-facing descriptions for chat account setup; 0 means
 * no error.
 */
package com.beldaro.chat.model;

public class ChatError {
    public static final int NO_ERROR = 0;
    public static final int USERID_ERROR = 10001;
    public static final String USERID_ERROR_DESCRIPT = "用户ID错误";
    public static final int GET_USERINFO_ERROR=10002;
    public static final String GET_USERINFO_ERROR_DESCRIPT="从服务端获取聊天账号信息错误";
}
