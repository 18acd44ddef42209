/*
 * Ties one user to one NetEase IM chat room for a live stream. join() enters the room and, only on
 * success, registers the message and kick-out observers and broadcasts a join notice; exit()
 * unregisters them, broadcasts a leave notice and leaves the room once that send ends, whatever
 * the outcome. Incoming text messages are routed by the "type" key of their remote extension, and
 * custom messages by their "ext" key, to the attached chat, top, danmu and gift views. Outgoing
 * send methods set the same keys and also render locally. isJoin and isMute are shared state: a
 * mute notice or a 13004 send failure sets isMute, and a delayed handler message clears it.
 */
package com.torrator.yitoplib.commin.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.bean.GiftBean;
import com.torrator.yitoplib.bean.SentGiftBean;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.GiftManager;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.widget.DanmuLayout;
import com.torrator.yitoplib.widget.LiveLeftView;
import com.torrator.yitoplib.widget.LiveTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomImManager {

    private static final String TAG = "RoomImManager";
    /**
     * Type codes are written to and read back from the "type" remote-extension key, so every
     * client in the room must use the same numbers.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_JOIN = 2;
    public static final int TYPE_EXIT = 3;
    public static final int TYPE_DANMU = 4;
    public static final int TYPE_ZAN = 5;

    private String roomId;
    private Context ctx;
    private User user;
    private LiveLeftView chatView;
    private LiveTopView topView;
    /**
     * isJoin is true from a successful join until exit or kick-out; it gates exit() and the
     * failure toasts in sentMsg. isMute is set by a mute notice or a 13004 send failure and
     * cleared by handler message 1.
     */
    public boolean isJoin, isMute;
    private DanmuLayout danmuLayout;
    private GiftManager giftManager;

    private Handler handler;

    public RoomImManager(Context ctx, String roomId, User user) {
        this.roomId = roomId;
        this.ctx = ctx;
        this.user = user;
        // The no-argument Handler binds to the looper of the constructing thread, so this class
        // must be built on a thread that has one. Message 1 is posted with a delay by both mute
        // paths so that mute ends when its duration runs out.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    isMute = false;
                    ToastUtils.showShort("您已解除禁言");
                }
            }
        };
    }

    /**
     * Notification messages are checked here for a temporary mute of this user; every other
     * message type goes to analysisMsg.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
            for (int i = 0; i < chatRoomMessages.size(); i++) {
                ChatRoomMessage msg = chatRoomMessages.get(i);
                if (msg.getMsgType() == MsgTypeEnum.notification) {
                    NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
                    ChatRoomMessageExtension chatRoomMessageExtension = msg.getChatRoomMessageExtension();
                    Logs.i(TAG, "accId:" + user.getImAccId());
                    // Only temporary-mute notifications change state; all other notification types
                    // are just logged below.
                    if (attachment.getType() == NotificationType.ChatRoomMemberTempMuteAdd) {
                        int count = 0;
                        ChatRoomTempMuteAddAttachment att = (ChatRoomTempMuteAddAttachment) msg.getAttachment();
                        if (att != null && att.getTargets() != null) count = att.getTargets().size();
                        for (int x = 0; x < count; x++) {
                            String s = att.getTargets().get(x);
                            // The mute applies only if this user's account is among the targets.
                            // The unmute is scheduled after getMuteDuration seconds, so a duration
                            // of 60 posts message 1 after 60000 ms.
                            if (s.equals(user.getImAccId())) {
                                isMute = true;
                                Logs.i(TAG, "att:" + att + "   =" + att.getMuteDuration());
                                handler.sendEmptyMessageDelayed(1, att.getMuteDuration() * 1000L);
                                ToastUtils.showShort("您已被禁言！");
                            }
                        }
                    }
                    Logs.i(TAG, "type:" + attachment.getType() + "-->" + (chatRoomMessageExtension == null ? null : chatRoomMessageExtension.getSenderNick()) + msg.getFromNick() + msg.getFromAccount());
                } else {
                    analysisMsg(msg);
                }
            }
        }
    };
    /**
     * A kick-out clears isJoin, so a later exit() returns at once and sentMsg stops showing
     * failure toasts; the listener decides how the screen reacts.
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            isJoin = false;
            if (getRoomImListener() != null) getRoomImListener().kickOut();
        }
    };

    /**
     * Decodes one non-notification message and updates the views. Messages whose session id
     * differs from roomId are dropped first.
     */
    private void analysisMsg(ChatRoomMessage msg) {
        Logs.i(TAG, "Receive:" + msg.getSessionId() + "---" + roomId + "  c:" + msg.getContent());
        if (!msg.getSessionId().equals(roomId)) {
            //如果消息所在的房间跟聊天室房间id不一致说明不是在这个房间的消息，不处理
            return;
        }
        if (msg.getMsgType() == MsgTypeEnum.text) {
            ChatRoomMessageExtension extension = msg.getChatRoomMessageExtension();
            Map<String, Object> rExtension = msg.getRemoteExtension();
            String content = msg.getContent();
            // The sender is rebuilt from the message's chat-room extension: avatar, nickname and
            // the optional sex, level and id entries, which are cast to String.
            User sender = new User();
            if (extension != null) {
                sender.setLiveManImg(extension.getSenderAvatar());
                sender.setLiveManName(extension.getSenderNick());
                Map<String, Object> senderExtension = extension.getSenderExtension();
                if (senderExtension != null) {
                    if (senderExtension.containsKey("sex"))
                        sender.setLiveManSex((String) senderExtension.get("sex"));
                    if (senderExtension.containsKey("level"))
                        sender.setLiveManLevel((String) senderExtension.get("level"));
                    if (senderExtension.containsKey("id"))
                        sender.setLiveManId((String) senderExtension.get("id"));
                }
            }
            Logs.i(TAG, "rExtension:" + rExtension);
            // A text message with no "type" key is treated as ordinary user chat.
            if (rExtension == null || !rExtension.containsKey("type")) {
                if (chatView != null)
                    chatView.addChat(sender, content, LiveLeftView.ChatType.User);
            } else {
                int type;
                // "type" arrives as an Integer when it was put as an int, as this class does, or
                // as a String, which Tools.toNumber parses. A value matching no case is ignored.
                if (rExtension.get("type") instanceof Integer) {
                    type = ((int) rExtension.get("type"));
                } else {
                    type = Tools.toNumber((String) rExtension.get("type"));
                }
                switch (type) {
                    case TYPE_GIFT:
                        addGiftInfo(rExtension, sender);
                        break;
                    case TYPE_DANMU:
                        if (danmuLayout != null) danmuLayout.addText(sender, content);
                        break;
                    // Join and like lines prepend the sender's nickname to the content, so a
                    // sender named Ann with content " 加入了直播间！" shows "Ann 加入了直播间！" as a system
                    // line.
                    case TYPE_JOIN:
                        if (chatView != null)
                            chatView.addChat(null, sender.getLiveManName() + content, LiveLeftView.ChatType.System);
                        if (topView != null)
                            topView.addUser(sender, true);
                        break;
                    case TYPE_EXIT:
                        if (topView != null)
                            topView.removeUser(sender);
                        break;
                    case TYPE_ZAN:
                        if (chatView != null)
                            chatView.addChat(null, sender.getLiveManName() + content, LiveLeftView.ChatType.System);
                        if (getRoomImListener() != null) getRoomImListener().zan();
                        break;
                }
            }
        } else if (msg.getMsgType() == MsgTypeEnum.custom) {
            //自定义消息体
            Map<String, Object> rExtension = msg.getRemoteExtension();
            // For custom messages, the "ext" remote-extension value chooses the action and the
            // attachment's content is its payload. A null attachment leaves content empty.
            CustomAttachmentImpl att = (CustomAttachmentImpl) msg.getAttachment();
            String content = "";
            if (att != null) {
                content = att.getContent();
            }
            String ext = (String) rExtension.get("ext");
            Logs.i(TAG, ext + "  content:" + content);
            // "goodsDing" hands the raw content to the listener. "giftJing" parses it as JSON for
            // the gift manager, and malformed JSON is only printed.
            if (ext.equals("goodsDing")) {
                if (getRoomImListener() != null) getRoomImListener().goodTop(content);
            } else if (ext.equals("giftJing")) {
                try {
                    if (giftManager != null)
                        giftManager.addData(new JSONObject(content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ext.equals("giftPiao")) {
                addGiftDanmu(content);
            } else if (ext.equals("liveOver")) {
                if (getRoomImListener() != null) getRoomImListener().over();
            } else if (ext.equals("zuojia") && !StringUtil.isEmpty(content)) {
                try {
                    JSONObject json = new JSONObject(content);
                    User u = new User();
                    u.setLiveManName(JSONUtils.getJStr(json, "userName"));
                    u.setLiveManImg(JSONUtils.getJStr(json, "userImg"));
                    u.setLiveManId(JSONUtils.getJStr(json, "userId"));
                    if (topView != null) topView.addUser(u, true);
                    if (chatView != null)
                        chatView.addChat(null, u.getLiveManName() + " 加入直播间！", LiveLeftView.ChatType.System);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for this user's own member record to learn how long the current mute lasts.
     * Only one id is requested, so only the first result is read. Unmute is scheduled after
     * getTempMuteDuration seconds; when no member comes back, no unmute is scheduled.
     */
    private void fetchRoomMembersByIds() {
        List<String> accIds = new ArrayList<>();
        accIds.add(user.getImAccId());
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accIds)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                        if (members != null && members.size() > 0) {
                            ChatRoomMember chatRoomMember = members.get(0);
                            handler.sendEmptyMessageDelayed(1, chatRoomMember.getTempMuteDuration() * 1000L);
                        }
                    }
                });
    }

    private RoomImListener roomImListener;

    /**
     * Callbacks raised from incoming messages and kick-out events: pinned goods, likes, kick-out
     * and end of the live stream.
     */
    public interface RoomImListener {
        void goodTop(String content);

        void zan();

        void kickOut();

        void over();
    }

    public void setRoomImListener(RoomImListener roomImListener) {
        this.roomImListener = roomImListener;
    }

    public RoomImListener getRoomImListener() {
        return roomImListener;
    }

    /**
     * Custom "giftPiao" content is passed unparsed to the danmu layout as a gift item.
     */
    private void addGiftDanmu(String content) {
        if (danmuLayout != null) danmuLayout.addGift(content);

    }

    /**
     * Without a chat view this returns early, so the top view's money is not updated either.
     * count, giftId and giftMoney are parsed with Tools.toNumber, and the amount passed to
     * setMoney is count times price; for example, count "3" and giftMoney "10" give 30.
     */
    private void addGiftInfo(Map<String, Object> rExtension, User sender) {
        if (chatView == null) return;
        int giftSize = Tools.toNumber((String) rExtension.get("count"));
        GiftBean giftBean = new GiftBean(Tools.toNumber(sender.getLiveManId()), Tools.toNumber((String) rExtension.get("giftId")),
                sender.getLiveManName(), (String) rExtension.get("giftName"),
                rExtension.get("giftPic"));
        giftBean.setUserAvatar(sender.getLiveManImg());
        giftBean.setTheSendGiftSize(giftSize);
        chatView.addGift(giftBean);
        int giftMoney = Tools.toNumber((String) rExtension.get("giftMoney"));
        if (topView != null)
            topView.setMoney(giftSize * giftMoney);
    }

    /**
     * 加入房间
     */
    public void join() {
        // The observers are registered only after the room is entered, so no room messages are
        // handled before a successful join. Failure and exception only log and toast.
        IM.joinRoom(roomId, user, new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                Logs.i(TAG, roomId + "  join onSuccess");
                IM.receiveRoomMessage(messageObserver, true);
                IM.observeKickOutEvent(kickOutObserver, true);
                isJoin = true;
                joinTip();
            }

            @Override
            public void onFailed(int i) {
                Logs.i(TAG, roomId + "join onFailed:" + i);
                ToastUtils.showShort("join onFailed:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Logs.i(TAG, roomId + "join onException:" + throwable.getMessage());
                ToastUtils.showShort("join onFailed:" + throwable.getMessage());
            }
        });
    }

    /**
     * 退出房间
     */
    public void exit() {
        // Without a successful join there is nothing to leave, so no leave notice is sent.
        if (!isJoin) return;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, " 离开了直播间！");

        Map<String, Object> rExtension = new HashMap<>();
        rExtension.put("type", TYPE_EXIT);
        chatRoomMessage.setRemoteExtension(rExtension);

        // The observers are removed before the leave notice is sent.
        IM.receiveRoomMessage(messageObserver, false);
        IM.observeKickOutEvent(kickOutObserver, false);
        // Passing a callback makes sentMsg skip its own mute and failure toasts in onFailed, and
        // the room is left whether the notice succeeds, fails or throws.
        sentMsg(chatRoomMessage, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                exit();
            }

            @Override
            public void onFailed(int code) {
                exit();
            }

            @Override
            public void onException(Throwable exception) {
                exit();
            }

            // This local exit() shadows the outer method; it leaves the room and clears isJoin.
            private void exit() {
                Logs.i(TAG, roomId + "  exit");
                IM.exitChatRoom(roomId);
                isJoin = false;
            }
        });
    }

    public void addChatView(LiveLeftView chatView) {
        this.chatView = chatView;
    }

    public void setDanmuLayout(DanmuLayout danmuLayout) {
        this.danmuLayout = danmuLayout;
    }

    public void addTopLayout(LiveTopView topView) {
        this.topView = topView;
    }


    public void setGiftManager(GiftManager giftManager) {
        this.giftManager = giftManager;
    }

    /**
     * The like is not rendered locally; receiving clients show it through the TYPE_ZAN branch of
     * analysisMsg.
     */
    public void sentZanMsg() {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, " 赞了主播的直播间！");
        Map<String, Object> rExtension = new HashMap<>();
        rExtension.put("type", TYPE_ZAN);
        chatRoomMessage.setRemoteExtension(rExtension);
        sentMsg(chatRoomMessage);
    }

    /**
     * No "type" key is set, so receivers show this as ordinary user chat. The local echo appears
     * at once, whatever the send's outcome.
     */
    public void sentTxtMsg(String content) {
        sentMsg(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content));

        if (chatView != null)
            chatView.addChat(user, content, LiveLeftView.ChatType.User);

    }

    /**
     * Remote keys mirror what addGiftInfo reads on receivers: "count" is sent as a string built
     * from giftNum and "type" as an int.
     */
    public void sentGift(SentGiftBean sentGiftBean, int giftNum) {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "gift");
        Map<String, Object> rExtension = new HashMap<>();
        rExtension.put("giftName", sentGiftBean.getLiveGiftName());
        rExtension.put("giftId", sentGiftBean.getLiveGiftId());
        rExtension.put("giftPic", sentGiftBean.getLiveGiftPic());
        rExtension.put("giftMoney", sentGiftBean.getLiveGiftMoney());
        rExtension.put("count", giftNum + "");
        rExtension.put("type", TYPE_GIFT);
        chatRoomMessage.setRemoteExtension(rExtension);
        sentMsg(chatRoomMessage);
        // The local echo matches what receivers build. Unlike addGiftInfo, the top view's money is
        // updated here even when no chat view is attached.
        if (chatView != null) {
            GiftBean giftBean = new GiftBean(Tools.toNumber(user.getLiveManId()), Tools.toNumber(sentGiftBean.getLiveGiftId()),
                    user.getLiveManName(), sentGiftBean.getLiveGiftName(),
                    sentGiftBean.getLiveGiftPic());
            giftBean.setUserAvatar(user.getLiveManImg());
            giftBean.setTheSendGiftSize(giftNum);
            chatView.addGift(giftBean);
        }
        int giftMoney = Tools.toNumber(sentGiftBean.getLiveGiftMoney());
        if (topView != null)
            topView.setMoney(giftNum * giftMoney);
    }

    /**
     * Called from join's success callback. With a null callback, a failed join notice goes through
     * sentMsg's default mute and failure handling.
     */
    public void joinTip() {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, " 加入了直播间！");
        Map<String, Object> rExtension = new HashMap<>();
        rExtension.put("type", TYPE_JOIN);
        chatRoomMessage.setRemoteExtension(rExtension);

        sentMsg(chatRoomMessage, null);
        if (chatView != null)
            chatView.addChat(user, user.getLiveManName() + " 加入了直播间！", LiveLeftView.ChatType.System);
    }

    /**
     * Sent with TYPE_DANMU so receivers show it in their danmu layout, and added to the local
     * layout right away.
     */
    public void sentDanmu(String content) {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
        Map<String, Object> rExtension = new HashMap<>();
        rExtension.put("type", TYPE_DANMU);
        chatRoomMessage.setRemoteExtension(rExtension);
        sentMsg(chatRoomMessage);

        if (danmuLayout != null) danmuLayout.addText(user, content);
    }

    public void sentMsg(ChatRoomMessage chatRoomMessage) {
        sentMsg(chatRoomMessage, null);
    }

    /**
     * Every outgoing message gets skipHistory set, so it is not kept in the room's message
     * history. With a callback, onFailed only forwards the code. Without one, code 13004 is
     * treated as a mute: isMute is set, the remaining duration is fetched to schedule the unmute,
     * and a toast is shown. Other codes show a toast with the code. Failures are ignored once the
     * user is no longer joined.
     */
    public void sentMsg(ChatRoomMessage chatRoomMessage, RequestCallback callback) {
        CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
        config.skipHistory = true;
        chatRoomMessage.setChatRoomConfig(config);
        IM.sentRoomMsg(chatRoomMessage, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.i(TAG, "sentMsg onSuccess");
                if (callback != null) callback.onSuccess(o);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
                else {
                    if (!isJoin) return;
                    if (code == 13004) {
                        isMute = true;
                        fetchRoomMembersByIds();
                        ToastUtils.showShort("您已被禁言！");
                    } else
                        ToastUtils.showShort("消息发送失败！" + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // Unlike onFailed, an exception is forwarded to the callback and then still
                // toasted and logged if the user is still joined.
                if (callback != null) callback.onException(throwable);
                if (!isJoin) return;
                ToastUtils.showShort("消息发送失败！" + throwable.getMessage());
                Logs.i(TAG, "sentMsg onException:" + throwable.getMessage());
            }
        });
    }
}
