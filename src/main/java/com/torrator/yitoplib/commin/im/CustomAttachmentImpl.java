package com.torrator.yitoplib.commin.im;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentImpl extends CustomAttachment {

    private String content;

    CustomAttachmentImpl(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keeps the whole received object as text, so every field survives re-serialization rather
        // than being picked out.
        content = data.toJSONString();
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        // Returns null, so this class only supports received attachments and cannot be sent
        // through toJson.
        return null;
    }
}
