// Stand-in for the NetEase IM SDK (not served here): the answer to entering a chat room (the code
// reads nothing of it).
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
