/*
 * Handles the reply that carries login data for the chat service and then logs into NIM with it.
 * The reply array holds an integer code in slot 0, or a String on error, and the LoginData object
 * in slot 1. On NIM success, the callback caches the account data and applies the user settings.
 * It reports the unread count and sets up observers, a message service reference and an audio
 * recorder on the shared handler. Each of these is created only when its field is null, so
 * repeated logins reuse the first instances. On NIM failure codes 302 or 404, it calls the IM
 * token refresh endpoint and asks the user to log in again.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import cn.mivetia.yyny.common.network.Api;
import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;
import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.network.model.newychat.YChatUserSetting;
import cn.mivetia.yyny.common.network.okhttp.OkHttpManager;
import cn.mivetia.yyny.common.notification.YYNotification;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

class LoginDataCallback extends IRequestCallback<JSONArray> {
    final YYPlatMsgRegistHandler registHandler;

    LoginDataCallback(YYPlatMsgRegistHandler registHandler) {
        this.registHandler = registHandler;
    }

    @Override
    public void success(JSONArray json) {
        // An error reply is sent to the plugin side as an errNotice event instead of a toast.
        if (json.get(0) instanceof String) {
            AbCenter.ME().postEvent("postMessage", "errNotice,1");
            return;
        }
        Integer code = json.getInteger(0);
        if (code == 1) {
            // The data is logged before the null check, so a missing payload is logged as null.
            LoginData loginData = json.getObject(1, LoginData.class);

            Log.i("YChat-Login-Data", JSON.toJSONString(loginData));
            if (null == loginData) {
                ToastUtils.showLong("缺少登录信息");
                return;
            }
            // The data is saved before the NIM login, so it stays stored even if that login fails.
            Preferences.saveNewYXLoginData(loginData);

            // The NIM account is the numeric account id as a string, and the password is the IM
            // token from the same reply.
            NimUIKit.login(new LoginInfo(String.valueOf(loginData.account.id), loginData.imToken), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    Log.i("ychat", "login success");

                    YChatCache.setAccount(param.getAccount());
                    // The kefu flag picks the account type string, "kefu" or "normal", that other
                    // code reads from the cache.
                    YChatCache.setYChatAccidType(loginData.kefu ? "kefu" : "normal");
                    // The cached btoken is the server session token, which is separate from the IM
                    // token used for NIM.
                    YChatCache.setBtoken(loginData.token);
                    // 保存用户id
                    Preferences.saveUserAccount(param.getAccount());
                    // 保存用户令牌
                    Preferences.saveUserToken(param.getToken());
                    // 将消息提醒关闭
                    NIMClient.toggleNotification(false);

                    // The stored user settings are applied to the shared handler after each
                    // successful login.
                    YChatUserSetting userSetting = Preferences.getNewYChatUserSetting();
                    registHandler.updateConfig(userSetting);

                    int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                    Log.i("UnReadCount", String.valueOf(count));
                    // An initial count of zero sends no event; the observer below reports later
                    // changes, including zero.
                    if (count > 0) {
                        AbCenter.ME().postEvent("message", "unreadCount," + String.valueOf(count));
                    }
                    // The observers are registered once: a later login keeps them.
                    if (registHandler.recentContactObserver == null) {
                        registHandler.recentContactObserver = new Observer<List<RecentContact>>() {
                            @Override
                            public void onEvent(List<RecentContact> recentContacts) {
                                // The total is read again on every recent-contact change rather
                                // than being derived from the changed contacts.
                                int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                                AbCenter.ME().postEvent("message", "unreadCount," + String.valueOf(count));
                            }
                        };
                        // Passing true registers the observer; the field keeps the reference so
                        // the check above skips registering it again.
                        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(registHandler.recentContactObserver, true);
                    }

                    if (registHandler.msgService == null) {
                        registHandler.msgService = NIMClient.getService(MsgService.class);
                    }

                    Log.i("audioMessageHelper", registHandler.audioMessageHelper == null ? "null" : "not null");
                    // The recorder takes its type and maximum duration from the UIKit options and
                    // reports to the shared handler's callback.
                    if (registHandler.audioMessageHelper == null) {
                        UIKitOptions options = NimUIKitImpl.getOptions();
                        // 创建 AudioRecorder
                        registHandler.audioMessageHelper = new AudioRecorder(
                                registHandler.context,
                                options.audioRecordType,
                                options.audioRecordMaxTime,
                                registHandler.audioRecordCallback);
                    }

                    // 注册监听新消息到来
                    if (registHandler.receiveMessageObserver == null) {
                        registHandler.receiveMessageObserver = new Observer<List<IMMessage>>() {
                            @Override
                            public void onEvent(List<IMMessage> messageList) {
                                // Only the last message of each batch triggers a notification; for
                                // example, a batch of three notifies once, for the third message.
                                if (messageList.size() > 0) {
                                    IMMessage lastMessage = messageList.get(messageList.size() - 1);
                                    if (lastMessage.getSessionType() == SessionTypeEnum.Team) {
                                        // queryTeamBlock reads the team synchronously; if it
                                        // returns null, the notification is built with a null
                                        // title, as for non-team messages.
                                        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(lastMessage.getSessionId());
                                        YYNotification.buildNotification(registHandler.context, team != null ? team.getName() : null, lastMessage);
                                    } else {
                                        YYNotification.buildNotification(registHandler.context, null, lastMessage);
                                    }
                                }
                            }
                        };
                        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(registHandler.receiveMessageObserver, true);
                    }
                }

                @Override
                public void onFailed(int code) {
                    Log.i("ychat", "login failed:" + code);
                    // Only these two codes start the refresh; any other failure code is just
                    // logged.
                    if (code == 302 || code == 404) {
                        // The refresh request reuses the session token from the login data that
                        // was just received.
                        OkHttpManager.getInstance()
                                .url(Api.YX_NEW_REFRESH_IMTOKEN)
                                .setHeader("btoken", loginData.token)
                                .post("", "text/plain; charset=UTF-8").buildReq()
                                .execute(new IRequestCallback<JSONArray>() {
                                    @Override
                                    public void success(JSONArray json) {
                                        // Any successful response, whatever its content, leads to
                                        // the prompt to log in again.
                                        ToastUtils.showLong("请重新登录");
                                    }

                                    @Override
                                    public void failure(BCode bCode) {

                                    }

                                    @Override
                                    public void exception(Throwable throwable) {

                                    }

                                    @Override
                                    public void complete() {

                                    }
                                });
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.showLong("exception");
                }
            });
        } else {
            // A code other than 1 means the server returned no usable login data.
            ToastUtils.showLong("获取乙信账号数据失败，无法登录乙信!");
        }
    }

    @Override
    public void failure(BCode bCode) {

    }

    @Override
    public void exception(Throwable throwable) {
        // getMessage may be null for some throwables; the toast text is always the fixed word
        // "exception".
        Log.e("YChat-Err", throwable.getMessage());
        ToastUtils.showLong("exception");
    }

    @Override
    public void complete() {

    }
}
