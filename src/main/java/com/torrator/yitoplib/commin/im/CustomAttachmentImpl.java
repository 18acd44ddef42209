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
        // The received object as it came, so toJson writes back what was parsed.
        return JSONObject.parseObject(content == null ? "{}" : content);
    }
}
