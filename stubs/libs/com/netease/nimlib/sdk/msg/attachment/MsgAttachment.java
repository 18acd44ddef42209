// Stand-in for the NetEase IM SDK (not served here): what a non-text message carries.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
