/*
 * Plays one exhibition full screen. It is started with a display name and an id, fetches that
 * item's details, then plays its live video stream and, when one is given, a looping background
 * music track. The video goes through LivePlayManger and the music through a MediaPlayer, and both
 * follow the activity lifecycle: resumed in onResume, paused or stopped in onStop, and released in
 * onDestroy. musicPrepared gates the start and pause calls in onResume and onStop until
 * asynchronous preparation has finished. A button toggles the requested screen orientation between
 * landscape and portrait.
 */
package com.torrator.yitoplib.ui.exhibition;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.LivePlayManger;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;

import java.io.IOException;

import org.json.JSONObject;

public class MonitorPlayAct extends BaseActivity {
    private LivePlayManger playManger;
    private ImageView picBg;
    private ImageView iv_Switching;
    /**
     * Holds the orientation the user picked; it starts false, so the first tap asks for landscape.
     */
    private boolean isLandscape;
    private MediaPlayer mediaPlayer;
    /**
     * Set once the MediaPlayer reports it is prepared; onResume and onStop touch the music only
     * after this.
     */
    private boolean musicPrepared;

    /**
     * The name is shown at once as the title while the details load; the id is what the detail
     * request needs.
     */
    public static void start(Context context, String name, String id){
        Intent intent = new Intent(context, MonitorPlayAct.class);
        intent.putExtra("type", name);
        intent.putExtra("mId", id);
        ActivityUtils.startActivity(intent);
    }
    @Override
    protected void onCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
    }

    @Override
    public int getContentId() {
        return R.layout.act_monitor_play;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String id = intent.getStringExtra("mId");
        // Without an id there is nothing to fetch, so the screen closes before any views or
        // listeners are set up.
        if (StringUtil.isEmpty(id)){
            ToastUtils.showShort("参数出错！");
            finish();
            return;
        }
        TextView typeView = findViewById(R.id.tv_name);
        typeView.setText(type);
        picBg = findViewById(R.id.iv_pic);
        // The detail reply arrives in onResponseSuccess, which then starts the players.
        Api.getZhanOne(id, this);
        iv_Switching = findViewById(R.id.iv_Switching);
        iv_Switching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLandscape = !isLandscape;
                iv_Switching.setImageResource(isLandscape?R.drawable.ic_land:R.drawable.ic_portrait);
                orientation();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Requests a fixed orientation rather than following the sensor, so the screen keeps the
     * chosen mode until the button is tapped again.
     */
    private void orientation(){
        if (isLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }
    /**
     * 初始化播放器
     */
    private void initPlayer(String url) {
        AdvanceTextureView textureView = findViewById(R.id.live_texture);
        playManger = new LivePlayManger(this, textureView, url, VideoScaleMode.FIT);
        playManger.setPic(picBg);
        playManger.initPlayer();
        playManger.start();
    }

    private void initMediaPlayer(String path){
        try {
            if (mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            // If setDataSource throws IOException it is only logged, so musicPrepared stays false
            // and the video plays without music.
            mediaPlayer.setDataSource(path);
            // Prepared off the main thread, so a slow remote track does not hold up the screen; it
            // starts when ready unless the screen has gone to the background meanwhile.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    musicPrepared = true;
                    mp.setLooping(true);
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(),"getZhanOne");
            // The detail object sits two levels deep, under getZhanOne and then zhanOne; setData
            // reads the stream URL, cover, name and music path from it.
            setData(JSONUtils.getJJson(jJson, "zhanOne"));
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }
    private void setData(JSONObject data){
        String url = JSONUtils.getJStr(data, "zhanSeeUrl");
        initPlayer(url);
        picBg = findViewById(R.id.iv_pic);
        // Loads the cover image; the name from the reply then replaces the one taken from the
        // intent.
        ImgUtils.Glide(picBg, JSONUtils.getJStr(data, "zhanMainPic"), new RequestOptions());
        ((TextView)findViewById(R.id.tv_name)).setText(JSONUtils.getJStr(data, "zhanName"));
        String zhanBackMusic = JSONUtils.getJStr(data, "zhanBackMusic");
        // With no music path the MediaPlayer is never created, so musicPrepared stays false and
        // onDestroy skips the music player.
        if (!StringUtil.isEmpty(zhanBackMusic)){
            initMediaPlayer(zhanBackMusic);
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Only a toast is shown; the screen stays open with the intent's name and no video.
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playManger is null when init closed early or the detail reply has not arrived yet, so
        // onResume, onStop and onDestroy all check it.
        if (playManger != null) {
            playManger.onResume();
        }
        // Resumes music that onStop paused; if preparation has not finished yet, onPrepared starts
        // the music instead.
        if (musicPrepared) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playManger != null) {
            playManger.onStop();
        }
        // The background track is paused while the screen is away and goes on in onResume.
        if (musicPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playManger != null) {
            playManger.onDestroy();
        }
        // Runs whenever a music player was created, so it gives up its resources once the screen
        // is gone.
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
