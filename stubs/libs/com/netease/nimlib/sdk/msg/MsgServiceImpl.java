// Stand-in for the NetEase IM SDK (not served here): in-memory messaging. Sent messages are kept;
// messages the server pushes (receive) update the recent contacts and unread counts and go to the
// observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private static final List<Observer<List<IMMessage>>> receivers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private static final Map<String, RecentContact> recents = new LinkedHashMap<>();
    public static final List<IMMessage> sent = new ArrayList<>();
    private static MsgAttachmentParser parser;

    /** A fresh SDK, as at a process start. */
    public static void reset() {
        receivers.clear();
        recentObservers.clear();
        recents.clear();
        sent.clear();
        parser = null;
    }

    /** Stand-in backend: messages the server pushes to the logged-in account. */
    public static void receive(IMMessage... messages) {
        List<RecentContact> changed = new ArrayList<>();
        for (IMMessage m : messages) {
            RecentContact c = recents.get(m.getSessionType() + "/" + m.getSessionId());
            if (c == null) recents.put(m.getSessionType() + "/" + m.getSessionId(), c = new RecentContact());
            // Unread counts here only rise until reset, unlike the SDK, which can also clear a
            // session's count.
            c.received();
            if (!changed.contains(c)) changed.add(c);
        }
        StandIn.tell(receivers, Arrays.asList(messages));
        StandIn.tell(recentObservers, changed);
    }

    public static MsgAttachment parse(String json) {
        return parser == null ? null : parser.parse(json);
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The message is only added to sent and the future succeeds at once; the SDK sends it to
        // the server, where sending can fail.
        sent.add(message);
        return StandIn.success(null);
    }

    @Override
    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact c : recents.values()) n += c.getUnreadCount();
        return n;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser p) {
        parser = p;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        StandIn.observe(receivers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        StandIn.observe(recentObservers, observer, register);
    }
}
