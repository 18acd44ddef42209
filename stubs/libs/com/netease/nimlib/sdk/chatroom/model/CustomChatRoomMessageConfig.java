// Stand-in for the NetEase IM SDK (not served here): per-message chat-room options.
package com.netease.nimlib.sdk.chatroom.model;

public class CustomChatRoomMessageConfig {
    public boolean skipHistory;
}
