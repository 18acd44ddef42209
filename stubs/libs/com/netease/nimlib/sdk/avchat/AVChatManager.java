// Stand-in for the NetEase IM SDK's AV call module (not served here): multi-party call rooms kept
// by name in memory (no audio or video); a name already taken fails with 417.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;

import java.util.HashSet;
import java.util.Set;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();
    private final Set<String> rooms = new HashSet<>();

    public static AVChatManager getInstance() {
        return instance;
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        boolean added = rooms.add(roomName);
        StandIn.post(() -> {
            if (added) callback.onSuccess(new AVChatChannelInfo(roomName));
            else callback.onFailed(417);
        });
    }
}
