package com.beldaro.chat.ctchatenum;

/**
 * The first three values match ChatType in name and order. DiscussionGroup and HelpDesk exist only
 * here.
 */
public enum ConversationType{
        Chat, // chat
        GroupChat,  //group chat
        ChatRoom,	// chat room
        DiscussionGroup,	// discussion group
        HelpDesk	// service session, service function
}
