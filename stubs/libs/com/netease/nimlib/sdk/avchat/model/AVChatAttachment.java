// Stand-in for the NetEase IM SDK (not served here): the record of a call, carried by a message.
package com.netease.nimlib.sdk.avchat.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private final AVChatType type;
    private final int duration;

    public AVChatAttachment(AVChatType type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject().fluentPut("type", type.getValue()).fluentPut("duration", duration).toJSONString();
    }
}
