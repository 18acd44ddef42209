/*
 * Turns action strings from an H5 page into native chat operations for one contact or team:
 * picking or taking photos and videos, 1-to-1 and team calls, location, file and voice messages,
 * plus "circle" uploads whose outcome goes back to H5. Calls enter through the static
 * startActivity, which either launches this activity or, for audio_stop and audio_cancel, forwards
 * to the live instance held in Instance. onCreate reads the extras and dispatches through
 * ychatMsgActionHandler. Results come back in onActivityResult or the recorder callbacks, and most
 * paths end in finish. A worker thread's handler, the static Instance and two upload counters are
 * the state shared across these steps.
 */
package cn.mivetia.yyny.component.ychat.native4h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.common.network.model.newychat.CircleUploadData;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.file.browser.FileBrowserActivity;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.TeamAVChatProfile;
import com.netease.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.camera.CaptureActivity;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.torrator.yitoplib.commin.im.LaunchTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

// 接收H5端的动作，转为原生聊天操作（相册、拍照、音视频、定位、文件、语音等）
public class TransitActivity extends AppCompatActivity implements IAudioRecordCallback {

    /**
     * Intent extra keys written by startActivity and read back in onCreate, so both sides must
     * change together.
     */
    private static final String ACTION = "action";
    private static final String SESSION_TYPE = "s_type";
    private static final String CONTACT_ID = "contact_id";

    /**
     * Points at the activity created most recently, from onCreate until onDestroy; a second
     * onCreate overwrites it. audio_stop and audio_cancel reach the recorder only through this
     * reference.
     */
    private static TransitActivity Instance;

    /**
     * Target of every message and call built here; set once in onCreate from the extras.
     */
    private SessionTypeEnum sessionType;
    private String contactId;
    /**
     * Created lazily on the first audio_start, with this activity as its callback.
     */
    private AudioRecorder audioMessageHelper;
    /**
     * Assigned on the worker thread once it runs, not in onCreate itself; work posted to it runs
     * on that thread, not on the main thread.
     */
    private Handler handler;
    private MsgService msgService;
    /**
     * Non-null while a team call is being set up, from the member fetch until the selector's
     * result has placed the call.
     */
    private LaunchTransaction transaction;
    /**
     * Prepares its own Looper so the handler below is bound to this thread; each activity instance
     * owns one such thread and starts it once in onCreate.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            Looper.prepare();
            // Treats every message as a cancel, whatever it holds: H5 is told "cancel", the
            // activity finishes and the looper quits, so the thread ends after one such report.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ///通知H5取消，并关闭当前窗口
                    CircleUploadData data = new CircleUploadData();
                    data.result = "cancel";
                    // H5 reads the outcome from a "uploadMsg," prefix followed by the JSON of
                    // CircleUploadData, here with result set to "cancel".
                    String resultJson = "uploadMsg," + JSON.toJSONString(data);
                    AbCenter.ME().postEvent("postMessage", resultJson);
                    finish();
                    handler.getLooper().quit();
                }
            };
            Looper.loop();
        }
    };


    /**
     * audio_stop and audio_cancel never launch an activity; they act on Instance, and nothing
     * happens when no instance is alive. Every other action, unknown ones included, launches a new
     * TransitActivity.
     */
    public static void startActivity(Context context, String action, String sessionType, String accountId) {
        if ("audio_stop".equals(action)) {
            if (null != Instance) {
                Instance.audioMsgRecordStop(false);
            }
        } else if ("audio_cancel".equals(action)) {
            if (null != Instance) {
                Instance.audioMsgRecordStop(true);
            }
        } else {
            Intent intent = new Intent(context, TransitActivity.class);
            intent.putExtra(ACTION, action);
            intent.putExtra(SESSION_TYPE, sessionType);
            intent.putExtra(CONTACT_ID, accountId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else so a stop or cancel arriving while this instance exists can
        // find it.
        Instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_layout);
        // Started before any action is dispatched; handler is assigned asynchronously once the
        // thread runs.
        thread.start();
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            // Assumes the layout's first child under the content frame is a ViewGroup.
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View的. 预留出系统View的空间.
            mChildView.setFitsSystemWindows(true);
            mChildView.setClipToPadding(true);
        }
        //接收
        Intent intent = getIntent();
        String action = intent.getStringExtra(ACTION);
        ///单聊、群聊
        String sType = intent.getStringExtra(SESSION_TYPE);
        // Missing or empty means P2P; only the exact string "team" gives Team; anything else,
        // including "p2p" or "Team" with a capital, falls through to P2P.
        if (TextUtils.isEmpty(sType)) {
            sessionType = SessionTypeEnum.P2P;
        } else if (!sType.equals("p2p") & sType.equals("team")) {
            sessionType = SessionTypeEnum.Team;
        } else {
            sessionType = SessionTypeEnum.P2P;
        }
        contactId = intent.getStringExtra(CONTACT_ID);
        // With no action the activity closes at once; otherwise msgService is fetched before
        // dispatch because every send path below uses it.
        if (TextUtils.isEmpty(action)) {
            finish();
        } else {
            initMsgService();
            ychatMsgActionHandler(action);
        }
    }

    private void initTransitActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View的. 预留出系统View的空间.
            mChildView.setFitsSystemWindows(true);
            mChildView.setClipToPadding(true);
        }
    }

    /**
     * Idempotent: the service is looked up once per activity instance.
     */
    private void initMsgService() {
        if (msgService == null) {
            msgService = NIMClient.getService(MsgService.class);
        }
    }

    /**
     * Format and maximum duration come from the UIKit options; reaching that maximum leads to
     * onRecordReachedMaxTime.
     */
    private void initAudioMsgRecorder() {
        if (audioMessageHelper == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            audioMessageHelper = new AudioRecorder(this, options.audioRecordType, options.audioRecordMaxTime, this);
        }
    }

    /**
     * Each branch opens a screen or starts async work, and the activity stays open until that
     * work's result arrives. album and album_circle open the same picker with up to 9 items; only
     * the request code differs. PICK_IMAGE results are sent as chat messages, while ALBUM_CIRCLE
     * results are uploaded and reported to H5.
     */
    private void ychatMsgActionHandler(String action) {
        if (action.equals("album")) {
            ImagePickerLauncher.selectImage(
                    this,
                    RequestCode.PICK_IMAGE,
                    DefaultImagePickerOption.getInstance().setShowCamera(true).setPickType(ImagePickerOption.PickType.All).setMultiMode(true).setSelectMax(9)
            );
        } else if (action.equals("camera")) {
            // Shares PICK_IMAGE with album, so a captured photo is sent as a chat message on the
            // same path.
            ImagePickerLauncher.takePhoto(this, RequestCode.PICK_IMAGE);
        } else if (action.equals("audio")) {
            // P2P places an audio call with request code AV_CHAT; Team goes through member
            // selection. With no network a toast is shown and the activity is not finished here.
            if (NetworkUtil.isNetAvailable(this)) {
                if (sessionType == SessionTypeEnum.P2P)
                    AVChatKit.outgoingH5Call(this, contactId, UserInfoHelper.getUserDisplayName(contactId),
                            AVChatType.AUDIO.getValue(), 1, RequestCode.AV_CHAT);
                else if (sessionType == SessionTypeEnum.Team)
                    teamAVChatHandler();
            } else {
                ToastHelper.showToast(this, R.string.network_is_not_available);
            }
        } else if (action.equals("video")) {
            if (NetworkUtil.isNetAvailable(this)) {
                if (sessionType == SessionTypeEnum.P2P)
                    AVChatKit.outgoingH5Call(this, contactId, UserInfoHelper.getUserDisplayName(contactId),
                            AVChatType.VIDEO.getValue(), 1, RequestCode.AV_CHAT);
                else if (sessionType == SessionTypeEnum.Team)
                    teamAVChatHandler();
            } else {
                ToastHelper.showToast(this, R.string.network_is_not_available);
            }
        } else if (action.equals("location")) { //定位消息
            // When no location provider is registered, nothing is sent and the activity is not
            // finished here.
            if (NimUIKitImpl.getLocationProvider() != null) {
                NimUIKitImpl.getLocationProvider().requestLocation(this, new LocationProvider.Callback() {
                    @Override
                    public void onSuccess(double longitude, double latitude, String address) {
                        // The callback supplies longitude first while the builder takes latitude
                        // first, hence the swapped order.
                        IMMessage message = MessageBuilder.createLocationMessage(contactId, sessionType, latitude, longitude, address);
                        // The activity closes whatever the outcome, as for the other sent messages.
                        msgService.sendMessage(message, false)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        finish();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        finish();
                                    }
                                });
                    }
                });
            }
        } else if (action.equals("file")) { //文件
            // The picked file's path comes back under GET_LOCAL_FILE.
            FileBrowserActivity.startActivityForResult(this, RequestCode.GET_LOCAL_FILE);
        } else if (action.equals("album_circle")) { //本地照片
            ImagePickerLauncher.selectImage(
                    this,
                    RequestCode.ALBUM_CIRCLE,
                    DefaultImagePickerOption.getInstance().setShowCamera(true).setPickType(ImagePickerOption.PickType.All).setMultiMode(true).setSelectMax(9)
            );
        } else if (action.equals("camera_circle")) { //拍照
            // The close listener is static and set only when none is registered, so the first
            // registered one is kept for later launches. It tells H5 "cancel" and closes the
            // capture screen, not this activity.
            if (CaptureActivity.getIvCloseListener() == null) {
                CaptureActivity.setIvCloseListener(view -> {
                    CircleUploadData data = new CircleUploadData();
                    data.result = "cancel";
                    String resultJson = "uploadMsg," + JSON.toJSONString(data);
                    AbCenter.ME().postEvent("postMessage", resultJson);
                    ActivityUtils.finishActivity(CaptureActivity.class);
                });
            }
            CaptureActivity.start(TransitActivity.this, RequestCode.CAMERA_CIRCLE);
        } else if (action.equals("audio_start")) { //语音消息，audio_stop发送，audio_cancel取消
            // The activity stays open while recording; a later audio_stop or audio_cancel arrives
            // via startActivity and Instance.
            audioMsgRecordStart();
        } else {
            finish();
        }
    }


    private void audioMsgRecordStart() {
        // A second audio_start during a recording is ignored.
        if (audioMessageHelper != null && audioMessageHelper.isRecording()) {
            return;
        }
        initAudioMsgRecorder();
        // Keeps the screen on for the length of the recording; audioMsgRecordStop clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();
    }

    private void audioMsgRecordStop(boolean isCancel) {
        Log.i("ychat_ext", "audioMessageHelper  = " + audioMessageHelper);
        // No recorder means audio_start never ran on this instance, so there is nothing to stop
        // and the activity just closes.
        if (null == audioMessageHelper) {
            finish();
            return;
        }
        // A value of 0 under the KEEP_SCREEN_ON mask clears only that flag.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i("audioMsgRecordStop", "audioMsgRecordStop" + isCancel);
        // true discards the recording and false keeps it; the outcome arrives later through the
        // recorder callbacks below.
        audioMessageHelper.completeRecord(isCancel);
    }

    @Override
    public void onRecordReady() {
        Log.i("record", "onRecordReady");
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        Log.i("record", "onRecordStart");
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        Log.i("record", "onRecordSuccess");
        // Length as reported by the recorder goes into the message along with the file.
        IMMessage message = MessageBuilder.createAudioMessage(contactId, sessionType, audioFile, audioLength);
        msgService.sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("audio_msg", "audio msg send success");
                        // finish is posted to the worker looper rather than called directly; each
                        // of the three outcomes ends the activity, and only onFailed shows a
                        // toast.
                        handler.post(() -> finish());
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showLong("无法发送语音消息！");
                        handler.post(() -> finish());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handler.post(() -> finish());
                    }
                });
    }

    @Override
    public void onRecordFail() {
        Log.i("record", "onRecordFail");
        // Shows the error toast and finishes, both from the worker looper.
        handler.post(() -> {
            ToastUtils.showLong(R.string.recording_error);
            finish();
        });
    }

    @Override
    public void onRecordCancel() {
        Log.i("record", "onRecordCancel");
        handler.post(() -> finish());
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        Log.i("record", "onRecordReachedMaxTime");
        // OK ends the recording at maxTime and keeps it, so it continues to onRecordSuccess;
        // Cancel goes to onRecordCancel, which finishes.
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
                onRecordCancel();
            }

            @Override
            public void doOkAction() {
                audioMessageHelper.handleEndRecord(true, maxTime);
            }
        };

        final EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(TransitActivity.this, "",
                getString(R.string.recording_max_time), false, listener);

        dialog.show();

    }

    @Override
    public void onDestroy() {
        // Clearing Instance stops stale stop/cancel calls from reaching a destroyed activity; the
        // recorder is released and the worker looper quit here.
        super.onDestroy();
        Instance = null;
        if (null != audioMessageHelper) {
            audioMessageHelper.destroyAudioRecorder();
        }
        if (null != handler) {
            // quitSafely lets work already due on the worker looper, such as a posted finish, run
            // before the thread ends.
            handler.getLooper().quitSafely();
        }
    }

    /**
     * Values must stay distinct because onActivityResult routes on them; PICK_IMAGE serves both
     * album and camera.
     */
    public static class RequestCode {
        public static final int PICK_IMAGE = 0x01;
        public static final int AV_CHAT = 0x02;
        public static final int GET_LOCAL_FILE = 0x03;
        public static final int ALBUM_CIRCLE = 0x04;
        public static final int CAMERA_CIRCLE = 0x05;
        public static final int TEAM_AV_CHAT = 0x20;
    }

    /**
     * Checks run in order: a 1-to-1 call in progress shows a toast and finishes with RESULT_OK; a
     * team call in progress brings the call screen forward (SINGLE_TOP reuses it if on top) and
     * finishes. A pending transaction ignores the repeat, and an empty contactId finishes. Only
     * then is a transaction created and the member list fetched asynchronously.
     */
    private void teamAVChatHandler() {
        if (AVChatProfile.getInstance().isAVChatting()) {
            ToastUtils.showLong("正在进行视频通话，请先退出");
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        if (TeamAVChatProfile.sharedInstance().isTeamAVChatting()) {
            Intent localIntent = new Intent();
            localIntent.setClass(TransitActivity.this, TeamAVChatActivity.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(localIntent);
            finish();
            return;
        }
        if (transaction != null) {
            return;
        }

        if (TextUtils.isEmpty(contactId)) {
            finish();
            return;
        }

        transaction = new LaunchTransaction();
        transaction.setTeamID(contactId);
        NimUIKit.getTeamProvider().fetchTeamMemberList(contactId, new SimpleCallback<List<TeamMember>>() {

            @Override
            public void onResult(boolean success, List<TeamMember> result, int code) {
                // At least two members are needed: a team of 1 gets the toast and transaction is
                // cleared so another attempt can run. With 2 or more the selector opens and its
                // result returns as TEAM_AV_CHAT.
                if (success && (result != null)) {
                    if (result.size() < 2) {
                        transaction = null;
                        ToastUtils.showLong(
                                getString(R.string.t_avchat_not_start_with_less_member));
                    } else {
                        ContactSelectActivity.Option option = getContactSelectOption(contactId);
                        NimUIKit.startContactSelector(TransitActivity.this, option, RequestCode.TEAM_AV_CHAT);
                    }
                }
            }
        });
    }

    /**
     * Lets the user pick up to 8 members of the team, with the count shown.
     */
    private ContactSelectActivity.Option getContactSelectOption(String contactId) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = contactId;
        option.maxSelectNum = 8;
        option.maxSelectNumVisible = true;
        option.title = NimUIKit.getContext().getString(R.string.invite_member);
        option.maxSelectedTip = NimUIKit.getContext().getString(R.string.reach_capacity);
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(AbsContactItem item) {
                // The cast assumes each item handed to the filter is a ContactItem.
                ContactItem contactItem = (ContactItem) item;
                // Matches only the entry whose id equals the signed-in account from YChatCache, so
                // that one entry is filtered by the selector.
                if (contactItem.getContact().getContactId().equals(YChatCache.getAccount())) {
                    return true;
                }

                return false;
            }
        };

        return option;
    }

    /**
     * Counters for a multi-image circle upload: uploadsDone counts finished callbacks, uploadsOk
     * counts successful ones. Reset after the final report so a later batch starts at zero.
     */
    int uploadsOk = 0;
    int uploadsDone = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, e.g. backing out of a picker, finishes without posting anything
        // to H5.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.PICK_IMAGE) {
                // The picker returns its selection as a serialized list of GLImage under this key.
                ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.size() == 0) {
                    // An empty selection tells H5 "cancel" through the worker handler, and this
                    // branch also finishes directly.
                    handler.sendMessage(new Message());
                    finish();
                    return;
                }
                // Only the first item is checked: if it is a video, only that item is sent;
                // otherwise the whole selection goes through SendImageHelper as images.
                if (images != null && images.size() > 0 && images.get(0).isVideo()) {
                    GLImage image = images.get(0);
                    VideoMessageHelper videoMessageHelper = new VideoMessageHelper(TransitActivity.this, new VideoMessageHelper.VideoMessageHelperListener() {
                        @Override
                        public void onVideoPicked(File videoFile, String videoPath) {
                            // MediaPlayer.create returns null when the file cannot be opened, so
                            // duration, width and height then default to 0; the player is released
                            // as soon as they are read.
                            MediaPlayer mp = MediaPlayer.create(TransitActivity.this, Uri.fromFile(videoFile));
                            long duration = mp == null ? 0 : mp.getDuration();
                            int height = mp == null ? 0 : mp.getVideoHeight();
                            int width = mp == null ? 0 : mp.getVideoWidth();
                            if (mp != null) {
                                mp.release();
                            }
                            IMMessage video = MessageBuilder.createVideoMessage(contactId, sessionType, videoFile, duration, width, height, videoPath);
                            msgService.sendMessage(video, false)
                                    .setCallback(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void param) {
                                            // Each send's callback finishes, so with several
                                            // images the first send to complete closes the
                                            // activity.
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            finish();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            finish();
                                        }
                                    });
                        }
                    });
                    videoMessageHelper.onGetLocalVideoResult(image.getPath());
                } else {
                    SendImageHelper.sendImageAfterSelfImagePicker(TransitActivity.this, data, new SendImageHelper.Callback() {
                        @Override
                        public void sendImage(File file, boolean isOrig) {
                            IMMessage message = MessageBuilder.createImageMessage(contactId, sessionType, file, file.getName());
                            msgService.sendMessage(message, false)
                                    .setCallback(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void param) {
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            finish();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            finish();
                                        }
                                    });
                        }
                    });
                }
            } else if (requestCode == RequestCode.AV_CHAT) {
                finish();
            } else if (requestCode == RequestCode.TEAM_AV_CHAT) {
                // The selected members are called in the team's call, started as ServiceActivity starts one.
                Log.i("team_member", JSON.toJSONString(data));
                // The room name is a random UUID with its hyphens stripped, 32 hex characters. The
                // team-chatting flag is set before the call so the in-progress check in
                // teamAVChatHandler sees it.
                transaction.setRoomName(UUID.randomUUID().toString().replace("-", ""));
                TeamAVChatProfile.sharedInstance().setTeamAVChatting(true);
                // The selected member accounts come back as a string list under
                // ContactSelectActivity.RESULT_DATA.
                AVChatKit.outgoingTeamCall(this, false, transaction.getTeamID(), transaction.getRoomName(),
                        data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA), TeamHelper.getTeamName(transaction.getTeamID()));
                transaction = null;
                finish();
            } else if (requestCode == RequestCode.GET_LOCAL_FILE) {
                // FileBrowserActivity returns the chosen path under this key; the file's name
                // becomes the message's display name.
                String path = data.getStringExtra("EXTRA_DATA_PATH");
                File file = new File(path);
                IMMessage message = MessageBuilder.createFileMessage(contactId, sessionType, file, file.getName());
                msgService.sendMessage(message, false)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                finish();
                            }

                            @Override
                            public void onFailed(int code) {
                                finish();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                finish();
                            }
                        });
            } else if (requestCode == RequestCode.ALBUM_CIRCLE || requestCode == RequestCode.CAMERA_CIRCLE) {
                // Album and camera circle results carry the same extra; an empty list tells H5
                // "cancel" via the worker handler, whose message handling also finishes the
                // activity.
                ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.size() == 0) {
                    handler.sendMessage(new Message());
                    return;
                }
                GLImage image = images.get(0);
                // Only the first item is uploaded when it is a video. Code 200 with a non-empty
                // URL gives "ok", mime "video" and one URL; anything else gives "fail"; H5 is told
                // once and the activity finishes.
                if (image.isVideo()) {
                    VideoMessageHelper videoMessageHelper = new VideoMessageHelper(TransitActivity.this, (videoFile, videoPath) -> {
                        NIMClient.getService(NosService.class).uploadAtScene(videoFile, getMimeType(videoFile), "album_circle").setCallback(new RequestCallbackWrapper<String>() {
                            @Override
                            public void onResult(int code, String result, Throwable exception) {
                                CircleUploadData data = new CircleUploadData();
                                List<String> urls = new ArrayList<>();
                                if (code == 200 && !TextUtils.isEmpty(result)) {
                                    Log.i("upload", result);
                                    data.result = "ok";
                                    urls.add(result);
                                    data.url = urls;
                                    data.mime = "video";
                                } else {
                                    data.result = "fail";
                                }
                                String resultJson = "uploadMsg," + JSON.toJSONString(data);
                                AbCenter.ME().postEvent("postMessage", resultJson);
                                finish();
                            }
                        });
                    });

                    videoMessageHelper.onGetLocalVideoResult(image.getPath());
                } else {
                    // Expected callback count, e.g. 3 images: H5 is told once when uploadsDone
                    // reaches 3, and "ok" if at least one upload succeeded.
                    int size = images.size();
                    CircleUploadData uploadData = new CircleUploadData();
                    // One result object is shared by every upload callback of this batch and
                    // posted once.
                    uploadData.mime = "img";
                    List<String> urls = new ArrayList<>();
                    // Every image's upload callback bumps the counters; urls collects successful
                    // URLs in callback order, not in pick order.
                    SendImageHelper.sendImageAfterSelfImagePicker(TransitActivity.this, data, (imageFile, isOriginal) -> {
                                NIMClient.getService(NosService.class).uploadAtScene(imageFile, getMimeType(imageFile), "album_circle").setCallback(new RequestCallbackWrapper<String>() {
                                    @Override
                                    public void onResult(int code, String result, Throwable exception) {
                                        // With 3 images where the second fails, uploadsDone goes
                                        // 1, 2, 3 and uploadsOk ends at 2; at 3 H5 gets "ok" with
                                        // two URLs. If all fail, uploadsOk stays 0 and the result
                                        // is "fail" with no URL list.
                                        uploadsDone++;
                                        if (code == 200 && !TextUtils.isEmpty(result)) {
                                            Log.i("upload", result);
                                            uploadsOk++;
                                            urls.add(result);
                                        }
                                        // 所有图片都有回调后再统一通知H5
                                        if (uploadsDone == size) {
                                            if (uploadsOk == 0) {
                                                uploadData.result = "fail";
                                            } else {
                                                uploadData.result = "ok";
                                                uploadData.url = urls;
                                            }
                                            String resultJson = "uploadMsg," + JSON.toJSONString(uploadData);
                                            AbCenter.ME().postEvent("postMessage", resultJson);
                                            // Counters are zeroed before finish so a later batch
                                            // starts from 0.
                                            uploadsOk = 0;
                                            uploadsDone = 0;
                                            finish();
                                        }
                                    }
                                });
                            }

                    );
                }
            }
        } else {
            finish();
        }
    }

    private String getMimeType(File file) {
        if (null == file) {
            return "file/*";
        }
        String mimeType = "file/*";
        String fileName = file.getPath();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1) {
            String end = fileName.substring(dotIndex + 1, fileName.length()).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
            if (TextUtils.isEmpty(type)) {
                return mimeType;
            }
            mimeType = type;
        }
        return mimeType;
    }
}
