/*
 * Holds a single shared integer error-code constant.
 */
package com.beldaro.tools;

public class ChatError {

    public static final int FILE_INVALID = 401;


}
