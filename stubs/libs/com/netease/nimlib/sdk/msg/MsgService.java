// Stand-in for the NetEase IM SDK (not served here): one-to-one and team messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    /**
     * Every message is kept in sent and reported as succeeded, and resend is ignored; the real SDK
     * sends over the network and can fail.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    int getTotalUnreadCount();

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
