// Stand-in for AVChatKit (never published): whether a team call is going on.
package com.netease.nim.avchatkit;

public class TeamAVChatProfile {
    private static final TeamAVChatProfile instance = new TeamAVChatProfile();
    private boolean chatting;

    public static TeamAVChatProfile sharedInstance() {
        return instance;
    }

    public boolean isTeamAVChatting() {
        return chatting;
    }

    public void setTeamAVChatting(boolean chatting) {
        this.chatting = chatting;
    }
}
