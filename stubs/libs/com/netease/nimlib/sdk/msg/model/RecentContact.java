// Stand-in for the NetEase IM SDK (not served here): a conversation in the recent list, with its unread count.
package com.netease.nimlib.sdk.msg.model;

public class RecentContact {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void received() {
        unreadCount++;
    }
}
