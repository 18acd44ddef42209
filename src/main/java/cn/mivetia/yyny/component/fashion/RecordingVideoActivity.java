/*
 * Records a video as a series of clips with the Aliyun recorder, previews the camera on a
 * SurfaceView, and hands the finished file to a crop screen. onCreate sets up the window, binds
 * the views and their click handlers, requests permissions on API 23 and above, then configures
 * the recorder and its callback. Holding or tapping the record button goes through onTouch to
 * startRecord and stopRecord. The recorder's onComplete callback updates the timeline through
 * handleStopCallback and calls next() once the maximum duration is reached, and onFinish then
 * opens the crop screen. The flags isRecording, recordState, isMaxDuration and
 * isStopToCompleteDuration are shared by the touch, click and callback paths to keep starts and
 * stops in step.
 */
package cn.mivetia.yyny.component.fashion;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.fashion.aliyunCut.MediaActivity;
import cn.mivetia.yyny.component.fashion.uitl.FastClickUtil;
import cn.mivetia.yyny.component.fashion.uitl.ThreadUtils;

import com.absir.uniplugin.AbCenter;
import com.absir.uniplugin.IListener;
import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.MySystemParams;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener to handle the hold-to-record gesture on the record button. All other
 * controls route their clicks to onClick through method references set in initLayout.
 */
public class RecordingVideoActivity extends BaseActivity implements View.OnTouchListener{
    /**
     * Request code passed to AliyunVideoCropActivity.startCropForResult when a recording finishes.
     */
    private static final int REQUEST_VIDEOEDITER = 0;
    private static final String DIALOG_TAG_EDIT = "edit";
    private static final String DIALOG_TAG_DELETE = "delete";
    /**
     * Set to RECORDING in startRecord, and to STOP in handleStopCallback or when startRecord is
     * refused at maximum duration. onProgress stops updating the duration text while it is STOP.
     */
    private RecordState recordState = RecordState.STOP;
    private RecordMode recordMode = RecordMode.LONG_PRESS;
    private Context context;
    private long mDownTime;//按下的时间
    private RecordTimelineView mRecordTimeView;
    private SurfaceView sv_video;
    private AliyunIRecorder recorder;
    private ImageView iv_beauty;
    private ImageView iv_camera;
    private ImageView iv_close;
    private ImageView iv_flash;
    private ImageView iv_bg;
    private ImageView iv_delete;
    private ImageView iv_next;
    private ImageView iv_recording;
    private ImageView iv_import;
    private LinearLayout ll_beauty;
    private LinearLayout ll_camera;
    private LinearLayout ll_flash;;
    private RelativeLayout ll_bottom;
    private RecordingEditDialog dialog;
    private VideoDeleteDialog deleteDialog;
    private TextView tv_duration;
    private boolean  isBeauty;//美颜是否开启
    /**
     * True from startRecord until a stop. stopRecord does nothing unless this is true, and onClick
     * and onTouch use it to choose between start and stop.
     */
    private boolean isRecording = false;
    private boolean isSelected;
    private FlashType flashType = FlashType.OFF;
    private CameraType cameraType = CameraType.FRONT;
    /**
     * Set by onMaxDuration or by onComplete when the clip manager's total reaches its maximum.
     * While true, startRecord refuses to start; deleting a part or discarding a short clip clears
     * it.
     */
    private boolean isMaxDuration = false;
    /**
     * Marks a stop that has been requested but not yet confirmed by onComplete. It stops
     * stopRecord from calling stopRecording twice before the callback arrives.
     */
    private boolean isStopToCompleteDuration;
    /**
     * Set to false by stopRecord and back to true as soon as onComplete is called.
     */
    private boolean tempIsComplete = true;
    // 2 = 长按录制
    private int mRecordMode = 2;
    /**
     * Built once, when the activity instance is created, from the current time. Each instance
     * therefore writes to its own file, named "<millis>-record.mp4" under DCIM/Camera on external
     * storage.
     */
    private String outPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
            + File.separator + System.currentTimeMillis() + "-record" + ".mp4";
    private AliyunIClipManager clipManager;
    /**
     * Total recorded time in milliseconds, computed in onProgress as the earlier clips' total plus
     * the current clip's progress.
     */
    private int recordTime = 0;
    /**
     * Static so the event listener registered in initApp, which has no activity instance, can
     * store it before the activity starts; onCreate then reads it.
     */
    private static String token;
    /**
     * Set to true in onFinish and reset to false when a part is deleted.
     */
    private boolean isRecordFinish;
    private boolean mIsBackground;
    /**
     * Set by the recorder's onError callback and cleared by each startRecord. On a short release,
     * onTouch then only resets isRecording instead of restyling the button.
     */
    private boolean isRecordError = false;
    AlertDialog mPermissionDialog;
    /**
     * All three permissions are checked one by one but always requested together.
     */
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Rebuilt on each call to initPermission, so it holds only the permissions still denied at
     * that moment.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;
    String mPackName = "cn.mivetia.puqu";
    /**
     * Collects the permissions not yet granted. If any are missing, it requests the whole array
     * again, not just the missing ones. For example, with the camera granted and audio denied, the
     * list has one entry, yet all three permissions are requested. The answer arrives in
     * onRequestPermissionsResult under mRequestCode.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for request codes other than the one used in initPermission.
        if (mRequestCode == requestCode) {
            boolean allGranted = true;
            //判断有没有未通过的权限
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial shows the dialog that links to the app's settings page.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
            } else {
                // A single denied entry in grantResults is enough to reach this branch.
                showPermissionDialog();
            }
        }
    }

    /**
     * The dialog is built the first time it is needed and reused afterwards, so the listeners are
     * only attached once. Both buttons close it first; the positive button then opens the system
     * app-details settings screen.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // The settings page opened is the one for the package named by
                            // mPackName.
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * Only reached from the dialog's own buttons, so mPermissionDialog has already been created by
     * then.
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature throws if it is called
        // after content has been set.
        initWindow();//设置屏幕常量
        context = this;
        Log.v("Firstactivity","录制");
        setContentView(R.layout.activity_recrding);
        // initLayout must come before initView, because initView, initRecorder and
        // initRecordTimeView all use the view fields it fills. initGetScheme runs after context is
        // assigned, since it passes context on.
        initLayout();//初始化布局
        initGetScheme();//初始化Token
        // Runtime permission requests exist only from API 23 (M); on earlier versions the
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
        initView();//设置录制的按钮
    }

    /**
     * Registers a listener under "fashion". For each event it parses edata as a JSON object into a
     * map, stores its "token" entry in the static field, and starts this activity. If the JSON has
     * no "token" key, the stored token is null. FLAG_ACTIVITY_NEW_TASK is required because the
     * activity is started from an Application context rather than from an activity.
     */
    public static void initApp(Application app){
        AbCenter.ME().reg("fashion", new IListener() {
            @Override
            public void onEvent(String event, String edata) {
                Gson gson = new Gson();
                Map<String, String> map = gson.fromJson(edata, Map.class);
                token = map.get("token");
                Log.v("AliyunToken", "Token:"+token);
                app.startActivity(new Intent(app, RecordingVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }



    /**
     * Passes on whatever token initApp last stored. If no event has arrived yet, that value is
     * null.
     */
    private void initGetScheme() {
        ShareKey.setToken(token, context);
    }

    /**
     * Keeps the screen on and hides the title bar and status bar, so the preview fills the display
     * while recording.
     */
    public void initWindow() {
        MySystemParams.getInstance().init(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除头状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置常亮
    }


    /**
     * Attaches the touch listener to the record button, creates and configures the recorder, then
     * sizes the timeline from the recorder's clip limits. That order matters, because
     * initRecordTimeView reads clipManager, which initRecorder sets.
     */
    public void initView() {
        iv_recording.setOnTouchListener(this);
        initRecorder();
        initRecordTimeView();
        iv_bg.setVisibility(View.VISIBLE);
    }


    /**
     * Creates the recorder and binds it to the SurfaceView. It sets the clip limits in
     * milliseconds (maximum 200000, that is 200 s; minimum 2000, that is 2 s), a 540x960 output
     * size and the output path. It then chooses the camera and installs the callback that drives
     * the rest of the screen.
     */
    private void initRecorder() {
        //实例化录制实例
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        //设置展示的surfaceView
        recorder.setDisplayView(sv_video);
        clipManager = recorder.getClipManager();
        recorder.setFocusMode(0);
        clipManager.setMaxDuration(200000);
        clipManager.setMinDuration(2000);

        //设置输出的宽高
        com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo mMediaInfo = new com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo();
        mMediaInfo.setVideoWidth(540);
        mMediaInfo.setVideoHeight(960);
        recorder.setOutputPath(outPath);
        recorder.setMediaInfo(mMediaInfo);

        // On a device that reports only one camera, the back camera is used instead of the default
        // front one.
        if (recorder.getCameraCount() == 1) {
            cameraType = CameraType.BACK;
        }
        recorder.setCamera(cameraType);
        //默认关闭美颜
        recorder.setBeautyStatus(false);
        recorder.setRecordCallBack(new RecordCallback() {
            @Override
            public void onComplete(final boolean validClip, final long clipDuration) {
                tempIsComplete = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isStopToCompleteDuration = false;
                        handleStopCallback(validClip, clipDuration);
                        // Finishes the recording once the limit is hit, either through the flag or
                        // through the clip manager's total. For example, with a maximum of 200000,
                        // a total of 200000 or more calls next(), which leads to onFinish.
                        if (isMaxDuration || clipManager.getMaxDuration() == clipManager.getDuration() ||
                                clipManager.getDuration() > clipManager.getMaxDuration()) {
                            isMaxDuration = true;

                            next();
                        }
                    }
                });
            }

            @Override
            public void onFinish(final String outputPath) {
                isRecordFinish = true;
                //跳转到剪辑页面
                MediaInfo mMediaInfo = new MediaInfo();
                mMediaInfo.filePath = outputPath;
                mMediaInfo.duration = mRecordTimeView.getTimelineDuration();
                AlivcSvideoEditParam mEditParam = new AlivcSvideoEditParam.Build()
                        .setMediaInfo(mMediaInfo)
                        .setRatio(2)
                        .setCropMode(VideoDisplayMode.SCALE)
                        .setVideoQuality(VideoQuality.SSD)
                        .setGop(150)
                        .setFrameRate(30)
                        .setResolutionMode(3)
                        .setVideoCodec(VideoCodecs.H264_HARDWARE)
                        .build();
                AliyunVideoCropActivity.startCropForResult(RecordingVideoActivity.this,
                        mEditParam, REQUEST_VIDEOEDITER);

                stopRecord();

            }

            @Override
            public void onProgress(final long duration) {
                final int currentDuration = clipManager.getDuration();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTime = 0;
                        if (mRecordTimeView != null) {
                            mRecordTimeView.setDuration((int) duration);
                        }
                        recordTime = (int) (currentDuration + duration);
                        if (recordTime > clipManager.getMaxDuration()) {

                        } else if (recordTime > clipManager.getMinDuration()) {

                        }
                        if (recordState.equals(RecordState.STOP)) {
                            return;
                        }
                        //视频当前录制时长
                        tv_duration.setText(TimeFormatterUtils.formatTime(recordTime));
                    }
                });
            }

            @Override
            public void onMaxDuration() {
                isMaxDuration = true;
            }

            @Override
            public void onError(int errorCode) {
                isRecordError = true;
            }

            @Override
            public void onDrawReady() {
            }

            @Override
            public void onInitReady() {
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
            }

            @Override
            public void onPictureDataBack(byte[] data) {
            }
        });
    }

    /**
     * 初始化拍摄时间轴
     */
    private void initRecordTimeView() {
        //初始化拍摄视频计时进度条
        mRecordTimeView.setColor(R.color.aliyun_color_record_duraton, R.color.aliyun_music_colorPrimary,
                android.R.color.white, R.color.alivc_bg_record_time);
        mRecordTimeView.setMaxDuration(clipManager.getMaxDuration());
        mRecordTimeView.setMinDuration(clipManager.getMinDuration());
    }

    public void setRecordMode(int mRecordMode) {
        this.mRecordMode = mRecordMode;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == iv_recording && mRecordMode == 2) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //延时1秒 才判定是长按录制
                mDownTime = System.currentTimeMillis();
                if (!isRecording) {
                    //防止重复点击
                    if (FastClickUtil.isFastClick()) {
                        return true;
                    }
                    // Returns false so the DOWN event is not consumed when the button is activated
                    // or storage is low.
                    if (!checkIfStartRecording()) {
                        return false;
                    }
                    iv_recording.setPressed(true);
                    startRecord();
                    // After 200 ms the button is styled as selected only if it is still held. A
                    // release in the meantime has already cleared the pressed state.
                    iv_recording.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //这里先判断下按钮还是不是按下的状态
                            //不能用event.getAction() 做这个判断，因为这个线程启动前，可能出现了MotionEvent.ACTION_UP
                            if (iv_recording.isPressed()) {
                                iv_recording.setSelected(true);
                                iv_recording.setHovered(true);

                            }
                        }
                    }, 200);
                    // Recording runs only if startRecord did not return early because of low
                    // storage or the maximum duration.
                    isRecording = recordState == RecordState.RECORDING;
                } else {
                    // A second press while recording acts as the stop for a recording started by a
                    // short tap.
                    stopRecord();
                    isRecording = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                //这里是延时后的判定结果
                long curTime = System.currentTimeMillis();
                long duration = curTime - mDownTime;
                iv_recording.setPressed(false);
                // For example, a press at t and a release at t+1500 gives 1500 and stops the
                // recording; a release at t+400 keeps recording and only restyles the button.
                if (duration > 1000) {
                    stopRecord();
                    isRecording = false;
                } else {
                    if (!isRecordError) {
                        iv_recording.setSelected(false);
                        iv_recording.setHovered(true);
                    } else {
                        // After a recorder error, the short-release path only clears isRecording
                        // and leaves the button styling alone.
                        isRecording = false;
                    }

                }
            }
        }
        return true;
    }


    /**
     * Refuses a start while the record button is activated, or when CommonUtil.SDFreeSize reports
     * less than 50000000, in which case it shows a toast.
     */
    private boolean checkIfStartRecording() {
        if (iv_recording.isActivated()) {
            return false;
        }
        if (CommonUtil.SDFreeSize() < 50000000L) {
            Toast.makeText(RecordingVideoActivity.this, "剩余磁盘空间不足", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Null-checked because onResume calls it, and it restarts the preview that onPause stopped.
     */
    public void startPreview() {
        if (recorder != null) {
            recorder.startPreview();
        }
    }


    /**
     * Finds every control in the layout and routes clicks from eight of them to onClick. The flash
     * container and the duration text get no click handler.
     */
    private void initLayout() {
        //获取surfaceView对象
        sv_video = findViewById(R.id.sv_video);
        //背景图片
        iv_bg = findViewById(R.id.iv_bg);
        //主页的退出按钮
        iv_close = findViewById(R.id.iv_close);
        //录制进度条
        mRecordTimeView = findViewById(R.id.rtv_schedule);
        //转换前后置摄像图片
        iv_camera = findViewById(R.id.iv_camera);
        //转换摄像头布局
        ll_camera = findViewById(R.id.ll_camera);
        //美颜的按钮
        iv_beauty = findViewById(R.id.iv_beauty);
        //美颜的线性布局
        ll_beauty = findViewById(R.id.ll_beauty);
        //闪光灯图片
        iv_flash = findViewById(R.id.iv_flash);
        //闪光灯布局
        ll_flash = findViewById(R.id.ll_flash);
        //录制按钮
        iv_recording = findViewById(R.id.iv_recording);
        // 重录
        iv_delete = findViewById(R.id.iv_delete);
        // 导入
        iv_import = findViewById(R.id.iv_import);
        // 下一步
        iv_next = findViewById(R.id.iv_next);
        //底部布局
        ll_bottom = findViewById(R.id.ll_bottom);
        //录制时间
        tv_duration = findViewById(R.id.tv_duration);


        //设置相关的监听；
        ll_camera.setOnClickListener(this::onClick);
        iv_flash.setOnClickListener(this::onClick);
        iv_recording.setOnClickListener(this::onClick);
        iv_next.setOnClickListener(this::onClick);
        ll_beauty.setOnClickListener(this::onClick);
        iv_close.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        iv_import.setOnClickListener(this::onClick);
    }

    /**
     * Dispatches on the clicked view's id. Each branch reads or changes the shared recording,
     * camera, flash and beauty state.
     */
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_close) {
            // With at least one recorded clip, closing asks for confirmation instead of finishing
            // at once.
            if (clipManager.getDuration() > 0) {
                showOutDialog();
            } else {
                finish();
            }

        } else if (id == R.id.iv_delete) {
            showDeleteDialog();

        } else if (id == R.id.ll_camera) {
            // switchCamera returns the new camera's numeric type, which is mapped back to a
            // CameraType by comparing it with each value's getType.
            int camera = recorder.switchCamera();
            for (CameraType type : CameraType.values()) {
                if (type.getType() == camera) {
                    cameraType = type;
                }
            }
            iv_camera.setImageResource(cameraType == CameraType.BACK ? R.mipmap.ic_camera_front : R.mipmap.ic_camera_after);
            // With the flash on and the back camera now active, the light is switched to
            // continuous torch mode.
            if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
                recorder.setLight(FlashType.TORCH);
            }
            updateLightSwitchView();

        } else if (id == R.id.iv_flash) {
            // Ignores rapid repeated taps so the flash state does not flip several times.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (flashType == FlashType.ON) {
                flashType = FlashType.OFF;

            } else {
                flashType = FlashType.ON;
            }
            // The loop finds the FlashType whose name matches flashType and applies it. For
            // example, toggling from OFF to ON on the back camera calls setLight(ON) and then
            // setLight(TORCH).
            if (recorder != null) {
                for (FlashType type : FlashType.values()) {
                    if (flashType.toString().equals(type.toString())) {
                        recorder.setLight(type);
                    }
                }
            }
            if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
                recorder.setLight(FlashType.TORCH);
            }
            updateLightSwitchView();

        } else if (id == R.id.iv_recording) {
            if (!isRecording) {
                startRecord();
            } else {
                stopRecord();
            }

        } else if (id == R.id.iv_next) {
            // Accepted only when not recording and when the total is at least the 2000 ms minimum.
            // For example, a total of 1999 shows the toast and 2000 finishes.
            if (!isRecording) {
                if (clipManager.getDuration() >= clipManager.getMinDuration()) {
                    next();
                } else {
                    Toast.makeText(this, "至少录制2秒", Toast.LENGTH_SHORT).show();
                }

            }

        } else if (id == R.id.iv_import) {
            jumpSelectVideo();

        } else if (id == R.id.ll_beauty) {
            //美颜按钮
            isBeauty = !isBeauty;
            recorder.setBeautyStatus(isBeauty);
            iv_beauty.setImageResource(isBeauty?R.mipmap.ic_beauty_on:R.mipmap.ic_beauty_off);
        }


    }


    /**
     * Opens the media picker with fixed encoding settings. Its minimum and maximum durations of
     * 2000 and 200000 ms match the clip manager's limits, and it passes the recordMode enum value
     * as the ratio.
     */
    private void jumpSelectVideo() {
        Intent intent = new Intent(this, MediaActivity.class);
        // 设置视频分辨率
        intent.putExtra("video_resolution", 2);
        // 设置视频比例，1:1、3:4、9:16
        intent.putExtra("video_ratio", recordMode);
        intent.putExtra("need_record", false);
        intent.putExtra("video_quality", VideoQuality.HD);
        intent.putExtra("video_gop", 5);
        intent.putExtra("video_framerate", 25);
        intent.putExtra("crop_mode", VideoDisplayMode.SCALE);
        intent.putExtra("min_crop_duration",2000);
        intent.putExtra("min_video_duration",2000);
        intent.putExtra("max_video_duration",200000);
        intent.putExtra("sort_mode", 2);
        intent.putExtra("video_codec", VideoCodecs.H264_HARDWARE);
        startActivity(intent);
    }

    /**
     * 显示删除视频Dialog
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new VideoDeleteDialog();
            deleteDialog.setPartClick(new VideoDeleteDialog.OnDeletePartClick() {

                @Override
                public void onDeletePart() {
                    isMaxDuration = false;
                    mRecordTimeView.deleteLast();
                    iv_delete.setActivated(false);
                    clipManager.deletePart();
                    isRecordFinish = false;
                    isStopToCompleteDuration = false;
                    showComplete();
                    if (clipManager.getDuration() == 0) {
                        iv_next.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.GONE);
                        iv_import.setVisibility(View.VISIBLE);
                    }

                }


            });
        }
        deleteDialog.show(getSupportFragmentManager(), DIALOG_TAG_DELETE);
    }

    /**
     * Activates the next button only when the total is strictly above the minimum. For example,
     * exactly 2000 ms with a 2000 ms minimum leaves it inactive.
     */
    private void showComplete() {
        if (clipManager.getDuration() > clipManager.getMinDuration()) {
            iv_next.setActivated(true);
        } else {
            iv_next.setActivated(false);
        }
    }

    /**
     * Asks the recorder to finish; the result arrives in onFinish along with the output path.
     */
    private void next() {
        recorder.finishRecording();
    }



    /**
     * Removes every clip and clears the timeline once the clip manager reports a total of zero.
     */
    public void deleteAllPart() {
        if (null != clipManager) {
            clipManager.deleteAllPart();
            clipManager.getDuration();
            clipManager.getMinDuration();
            if (clipManager.getDuration() == 0) {
                mRecordTimeView.clear();
            }
        }
    }


    /**
     * 切换至后台时，用这个方法停止camera预览
     *
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsBackground = true;
        recorder.stopPreview();
    }
    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
        mIsBackground = false;
    }

    /**
     * Acts only when a recorder exists, recording is active and no stop is already waiting for
     * onComplete. It marks the stop as pending before calling stopRecording, so a second call
     * before the callback does nothing. isRecording is cleared before setRecodingShow, so the
     * controls come back.
     */
    private void stopRecord() {

        if (recorder != null  && !isStopToCompleteDuration && isRecording) {
            isStopToCompleteDuration = true;
            tempIsComplete = false;
            recorder.stopRecording();
            isRecording = false;
            setRecodingShow();

            iv_import.setVisibility(View.GONE);
            iv_bg.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 开始录制
     */
    private void startRecord() {
        if (CommonUtil.SDFreeSize() < 50000000L) {
            Toast.makeText(RecordingVideoActivity.this, "剩余磁盘空间不足", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isMaxDuration) {
            recordState = RecordState.STOP;
            isRecording = false;
            return;
        }
        if (recorder != null){
            if (!mIsBackground) {

            }
        }

        iv_bg.setVisibility(View.GONE);

        recordState = RecordState.RECORDING;
        isRecording = true;
        isRecordError = false;
        setRecodingShow();
        iv_import.setVisibility(View.GONE);
        recorder.startRecording();
    }


    /**
     * 界面的显示
     */
    private void setRecodingShow() {
        iv_close.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        ll_camera.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        ll_beauty.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        ll_flash.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        iv_delete.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        iv_next.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        tv_duration.setVisibility(isRecording ? View.VISIBLE: View.GONE);
        iv_recording.setImageResource(isRecording ? R.mipmap.ic_video_end:R.mipmap.ic_video_start);
    }

    /**
     * 前置摄像头闪光灯关闭显示
     */
    private void updateLightSwitchView() {
        if (cameraType == CameraType.FRONT) {
            iv_flash.setClickable(false);
            iv_flash.setImageResource(flashType == FlashType.ON ? R.mipmap.ic_flash_unon:R.mipmap.ic_flash_unoff);
        } else if (cameraType == CameraType.BACK) {
            iv_flash.setClickable(true);
            iv_flash.setColorFilter(null);
            switch (flashType) {
                case ON:
                    iv_flash.setSelected(true);
                    iv_flash.setActivated(false);
                    iv_flash.setImageResource(R.mipmap.ic_flash_on);
                    break;
                case OFF:
                    iv_flash.setSelected(true);
                    iv_flash.setActivated(true);
                    iv_flash.setImageResource(R.mipmap.ic_flash_off);
                    break;
            }
        }
    }

    /**
     * The Handler is created on the calling thread, which is the UI thread here, so this runs
     * after onComplete's runnable returns. An invalid clip resets the timeline's current duration.
     * A valid clip longer than 200 ms is committed to the timeline. A valid clip of 200 ms or
     * less, say 150 ms, is deleted from the clip manager, and the maximum flag is cleared so
     * recording can continue.
     */
    private void handleStopCallback(final boolean validClip, final long clipDuration) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recordState = RecordState.STOP;
                isRecording = false;
                if (!validClip) {
                    if (mRecordTimeView != null) {
                        mRecordTimeView.setDuration(0);
                        mRecordTimeView.getTimelineDuration();
                    }
                } else {
                    if (clipDuration > 200L) {
                        if (mRecordTimeView != null) {
                            mRecordTimeView.setDuration((int) clipDuration);
                            mRecordTimeView.clipComplete();
                        }
                    } else {
                        if (mRecordTimeView != null) {
                            mRecordTimeView.setDuration(0);
                        }
                        clipManager.deletePart();
                        clipManager.getDuration();
                        isMaxDuration = false;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //有录制内容时拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (clipManager.getDuration() > 0) {
                showOutDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Created on first use and reused, and shown under the "edit" tag.
     */
    public void showOutDialog() {
        if (dialog == null) {
            dialog = new RecordingEditDialog();
        }
        dialog.show(getSupportFragmentManager(), DIALOG_TAG_EDIT);
    }



    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clipManager.deleteAllPart();
        recorder.destroy();
    }

    /**
     * Resets the screen to its state before any recording: the import button returns, the timeline
     * is cleared and all clips are deleted.
     */
    public void repeatEdit() {
        iv_next.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
        iv_import.setVisibility(View.VISIBLE);
        mRecordTimeView.clear();
        clipManager.deleteAllPart();
    }

}
