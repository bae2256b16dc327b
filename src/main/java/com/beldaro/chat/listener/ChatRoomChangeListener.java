/*
 * Callback contract for chat-room lifecycle events: room destroyed, and members joining, exiting
 * or being kicked.
 */
package com.beldaro.chat.listener;

public interface ChatRoomChangeListener {

    public void onChatRoomDestroyed(String roomId, String roomName);

    public void onMemberJoined(String roomId, String participant);

    /**
     * Exit and kick also carry the room name; join carries only the id.
     */
    public void onMemberExited(String roomId, String roomName,
                               String participant);

    public void onMemberKicked(String roomId, String roomName,
                               String participant);
}
