// Stand-in for AVChatKit (never published): whether a one-to-one call is going on.
package com.netease.nim.avchatkit;

public class AVChatProfile {
    private static final AVChatProfile instance = new AVChatProfile();
    private boolean chatting;

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return chatting;
    }

    public void setAVChatting(boolean chatting) {
        this.chatting = chatting;
    }
}
