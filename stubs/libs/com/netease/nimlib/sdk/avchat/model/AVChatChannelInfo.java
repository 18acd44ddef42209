// Stand-in for the NetEase IM SDK (not served here): a created multi-party call room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String channelName;

    public AVChatChannelInfo(String channelName) {
        this.channelName = channelName;
    }
}
