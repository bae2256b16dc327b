/*
 * Holds the command action string that signals a required logout.
 */
package com.beldaro.chat.model;

public class CmdAction {
    /**
     * 需要注销登录的action
     */
    public static final String CMD_ACTION_LOGOUT="logout";
}
