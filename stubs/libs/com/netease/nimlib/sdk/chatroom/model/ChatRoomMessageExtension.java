// Stand-in for the NetEase IM SDK (not served here): the sender's nick, avatar and extension as given on entering the room.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMessageExtension {
    private final String senderNick;
    private final String senderAvatar;
    private final Map<String, Object> senderExtension;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar, Map<String, Object> senderExtension) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
        this.senderExtension = senderExtension;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }
}
