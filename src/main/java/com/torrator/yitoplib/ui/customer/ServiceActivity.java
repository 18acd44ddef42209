/*
 * Hosts a customer-service chat page and adds a video-call option on top of it. init reads the
 * extras written by start, embeds the Unicorn service fragment and registers an IM message
 * observer. An EventBus Event.Service with code 200 triggers a caller lookup; its response stores
 * the agent's IM account in imId and shows the video button, and tapping that button places a
 * one-to-one video call. A separate room path creates an AV room, sends the agent a tip message
 * carrying the room id, and shows a wait dialog with a 30-second timeout. It starts a team call
 * only when a tip reply of type 101 arrives, and the Handler, dialog and pending transaction are
 * shared between these callbacks and the observer.
 */
package com.torrator.yitoplib.ui.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.TeamAVChatProfile;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.LoadDialog;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.commin.im.LaunchTransaction;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Packs the consult source, title and vip value under the keys that init reads back; init
     * finishes the screen if the source extra is missing.
     */
    public static void start(Context context, String vip, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("title", title);
        intent.putExtra("vip", vip);
        ActivityUtils.startActivity(intent);
    }

    private ActionBar actionBar;
    private View videoView;
    /**
     * Set by onEvent; initAction reads it only for the button's initial visibility, and later
     * visibility changes go through onEvent and setVideo.
     */
    private boolean isConnect;
    /**
     * imId is the agent IM account taken from the caller lookup; it stays null until setVideo
     * finds a non-empty "imAccId".
     */
    private String vip, imId;
    private RxPermissions rxPermissions;

    @Override
    public int getContentId() {
        return R.layout.act_service;
    }

    /**
     * Code 200 marks the connection up and issues lookup request code 1, which onResponseSuccess
     * handles; any other code hides the video button if it has already been inflated.
     */
    @Subscribe
    public void onEvent(Event.Service service) {
        this.service = service;
        if (service.code == 200) {
            isConnect = true;
            Api.getVedioCaller(service.serviceId, 1, this);
        } else {
            isConnect = false;
            ToastUtils.showShort("客服连接失败！");
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The video button is the only view registered with this listener, in initAction.
        if (view == videoView) {
            p2pVideo(imId);
        }
    }

    /**
     * Passes vip ahead of the callee account and a fixed display name; the static startP2PVideo
     * uses an overload without the vip argument.
     */
    private void p2pVideo(String imAccount) {
        AVChatKit.outgoingCall(this, vip, imAccount, "示例客服", AVChatType.VIDEO.getValue(), 1);
    }

    /**
     * Pending room launch. createRoom sets it when a room is made, outgoingCall consumes and
     * clears it, and checkTransactionValid clears it when it has no team id.
     */
    private LaunchTransaction transaction;

    private void createRoom() {
        ToastUtils.showShort("正在开启，请稍后！");
        // The random room name also serves as the team id, so the tip message, the 101 reply and
        // outgoingTeamCall all refer to the same value.
        final String roomName = Tools.get32UUID();
        AVChatManager.getInstance().createRoom(roomName, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo info) {

                transaction = new LaunchTransaction();
                transaction.setTeamID(roomName);
                transaction.setRoomName(roomName);

                sentMsg(transaction);
            }

            @Override
            public void onFailed(int code) {
                // The failure toast appears only when a pending transaction with a team id exists;
                // otherwise the callback returns silently.
                if (!checkTransactionValid()) {
                    return;
                }
                onCreateRoomFail();
            }

            @Override
            public void onException(Throwable exception) {
                if (!checkTransactionValid()) {
                    return;
                }
                onCreateRoomFail();
            }
        });
    }

    private void outgoingCall(LaunchTransaction transaction) {
        // A null transaction, for example a second 101 reply after the first one cleared the
        // field, makes this a no-op.
        if (transaction == null) {
            return;
        }
        final ArrayList<String> members = new ArrayList<>();
        members.add(imId);
        String teamName = TeamHelper.getTeamName(transaction.getTeamID());
        Logs.i(this, "roomName:" + transaction.getRoomName() + "--" + transaction.getTeamID());
        // Marks a team chat as in progress on the shared profile before the call screen opens.
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(true);
        AVChatKit.outgoingTeamCall(this, false, transaction.getTeamID(), transaction.getRoomName(), members, teamName);
        // Clearing the field makes each created room launch at most once.
        this.transaction = null;
    }

    private void sentMsg(LaunchTransaction transaction) {
        try {
            JSONObject json = new JSONObject();
            // The same type/value pair goes both into the body, which the receiving side's
            // observer parses as JSON, and into the remote extension map.
            json.put("type", "100");
            json.put("value", transaction.getTeamID());
            HashMap<String, Object> content = new HashMap<>();
            content.put("type", "100");
            content.put("value", transaction.getTeamID());
            IMMessage msg = MessageBuilder.createTipMessage(imId, SessionTypeEnum.P2P);
            msg.setRemoteExtension(content);
            msg.setContent(json.toString());
            IM.sentMsg(msg, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    dialog = Tools.load(ServiceActivity.this);
                    dialog.setTitle("客服接应中！");
                    dialog.show();
                    // Timeout: what=2 fires after 30 * 1000 = 30000 ms unless the observer removes
                    // it on a tip reply; when it fires, it closes the dialog and shows the offline
                    // toast.
                    handler.sendEmptyMessageDelayed(2, 30 * 1000);
                    Logs.i(ServiceActivity.this, "msg sent success");
                }

                @Override
                public void onFailed(int i) {
                    ToastUtils.showShort("消息发送失败：" + i);
                }

                @Override
                public void onException(Throwable throwable) {
                    ToastUtils.showShort("消息发送失败：" + throwable.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onCreateRoomFail() {
        ToastUtils.showShort("开启视频客服失败！");
    }

    /**
     * Returns true only for a non-null transaction with a non-null team id; a transaction that
     * lacks a team id is discarded here.
     */
    private boolean checkTransactionValid() {
        if (transaction == null) {
            return false;
        } else if (transaction.getTeamID() == null) {
            transaction = null;
            return false;
        } else {
            return true;
        }
    }

    private void requestPermiss() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // requestEach emits one Permission per entry, and the consumer ignores every grant or
        // denial, so nothing here waits for or checks the outcome.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.RECORD_AUDIO, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Permission permission) throws Exception {

            }
        });
    }

    @Override
    protected void onCreate() {
        requestPermiss();
        // When the screen is opened from a Unicorn notification, it relaunches itself with a fixed
        // vip "1", title and source, then finishes this instance.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            start(this, "1", "示例客服", new ConsultSource("CustomerFrag", "CustomerFrag", "custom information string"));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in init and drops pending handler messages, so the
        // 30-second timeout cannot fire after the activity is destroyed.
        IM.observeReceiveMessage(incomingMessageObserver, false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Event.Service service;

    @Override
    public void init() {
        setDefStatus();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        vip = intent.getStringExtra("vip");

        // 1. 设置访客来源，标识访客是从哪个指定入口来的，详见 {@link ConsultSource}
        ConsultSource source = (ConsultSource) intent.getSerializableExtra("source");
        // Returning here skips the observer, fragment and handler setup, so handler stays null on
        // this path, which onDestroy's null check covers.
        if (source == null) {
            ToastUtils.showShort("参数出错！");
            finish();
            return;
        }
        actionBar = findViewById(R.id.action_bar);
        // 加载消息观察者
        IM.observeReceiveMessage(incomingMessageObserver, true);

        initAction(title);

        // 2. 打开会话页面，展示客服会话窗口
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        // 居中位置
        layout.setGravity(Gravity.CENTER);
        // An empty, centred layout goes into the action bar's right view and is handed to
        // newServiceFragment together with the title and source.
        actionBar.getRightView().addView(layout);
        // Refreshes the Unicorn options from Yiyi before the fragment is built.
        Unicorn.updateOptions(Yiyi.getInstance().options());
        ServiceMessageFragment fragment = Unicorn.newServiceFragment(title, source, layout);
        Log.i("custom_service", fragment == null ? "1" : "0");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Log.i("fragmentManager", fragmentManager != null ? "0" : "1");
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        fragmentManager.beginTransaction().add(R.id.fl_conetnt, fragment).show(fragment).commitAllowingStateLoss();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 closes the wait dialog after a reply arrives; what 2 is the 30-second
                // timeout from sentMsg, which also shows the offline toast.
                if (msg.what == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } else if (msg.what == 2) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    ToastUtils.showShort("客服不在线！");
                }
            }
        };
    }

    private void initAction(String title) {
        actionBar.setTitle(title);
        // Inflated with no parent so it can be appended to the action bar's right view.
        videoView = LayoutInflater.from(this).inflate(R.layout.action_video_service, null);
        actionBar.getRightView().addView(videoView);
        videoView.setVisibility(isConnect ? View.VISIBLE : View.GONE);
        videoView.setOnClickListener(this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // Only request code 1, the caller lookup sent from onEvent, is handled; the account is
        // read from getVedioCaller, then kefuOne.
        if (call.isSuccess() && call.getRequestCode() == 1) {
            JSONObject retJJson = JSONUtils.getJJson((JSONObject) call.getData(), "getVedioCaller");
            setVideo(JSONUtils.getJJson(retJJson, "kefuOne"));
        }
    }

    private void setVideo(JSONObject oJson) {
        // A missing kefuOne object leaves imId and the button unchanged.
        if (oJson == null) return;
        imId = JSONUtils.getJStr(oJson, "imAccId");
        if (!StringUtils.isEmpty(imId) && videoView != null) videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the same lookup as onEvent without needing an open screen. On success it calls the
     * agent directly, using a fixed name when title is empty. It shows a toast on a request error
     * or when no imAccId comes back.
     */
    public static void startP2PVideo(final Context context, String vip, final String title, String serviceId) {
        Api.getVedioCaller(serviceId, 1, new JsonCallBack() {
            @Override
            public void onResponseError(Throwable ex, RequestCall call) {
                ToastUtils.showLong("一对一视频维护中，请稍后再试!");
            }

            @Override
            public void onFinishRequest(RequestCall call) {

            }

            @Override
            public void onBeforeRequest(RequestCall call) {

            }

            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess() && call.getRequestCode() == 1) {
                    JSONObject retJJson = JSONUtils.getJJson((JSONObject) call.getData(), "getVedioCaller");
                    JSONObject oJson = JSONUtils.getJJson(retJJson, "kefuOne");
                    if (oJson != null && !StringUtils.isEmpty(JSONUtils.getJStr(oJson, "imAccId"))) {
                        String imId = JSONUtils.getJStr(oJson, "imAccId");
                        String name = title;
                        if (StringUtils.isEmpty(name)) {
                            name = "示例";
                        }
                        AVChatKit.outgoingCall(context, imId, name, AVChatType.VIDEO.getValue(), 1);
                    } else {
                        ToastUtils.showLong("无法获取到可视频的席位，请联系示例官方客服!");
                    }
                }
            }
        });
    }

    private LoadDialog dialog;
    private Handler handler;

    // 实现 Observer<List<IMMessage>>，收到消息的时候，会触发 onEvent 回调
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Only the first message of a batch is examined, and only when that message is a tip.
            if (messages.size() > 0) {
                IMMessage message = messages.get(0);
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    String content = message.getContent();
                    Logs.i(ServiceActivity.this, "content:" + content + " msg type:" + message.getMsgType());
                    // Any tip reply closes the wait dialog and cancels the timeout before the
                    // content is checked.
                    handler.sendEmptyMessage(1);
                    handler.removeMessages(2);
                    if (StringUtils.isEmpty(content)) {
                        ToastUtils.showShort("客服正忙！");
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(content);
                        int type = JSONUtils.getJNum(json, "type").intValue();
                        // Type 101 accepts the pending room and starts the team call; any other
                        // type, empty content or unparseable JSON shows the busy toast.
                        if (type == 101) {
                            outgoingCall(transaction);
                        } else {
                            ToastUtils.showShort("客服正忙！");
                        }
                    } catch (JSONException e) {
                        ToastUtils.showShort("客服正忙！");
                    }
                }
            }
        }
    };
}
