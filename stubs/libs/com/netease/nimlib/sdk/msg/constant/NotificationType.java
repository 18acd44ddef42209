// Stand-in for the NetEase IM SDK (not served here): kinds of chat-room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberTempMuteAdd
}
