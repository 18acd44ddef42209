// Stand-in for the NetEase IM SDK (not served here): builds one-to-one and team messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new IMMessage(sessionId, type, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return new IMMessage(sessionId, type, MsgTypeEnum.tip, null, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment attachment) {
        return new IMMessage(sessionId, type, MsgTypeEnum.custom, content, attachment);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return new IMMessage(sessionId, type, MsgTypeEnum.file, null, new FileAttachment(file, displayName, 0, 0, 0));
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        // Width and height stay 0 in this stub, while the SDK reads the image's size from the
        // file.
        return new IMMessage(sessionId, type, MsgTypeEnum.image, null, new FileAttachment(file, displayName, 0, 0, 0));
    }

    /**
     * One FileAttachment serves every file kind here, unlike the SDK, which gives images, audio
     * and video their own attachment classes.
     */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        return new IMMessage(sessionId, type, MsgTypeEnum.audio, null, new FileAttachment(file, file.getName(), duration, 0, 0));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration, int width, int height, String displayName) {
        return new IMMessage(sessionId, type, MsgTypeEnum.video, null, new FileAttachment(file, displayName, duration, width, height));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum type, double latitude, double longitude, String address) {
        return new IMMessage(sessionId, type, MsgTypeEnum.location, address, new LocationAttachment(latitude, longitude, address));
    }
}
