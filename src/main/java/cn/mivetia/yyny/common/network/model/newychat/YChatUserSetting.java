package cn.mivetia.yyny.common.network.model.newychat;

// The user's chat settings sent by the uni-app page.
public class YChatUserSetting {

    /** Whether the IM service shows its own notifications for new messages. */
    public boolean notice;
}
