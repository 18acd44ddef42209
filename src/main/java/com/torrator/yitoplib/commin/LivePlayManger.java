/*
 * Wraps a NetEase live player around one texture view. The constructor stores the stream path and
 * scale mode, initialises the SDK and starts listening for phone-call state. initPlayer builds the
 * player and binds it to the view, and start registers the playback observer and begins playing.
 * Playback events show or hide an optional buffering view, and fade an optional cover picture in
 * or out through a main-thread handler. onResume, onStop and onDestroy follow the host's
 * lifecycle, and onDestroy unhooks both observers and drops the player and the view. initPlayer
 * has to run before start or onResume can do anything.
 */
package com.torrator.yitoplib.commin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.commin.receiver.Observer;
import com.torrator.yitoplib.commin.receiver.PhoneCallStateObserver;

public class LivePlayManger {
    /**
     * Null until initPlayer builds it and again after releasePlayer, which is why onResume, onStop
     * and the phone observer check it first.
     */
    private LivePlayer player;
    private AdvanceTextureView textureView;
    private String mVideoPath;
    /**
     * While true, the three background-play helpers return before touching PlayerService.
     */
    private boolean mHardware = true;  // 使用硬件解码
    private VideoScaleMode mode;
    /**
     * Optional view that is shown while buffering and hidden on buffering end or on error; set
     * through setBuffer and may stay null.
     */
    private View mBuffer;
    /**
     * Optional cover picture, faded in on errors and out once video or a 200 response arrives; set
     * through setPic.
     */
    private View mPic;
    /**
     * Left null when the constructor gets no usable context, which turns initPlayer into a no-op.
     */
    private Context ctx;

    /**
     * Built on the constructing thread's looper. Message 1 fades mPic to full opacity and any
     * other what fades it out, so playback callbacks only post a number here.
     */
    private Handler handler;

    public LivePlayManger(Context ctx, AdvanceTextureView view, String path, VideoScaleMode mode) {
        this.mVideoPath = path;
        this.textureView = view;
        this.mode = mode;
        // Without a context or an application context, only the path is logged. ctx, the handler
        // and the SDK stay unset and the phone observer is not registered.
        if (ctx == null || ctx.getApplicationContext() == null) {
            Logs.i(this,"mVideoPath:"+mVideoPath);
            return;
        }
        this.ctx = ctx;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mPic != null) {
                    if (msg.what == 1) {
                        mPic.animate().alpha(1F).start();
                    } else {

                        mPic.animate().alpha(0F).start();
                    }
                }
            }
        };
        // Registered before the player exists; the observer ignores events until initPlayer.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
        // Runs after ctx is stored because PlayerManager.init and getSDKInfo both read it.
        init();
    }

    /**
     * Defaults to false. initPlayer turns it into the player's long-background option, and the
     * background helpers act only while it is false.
     */
    protected boolean isPauseInBackgroud;          // 进入后台时暂停播放

    public void setBuffer(View mBuffer) {
        this.mBuffer = mBuffer;
    }

    public void setPic(View mPic) {
        this.mPic = mPic;
    }

    private SDKOptions config;
    private static final String TAG = "LivePlayManger";

    /**
     * Puts the decode-support listener into the SDK options, initialises PlayerManager with them,
     * then logs the SDK version and device id.
     */
    private void init() {
        config = new SDKOptions();
        config.supportDecodeListener = mOnSupportDecodeListener;
        PlayerManager.init(ctx, config);
        SDKInfo info = PlayerManager.getSDKInfo(ctx);
        Log.i(TAG, "NESDKInfo:version" + info.version + ",deviceId:" + info.deviceId);
    }

    /**
     * Only logs whether H.265 hardware decoding is supported; the answer does not change
     * mHardware.
     */
    private NELivePlayer.OnSupportDecodeListener mOnSupportDecodeListener = new NELivePlayer.OnSupportDecodeListener() {
        @Override
        public void onSupportDecode(boolean isSupport) {
            Log.d(TAG, "是否支持H265硬件解码 onSupportDecode isSupport:" + isSupport);
        }
    };


    /**
     * Builds the player from the stored path with hardware decoding, low-latency buffering, and
     * long background play unless isPauseInBackgroud is set, then attaches it to the texture view.
     * Playback itself starts in start or onResume.
     */
    public void initPlayer() {
        if (ctx == null) return;
        VideoOptions options = new VideoOptions();
        options.hardwareDecode = mHardware;
        options.isPlayLongTimeBackground = !isPauseInBackgroud;
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;
         Logs.i(this,"video Path:"+mVideoPath);
        player = PlayerManager.buildLivePlayer(ctx, mVideoPath, options);
        intentToStartBackgroundPlay();
        player.setupRenderView(textureView, mode);
    }

    /**
     * The first resume after initPlayer calls start; later resumes pass the resume to the player
     * instead. Without a player nothing happens.
     */
    public void onResume() {
        if (player != null) {
            if (isStart) {
                player.onActivityResume(true);
            } else {
                start();
            }
        }
    }

    /**
     * Hands the player to PlayerService when background play applies, tells the player the
     * activity stopped, then posts message 0 so the cover picture fades out.
     */
    public void onStop() {
        enterBackgroundPlay();
        if (player != null) {
            player.onActivityStop(true);
        }
        handler.sendEmptyMessage(0);
    }

    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            // State 0 restarts playback and 1 stops it; any other value is ignored, and so is a
            // change before initPlayer has built the player.
            if (player == null) return;
            if (state == 0) {
                player.start();
            } else if (state == 1) {
                player.stop();
            }

        }
    };
    /**
     * Only start sets this, so onResume calls start at most once per instance.
     */
    private boolean isStart;

    /**
     * Registers playerObserver before starting so the first preparing and buffering events reach
     * it; assumes initPlayer has built player.
     */
    public void start() {
        player.registerPlayerObserver(playerObserver, true);
        player.start();
        isStart = true;
    }

    /**
     * Buffering callbacks show and hide mBuffer, errors bring the cover picture back, and the
     * first rendered frame or an HTTP 200 fades it away.
     */
    public LivePlayerObserver playerObserver = new LivePlayerObserver() {
        @Override
        public void onPreparing() {
            Logs.i(TAG, "onPrepared");
        }

        @Override
        public void onPrepared(MediaInfo info) {
            Logs.i(TAG, "onPrepared-------------");
        }

        // Any error hides the buffer view and fades the cover in. Code -10001 gets a short toast;
        // every other code gets a non-cancelable dialog that shows the code.
        @Override
        public void onError(int what, int extra) {
            if (mBuffer != null) {
                mBuffer.setVisibility(View.INVISIBLE);
            }
            if (what == -10001) {
                handler.sendEmptyMessage(1);
                ToastUtils.showShort("视频播放出错");
            } else {
                handler.sendEmptyMessage(1);
                new AlertDialog.Builder(ctx)
                        .setTitle("播放错误")
                        .setMessage("错误码：" + what)
                        .setPositiveButton("确定", null)
                        .setCancelable(false)
                        .show();
            }
        }

        @Override
        public void onFirstVideoRendered() {//第一帧出现
            Logs.i(TAG, "视频第一帧已解析");
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onFirstAudioRendered() {//第一次出现声音
        }

        @Override
        public void onBufferingStart() {//缓冲开始
            if (mBuffer != null) {
                mBuffer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBufferingEnd() {//缓冲结束
            if (mBuffer != null) {
                mBuffer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBuffering(int percentage) {//缓冲中
            // Values above 90 count as finished and hide the buffer view early: 91 hides it, while
            // 90 leaves it shown until onBufferingEnd.
            if (percentage > 90) {
                onBufferingEnd();
            }
            Logs.i(TAG, "缓冲中..." + percentage + "%");
        }

        @Override
        public void onVideoDecoderOpen(int value) {//获取视频解码类型，是硬件解码还是软件解码。
            // A value of 1 is logged as hardware decoding and anything else as software.
            Logs.i(TAG, "使用解码类型：" + (value == 1 ? "硬件解码" : "软解解码"));
        }

        @Override
        public void onStateChanged(StateInfo stateInfo) {
            // -10103：网络断开
            if (stateInfo != null && stateInfo.getCauseCode() == -10103) {
                Logs.i(TAG, "网络已断开");
            }
        }

        @Override
        public void onHttpResponseInfo(int code, String response) {
            Logs.i(TAG, "onHttpResponseInfo,code:" + code);
            // A 200 response also fades the cover out, even before the first frame is rendered.
            if (code == 200) {
                handler.sendEmptyMessage(0);
            }
        }
    };


    /**
     * Starts PlayerService only with software decoding and background play allowed.
     */
    private void intentToStartBackgroundPlay() {
        if (mHardware) {
            return;
        }
        if (!isPauseInBackgroud) {
            PlayerService.intentToStart(ctx);
        }
    }

    /**
     * Meant as the last call: observers are removed and the player and texture view are nulled.
     */
    public void onDestroy() {
        releasePlayer();
    }

    private void releasePlayer() {
        // The phone observer is registered in the constructor, so it goes even without a player.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
        if (player == null) {
            return;
        }
        // Detaches the observer and the render view first, then releases the surface, then stops
        // the player.
        player.registerPlayerObserver(playerObserver, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;
        player.stop();
        player = null;
        intentToStopBackgroundPlay();
    }


    /**
     * Stops PlayerService under the same two conditions that intentToStartBackgroundPlay uses to
     * start it.
     */
    private void intentToStopBackgroundPlay() {
        if (mHardware) {
            return;
        }
        if (!isPauseInBackgroud) {
            PlayerService.intentToStop(ctx);
            player = null;
        }
    }

    /**
     * Gives PlayerService the current player under the same software-decoding and background-play
     * conditions.
     */
    private void enterBackgroundPlay() {
        if (mHardware) {
            return;
        }
        if (!isPauseInBackgroud) {
            PlayerService.setMediaPlayer(player);
        }
    }


}
