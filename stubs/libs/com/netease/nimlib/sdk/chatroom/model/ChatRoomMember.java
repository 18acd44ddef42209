// Stand-in for the NetEase IM SDK (not served here): a member of a chat room, possibly muted for a while.
package com.netease.nimlib.sdk.chatroom.model;

import android.os.SystemClock;

import java.util.Map;

public class ChatRoomMember {
    private final EnterChatRoomData data;
    private long mutedUntil;

    public ChatRoomMember(EnterChatRoomData data) {
        this.data = data;
    }

    public String getNick() {
        return data.getNick();
    }

    public String getAvatar() {
        return data.getAvatar();
    }

    public Map<String, Object> getExtension() {
        return data.getExtension();
    }

    /** Seconds of temporary mute left. */
    public long getTempMuteDuration() {
        return Math.max(0, (mutedUntil - SystemClock.elapsedRealtime() + 999) / 1000);
    }

    public void setTempMuteDuration(long seconds) {
        mutedUntil = SystemClock.elapsedRealtime() + seconds * 1000;
    }
}
