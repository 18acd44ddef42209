// Stand-in for the NetEase IM SDK (not served here): the file of an image, audio, video or file message.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private final File file;
    private final String displayName;
    private final long duration;
    private final int width, height;

    public FileAttachment(File file, String displayName, long duration, int width, int height) {
        this.file = file;
        this.displayName = displayName;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject().fluentPut("path", file.getPath()).fluentPut("name", displayName).fluentPut("size", file.length())
                .fluentPut("dur", duration).fluentPut("w", width).fluentPut("h", height).toJSONString();
    }
}
