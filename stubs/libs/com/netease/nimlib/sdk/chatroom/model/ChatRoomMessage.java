// Stand-in for the NetEase IM SDK (not served here): a chat-room message with its sender's data.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {
    private ChatRoomMessageExtension extension;
    private CustomChatRoomMessageConfig config;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType, content, attachment);
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }

    /**
     * The config is only stored and nothing here reads it, so skipHistory changes nothing in this
     * stub; the SDK keeps such messages out of the room history.
     */
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
        this.config = config;
    }
}
