// Stand-in for the NetEase IM SDK (not served here): the logged-in member was put out of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
}
