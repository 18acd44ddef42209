package cn.mivetia.yyny.common.handler;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.mivetia.yyny.common.handler.msgevent.AutoVideoMsgEvent;
import cn.mivetia.yyny.common.handler.msgevent.YZBMsgEvent;
import cn.mivetia.yyny.common.network.Api;
import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.network.model.newychat.YChatUserSetting;
import cn.mivetia.yyny.common.network.okhttp.OkHttpManager;
import cn.mivetia.yyny.common.util.DownloadUtil;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;
import cn.mivetia.yyny.component.ychat.native4h5.TransitActivity;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * uniapp消息注册与分发: the page posts "type,payload" on the event {@link #EVENT}; each type is
 * dispatched to its request and callback below.
 */
public class YYPlatMsgRegistHandler {

    /** The event the uni-app page posts its messages to native on. */
    public static final String EVENT = "native";
    /** {"yytoken":..,"roomId":..}: open the live room the room id is showing. */
    public static final String LIVE_ROOM = "liveRoom";
    /** The page's user token: log in to chat (YChat). */
    public static final String YCHAT_LOGIN = "ychatLogin";
    /** {"specialAcc":..}: automatic video call to that account. */
    public static final String AUTO_VIDEO = "autoVideo";
    /** No payload: video call to the customer service. */
    public static final String SERVICE_VIDEO = "serviceVideo";
    /** A file URL to download. */
    public static final String DOWNLOAD = "download";
    /** No payload: log in to IM with the stored login data, to take a call. */
    public static final String VIDEO_LOGIN = "videoLogin";
    /** "action,p2p|team,contactId": a chat action (album, camera, audio, video, location, file, ...). */
    public static final String CHAT = "chat";
    /** "p2p|team,contactId": start a voice message; VOICE_STOP sends it, VOICE_CANCEL drops it. */
    public static final String VOICE_START = "voiceStart";
    public static final String VOICE_STOP = "voiceStop";
    public static final String VOICE_CANCEL = "voiceCancel";
    /** {"notice":true|false}: the user's chat settings. */
    public static final String USER_SETTING = "userSetting";

    /**
     * Content type of the empty SERVICE_VIDEO body.
     */
    private static final String TEXT = "text/plain; charset=UTF-8";
    /**
     * Content type of the bodies built by form().
     */
    private static final String FORM = "application/x-www-form-urlencoded";

    /** uniapp消息是否已注册 */
    public static boolean inited;
    /** The latest handler; the bridge listener is registered once and dispatches to it. */
    private static YYPlatMsgRegistHandler current;

    Context context;
    Handler handler = new Handler(Looper.getMainLooper());
    MsgService msgService;
    AudioRecorder audioMessageHelper;
    IAudioRecordCallback audioRecordCallback = new VoiceCallback();
    /** The chat login's IM observers (unread count, new-message notices), registered once. */
    Observer<List<RecentContact>> recentContactObserver;
    Observer<List<IMMessage>> receiveMessageObserver;

    private SessionTypeEnum voiceType;
    private String voiceTo;

    /**
     * Each new instance becomes current, so the single bridge listener always dispatches to the
     * latest one.
     */
    public YYPlatMsgRegistHandler(Context context) {
        // Activities are started from this (application) context, so each needs a new task.
        this.context = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        current = this;
        if (!inited) {
            // The lambda reads current on every message, not at registration, so a later instance
            // takes over without a second listener.
            AbCenter.ME().reg(EVENT, (event, data) -> current.dispatch(data));
            inited = true;
        }
    }

    /**
     * Splits at the first comma only: "chat,album,p2p,7" gives type "chat" and payload
     * "album,p2p,7". With no comma the whole string is the type and the payload is "".
     */
    void dispatch(String data) {
        Log.i("uniapp-msg", data);
        int pos = data.indexOf(',');
        String type = pos < 0 ? data : data.substring(0, pos);
        String payload = pos < 0 ? "" : data.substring(pos + 1);
        switch (type) {
            case LIVE_ROOM:
                if (Preferences.getNewYXLoginData() == null) {
                    // LiveRoomCallback enters the room as the logged-in chat account.
                    ToastUtils.showLong("请先登录!");
                    break;
                }
                YZBMsgEvent room = JSON.parseObject(payload, YZBMsgEvent.class);
                OkHttpManager.getInstance().url(Api.YZB_ROOM_LIVE_ID)
                        .post(form("roomId", room.roomId, "yytoken", room.yytoken), FORM).buildReq()
                        .execute(new LiveRoomCallback(this, room));
                break;
            case YCHAT_LOGIN:
                // The token is stored before the request, so it is kept even when the login
                // request fails.
                Preferences.savePlatToken(payload);
                OkHttpManager.getInstance().url(Api.YX_LOGIN_DATA)
                        .post(form("yytoken", payload), FORM).buildReq().execute(new LoginDataCallback(this));
                break;
            case AUTO_VIDEO:
                AutoVideoMsgEvent video = JSON.parseObject(payload, AutoVideoMsgEvent.class);
                // Until a btoken is cached, the header goes out as an empty value.
                OkHttpManager.getInstance().url(Api.YX_AUTO_VIDEO).setHeader("btoken", YChatCache.getBtoken())
                        .post(form("specialAcc", video.specialAcc), FORM).buildReq()
                        .execute(new AutoVideoCallback(this, video, type));
                break;
            case SERVICE_VIDEO:
                OkHttpManager.getInstance().url(Api.YX_CUSTOMER_SERVICE).setHeader("btoken", YChatCache.getBtoken())
                        .post("", TEXT).buildReq().execute(new CustomerServiceCallback(this));
                break;
            case DOWNLOAD:
                new DownloadUtil(context, payload).setListener(new DownloadCallback(this, type));
                break;
            case VIDEO_LOGIN:
                LoginData login = Preferences.getNewYXLoginData();
                if (login == null) {
                    ToastUtils.showLong("请先登录!");
                } else {
                    // The IM account is the numeric account id as text.
                    NimUIKit.login(new LoginInfo(String.valueOf(login.account.id), login.imToken), new NimLoginCallback(this));
                }
                break;
            case CHAT:
                // The appended commas guarantee three fields: "album" gives ["album", "", ""].
                // Limit -1 keeps empty fields, and extra fields are ignored.
                String[] chat = (payload + ",,").split(",", -1);
                TransitActivity.startActivity(context, chat[0], chat[1], chat[2]);
                break;
            case VOICE_START:
                // The appended comma guarantees to[1] exists. Any type but "team", including "",
                // means P2P.
                String[] to = (payload + ",").split(",", -1);
                if (audioMessageHelper == null) {
                    ToastUtils.showLong("请先登录乙信!");
                } else if (!audioMessageHelper.isRecording()) {
                    // Set before startRecord, because VoiceCallback.onRecordSuccess reads these
                    // two to address the message.
                    voiceType = "team".equals(to[0]) ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
                    voiceTo = to[1];
                    audioMessageHelper.startRecord();
                }
                break;
            case VOICE_STOP:
            case VOICE_CANCEL:
                if (audioMessageHelper != null) {
                    // The argument is true only for VOICE_CANCEL.
                    audioMessageHelper.completeRecord(VOICE_CANCEL.equals(type));
                }
                break;
            case USER_SETTING:
                YChatUserSetting setting = JSON.parseObject(payload, YChatUserSetting.class);
                // Stored first, then applied to the IM client.
                Preferences.saveNewYChatUserSetting(setting);
                updateConfig(setting);
                break;
            default:
                Log.w("uniapp-msg", "unknown message " + type);
        }
    }

    /**
     * Takes alternating key and value arguments, so the count must be even. Values are URL-encoded
     * and keys are not. A null value is sent as "": form("roomId", "12", "yytoken", null) gives
     * "roomId=12&yytoken=".
     */
    private static String form(String... kv) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                sb.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                        .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Applies the user's chat settings (none stored: the IM service's own notices stay off). */
    void updateConfig(YChatUserSetting setting) {
        NIMClient.toggleNotification(setting != null && setting.notice);
    }

    /** Sends the voice message recorded for the page to the contact named by VOICE_START. */
    private class VoiceCallback implements IAudioRecordCallback {
        @Override
        public void onRecordReady() {
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // Addresses the message to the contact and session type stored at VOICE_START.
            msgService.sendMessage(MessageBuilder.createAudioMessage(voiceTo, voiceType, audioFile, audioLength), false);
        }

        @Override
        public void onRecordFail() {
            ToastUtils.showLong("录音失败，请重试");
        }

        @Override
        public void onRecordCancel() {
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            audioMessageHelper.handleEndRecord(true, maxTime);
        }
    }
}
