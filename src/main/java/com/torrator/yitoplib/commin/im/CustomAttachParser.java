/*
 * Turns received custom-message JSON into an attachment for the NIM SDK, and turns an attachment's
 * data back into JSON text.
 */
package com.torrator.yitoplib.commin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        // Every parsed attachment is a CustomAttachmentImpl with type 0, whatever the JSON holds.
        CustomAttachment attachment = new CustomAttachmentImpl(0);
        attachment.fromJson(JSON.parseObject(json));
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        return data.toJSONString();
    }
}
