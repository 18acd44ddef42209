// Stand-in for the NetEase IM SDK (not served here): a message. A custom attachment that arrives
// as JSON (setAttachStr) is read with the parser registered on MsgService.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class IMMessage {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount = AuthServiceImpl.account();
    private String fromNick;
    private String content;
    private MsgAttachment attachment;
    private String attachStr;
    private Map<String, Object> remoteExtension;
    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        // Only custom messages get their JSON parsed here, so any other kind keeps a null
        // attachment after setAttachStr, unlike the SDK, which also reads its built-in
        // attachments.
        if (attachment == null && attachStr != null && msgType == MsgTypeEnum.custom) attachment = MsgServiceImpl.parse(attachStr);
        return attachment;
    }

    /** The attachment as the server sends it: JSON, read on demand by the registered parser. */
    public void setAttachStr(String json) {
        attachStr = json;
        attachment = null;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    /**
     * Empty in this stub; in the SDK it asks for read receipts on a team message.
     */
    public void setMsgAck() {
    }
}
