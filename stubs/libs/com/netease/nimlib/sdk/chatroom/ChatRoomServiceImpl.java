// Stand-in for the NetEase IM SDK (not served here): chat rooms kept in this process. Members enter
// with their nick, avatar and extension, which then go with their messages; a message reaching a
// room goes to the receive observers when the logged-in account is in that room and did not send it;
// a message from an account that has not entered the room is refused.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomServiceImpl implements ChatRoomService, ChatRoomServiceObserver {
    public static class Room {
        public final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        public final List<ChatRoomMessage> messages = new ArrayList<>();
    }

    private static final Map<String, Room> rooms = new HashMap<>();
    private static final List<Observer<List<ChatRoomMessage>>> receivers = new ArrayList<>();
    private static final List<Observer<ChatRoomKickOutEvent>> kickOuts = new ArrayList<>();
    private static final List<Observer<ChatRoomStatusChangeData>> statuses = new ArrayList<>();

    /** A fresh SDK, as at a process start. */
    public static void reset() {
        rooms.clear();
        receivers.clear();
        kickOuts.clear();
        statuses.clear();
    }

    public static Room room(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) rooms.put(roomId, r = new Room());
        return r;
    }

    /** Stand-in backend: a member enters a room (another user, or the logged-in one). */
    public static ChatRoomMember enter(String account, EnterChatRoomData data) {
        ChatRoomMember m = new ChatRoomMember(data);
        room(data.getRoomId()).members.put(account, m);
        return m;
    }

    /** Stand-in backend: a message reaches its room, from another member or from the server. */
    public static void deliver(ChatRoomMessage msg) {
        Room room = keep(msg);
        String me = AuthServiceImpl.account();
        if (me != null && room.members.containsKey(me) && !me.equals(msg.getFromAccount())) {
            StandIn.tell(receivers, Collections.singletonList(msg));
        }
    }

    /** Stand-in backend: the room's manager mutes a member for some seconds; the room is told. */
    public static void tempMute(String roomId, String account, long seconds) {
        ChatRoomMember m = room(roomId).members.get(account);
        if (m != null) m.setTempMuteDuration(seconds);
        ChatRoomMessage msg = new ChatRoomMessage(roomId, MsgTypeEnum.notification, null,
                new ChatRoomTempMuteAddAttachment(Collections.singletonList(account), seconds));
        msg.setFromAccount(null);
        deliver(msg);
    }

    /** Stand-in backend: the logged-in member is put out of the room. */
    public static void kickOut(String roomId) {
        room(roomId).members.remove(AuthServiceImpl.account());
        StandIn.tell(kickOuts, new ChatRoomKickOutEvent());
    }

    private static Room keep(ChatRoomMessage msg) {
        Room room = room(msg.getSessionId());
        ChatRoomMember from = room.members.get(msg.getFromAccount());
        // a message from the server (no member sent it) carries no sender extension
        if (msg.getChatRoomMessageExtension() == null && from != null) {
            msg.setChatRoomMessageExtension(new ChatRoomMessageExtension(from.getNick(), from.getAvatar(), from.getExtension()));
        }
        if (msg.getFromNick() == null && msg.getChatRoomMessageExtension() != null) msg.setFromNick(msg.getChatRoomMessageExtension().getSenderNick());
        room.messages.add(msg);
        return room;
    }

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String me = AuthServiceImpl.account();
        if (me == null) return StandIn.failed(1000);
        enter(me, data);
        StandIn.tell(statuses, new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
        return StandIn.success(new EnterChatRoomResultData());
    }

    @Override
    public void exitChatRoom(String roomId) {
        room(roomId).members.remove(AuthServiceImpl.account());
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ChatRoomMember m = room(message.getSessionId()).members.get(message.getFromAccount());
        if (m == null) return StandIn.failed(13002);
        if (m.getTempMuteDuration() > 0) return StandIn.failed(13004);
        keep(message);
        return StandIn.success(null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> found = new ArrayList<>();
        for (String a : accounts) {
            ChatRoomMember m = room(roomId).members.get(a);
            if (m != null) found.add(m);
        }
        return StandIn.success(found);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        StandIn.observe(receivers, observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        StandIn.observe(kickOuts, observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        StandIn.observe(statuses, observer, register);
    }
}
