/*
 * Tracks one chat room by id, its current users keyed by user id and an optional listener. Users
 * are added or replaced on join and removed on leave.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.listener.ChatRoomListener;

import java.util.HashMap;

public class ChatRoom {

    private String roomName;
    private HashMap<String, Object> map;
    private ChatRoomListener chatRoomListener;

    public ChatRoom(String roomId) {
        // The room id is stored as the room name, so getRoomName returns the id passed in.
        roomName = roomId;
        map = new HashMap<>();
    }

    /**
     * Returns the live map, so changes made through it change the room's user list.
     */
    public HashMap<String, Object> getRoomUsers() {
        return map;
    }

    public int getRoomUsersSize() {
        return map.size();
    }

    /**
     * For a user already in the room, the old object's status is updated and the map entry is then
     * replaced by the passed object. Anyone holding the old object sees the new status.
     */
    public void userJoinChatRoom(ChatRoomUser chatRoomUser) {
        if (map.containsKey(chatRoomUser.userid)) {
            ChatRoomUser chatRoomUser1 = (ChatRoomUser) map.get(chatRoomUser.userid);
            chatRoomUser1.status = chatRoomUser.status;
        }
        map.put(chatRoomUser.userid, chatRoomUser);
    }

    public void userLeaveChatRoom(ChatRoomUser chatRoomUser) {
        // Removes by user id only; an absent id changes nothing.
        map.remove(chatRoomUser.userid);
    }

    public String getRoomName() {
        return roomName;
    }

    public ChatRoomListener getChatRoomListener() {
        return chatRoomListener;
    }

    public void setChatRoomListener(ChatRoomListener listener) {
        chatRoomListener = listener;
    }
}
