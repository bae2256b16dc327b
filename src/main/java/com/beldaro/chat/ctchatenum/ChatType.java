package com.beldaro.chat.ctchatenum;

/**
 * Chat kinds. ConversationType starts with the same three values and adds two more.
 */
public enum ChatType{
    Chat, // chat
    GroupChat, // group chat
    ChatRoom, // chat room
}
