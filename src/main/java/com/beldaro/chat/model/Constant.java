/*
 * Holds shared constants for the chat model: a user prefix, endpoint URLs for account, report and
 * IM-token requests, numeric status codes, and the key names read from response bodies.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoManager;

public class Constant {
    public static final String USER_PREFIX ="ct";
    /**
     * Each URL is chosen once, when this class is first loaded, from the BeldaRoManager debug
     * flag, so changing that flag later does not switch these values.
     */
    public static final String GET_CHAT_ACCOUNT= BeldaRoManager.getInstance().getIsDebug()?"http://chatapi.test.example:1505/api/Account/GetAccount":"http://chatapi.prod.example/api/Account/GetAccount";
    public static final String REPORTDATA= BeldaRoManager.getInstance().getIsDebug()?"http://chatapi.test.example:1505/api/account/reportdata":"http://chatapi.prod.example/api/account/reportdata";
    public static final int SUCCESS_CODE=0;
    public static final int ERROR_CODE=0;
    public static final int NO_NETWORK_CODE=0;
    /**
     * Keys read from a response body for its status code, payload and message text.
     */
    public static final String RESPONSE_CODE="StatusCode";
    public static final String RESPONSE_DATA="Data";
    public static final String RESPONSE_MESSAGE="Message";

    public static final String GETIMTOKEN=BeldaRoManager.getInstance().getIsDebug()?"http://friendapi.test.example:1505/user/getimtoken":"http://friendapi.service.example/user/getimtoken";

}
