// Stand-in for the NetEase IM SDK (not served here): the notification that members were muted for a while.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

public class ChatRoomTempMuteAddAttachment extends NotificationAttachment {
    private final List<String> targets;
    private final long muteDuration;

    public ChatRoomTempMuteAddAttachment(List<String> targets, long muteDuration) {
        super(NotificationType.ChatRoomMemberTempMuteAdd);
        this.targets = targets;
        this.muteDuration = muteDuration;
    }

    public List<String> getTargets() {
        return targets;
    }

    /** Seconds. */
    public long getMuteDuration() {
        return muteDuration;
    }
}
