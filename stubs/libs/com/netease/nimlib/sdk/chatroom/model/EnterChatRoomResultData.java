// Stand-in for the NetEase IM SDK (not served here): the answer to entering a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    private final String roomId;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, ChatRoomMember member) {
        this.roomId = roomId;
        this.member = member;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
