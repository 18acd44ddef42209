// Stand-in for the NetEase IM SDK (not served here): reads a custom attachment from its JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
