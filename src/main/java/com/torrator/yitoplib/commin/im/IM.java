/*
 * Wraps the NetEase NIM SDK services behind static calls: account login and logout, one-to-one
 * message sending and receiving, and chat room entry, exit, messaging and status observers. Each
 * call looks up its service from NIMClient when it runs rather than keeping it. The only kept
 * state is the lazily created instance that holds the login status observer, which
 * observeOnlineStatus(boolean) registers or removes. A successful login stores the account and
 * token in UserInfo and hands the account to both UI kits before the caller's callback runs.
 */
package com.torrator.yitoplib.commin.im;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IM {
    /**
     * Created on the first getInstance call and reused afterwards; it exists only to own
     * loginObserver.
     */
    private static IM im;

    public static IM getInstance() {
        if (im == null) {
            im = new IM();
        }
        return im;
    }

    /**
     * Passing true subscribes the shared loginObserver to account status changes, and false
     * unsubscribes it.
     */
    public static void observeOnlineStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(getInstance().loginObserver, register);
    }

    public AuthService getAuthService() {
        return NIMClient.getService(AuthService.class);
    }

    public static void logout() {
        getInstance().getAuthService().logout();
    }

    /**
     * The callback may be null; when present, it receives whatever result the SDK reports, after
     * the success-side bookkeeping.
     */
    public static void login(final String acc, final String token, final RequestCallback callback) {
        Logs.i("IM", "login:" + acc);
        LoginInfo info = new LoginInfo(acc, token);
        getInstance().getAuthService().login(info)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // The account and token are stored only on success, so a failed or thrown
                        // login leaves the previous UserInfo values and kit accounts as they were.
                        UserInfo.putImAccount(acc);
                        UserInfo.putImToken(token);
                        AVChatKit.setAccount(acc);
                        NimUIKit.setAccount(acc);
                        if (callback != null) {
                            callback.onSuccess(loginInfo);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    public static void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, register);
    }

    public static void sentMsg(IMMessage message, RequestCallback callback) {
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(callback);
    }

    public static void joinRoom(String liveId, User user, RequestCallback<EnterChatRoomResultData> callback) {
        // liveId is used as the chat room id, and the nickname, avatar and extension map come from
        // the user's live-host fields, so user must not be null.
        EnterChatRoomData data = new EnterChatRoomData(liveId);
        data.setAvatar(user.getLiveManImg());
        data.setNick(user.getLiveManName());
        Map<String, Object> extension = new HashMap<>();
        extension.put("sex", user.getLiveManSex());
        extension.put("level", user.getLiveManLevel());
        extension.put("id", user.getLiveManId());
        data.setExtension(extension);
        NIMClient.getService(ChatRoomService.class)
                .enterChatRoomEx(data, 2)
                .setCallback(callback);
    }

    /**
     * There is no callback, so the exit is sent without reporting a result.
     */
    public static void exitChatRoom(String liveId) {
        NIMClient.getService(ChatRoomService.class)
                .exitChatRoom(liveId);

    }

    public static void sentRoomMsg(ChatRoomMessage message, RequestCallback callback) {
        NIMClient.getService(ChatRoomService.class)
                .sendMessage(message, false)
                .setCallback(callback);

    }

    /**
     * Chat room messages have their own observer, separate from observeReceiveMessage for
     * one-to-one messages.
     */
    public static void receiveRoomMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, register);
    }

    // Clears the stored user and asks for a new login once the SDK stops logging in by itself
    private Observer<StatusCode> loginObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Only statuses where the SDK will not log in again by itself trigger the clearing;
            // other statuses are ignored.
            if (code.wontAutoLogin()) {
                Logs.w("IM", "login error");
                UserInfo.clear();
                EventBus.getDefault().post(new Event.Login());
            }
        }
    };

    /**
     * This has the same name as the static login-status method, but this overload watches chat
     * room connection status with an observer the caller supplies.
     */
    public static void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(observer, register);
    }

    public static void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(observer, register);
    }
}
