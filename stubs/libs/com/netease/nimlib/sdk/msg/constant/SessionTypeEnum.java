// Stand-in for the NetEase IM SDK (not served here): kinds of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, ChatRoom
}
