/*
 * Plays a single live stream. The static start method fetches the stream's details, parses them
 * into a LivePlayInfo and launches this activity with it as the "playInfo" extra. The no-argument
 * onCreate reads that extra and asks for runtime permissions. init then binds the overlay views,
 * builds a LivePlayManger for the stream address and fills the top bar. The player may start only
 * once a permission is granted, so the hasPermissions flag and the livePlayManger field let the
 * permission callback and init start it in either order, while lifecycle callbacks are passed on
 * to the left view, danmu layout, bottom view and player manager.
 */
package com.torrator.yitoplib.ui.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.GiftBean;
import com.torrator.yitoplib.bean.LivePlayInfo;
import com.torrator.yitoplib.bean.SentGiftBean;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.LivePlayManger;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.dialog.GiftDialog;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.DanmuLayout;
import com.torrator.yitoplib.widget.LiveBottomView;
import com.torrator.yitoplib.widget.LiveLeftView;
import com.torrator.yitoplib.widget.LiveRightView;
import com.torrator.yitoplib.widget.LiveTopView;
import com.torrator.yitoplib.widget.TagScrollViewHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * 直播播放界面
 */

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, LiveBottomView.LiveBottomClickListener, GiftDialog.OnGiftListener {
    private LivePlayInfo playInfo;
    private LiveLeftView llv;
    private LiveRightView lrv;
    private LiveBottomView lbv;
    private DanmuLayout danmu;
    private LiveTopView ltv;

    /**
     * Runs the request before the activity exists. The activity opens only when the reply parses;
     * otherwise a toast is shown and nothing starts.
     */
    public static void start(Context ctx, String liveId) {
        Api.liveInto(liveId, new JsonCallBack() {
            // Created in onBeforeRequest and dismissed both on error and on finish; the null
            // checks cover the case where it was never created.
            Dialog loadDialog;
            @Override
            public void onBeforeRequest(RequestCall request) {
                loadDialog = Tools.load(ctx);
                loadDialog.show();
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                if (loadDialog != null) loadDialog.dismiss();
            }

            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The payload is the string under "liveInto" in the data object, and an empty
                    // or missing value ends here with a toast.
                    String json = JSONUtils.getJStr((JSONObject) call.getData(), "liveInto");
                    if (StringUtils.isEmpty(json)) {
                        ToastUtils.showShort("数据解析失败！");
                        return;
                    }
                    setData(json);
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            private void setData(String json) {
                LivePlayInfo playInfo = JSONUtils.getClass(json, LivePlayInfo.class);
                if (playInfo == null) {
                    ToastUtils.showShort("数据解析失败！");
                    return;
                }
                Intent intent = new Intent(ctx, LivePlayActivity.class);
                // This key must match the one read by getParcelableExtra in onCreate().
                intent.putExtra("playInfo", playInfo);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void onFinishRequest(RequestCall request) {
                if (loadDialog != null) loadDialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
    }

    private RxPermissions rxPermissions;

    /**
     * init reads playInfo, which is assigned only here, so this must run before init or init finds
     * no data and closes the activity.
     */
    @Override
    protected void onCreate() {
        requestPermiss();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playInfo = getIntent().getParcelableExtra("playInfo");
    }

    private void requestPermiss() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Each of the five permissions arrives as its own Permission event, and a single grant
        // among them is enough to allow playback.
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Fires once per permission: only the first granted one sets
                        // hasPermissions and, if the manager already exists, starts the player.
                        if (permission.granted && !hasPermissions) {
                            hasPermissions = true;
                            if (livePlayManger != null) {
                                livePlayManger.initPlayer();
                            }
                        }
                    }
                });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected void onResume() {
        super.onResume();
        llv.onResume();
        // livePlayManger stays null when init returned early for missing playInfo, hence the null
        // checks in the lifecycle methods.
        if (livePlayManger != null) {
            livePlayManger.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        llv.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (livePlayManger != null) {
            livePlayManger.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        llv.onDestroy();
        danmu.onDestroy();
        lbv.onDestroy();
        if (livePlayManger != null) {
            livePlayManger.onDestroy();

        }
    }

    private LivePlayManger livePlayManger;
    /**
     * Set by the permission callback and read by init to decide whether to start the player at
     * once.
     */
    private boolean hasPermissions;

    @Override
    public void init() {
        // Without playInfo there is no stream to play, so the activity closes before any view is
        // bound.
        if (playInfo == null) {
            ToastUtils.showShort("数据出错！");
            finish();
            return;
        }
        findViewById(R.id.iv_finsh).setOnClickListener(this);
        lbv = findViewById(R.id.lbv);
        lbv.setLiveBottomClickListener(this);
        lbv.setDivergeView(findViewById(R.id.divergeView));
        lrv = findViewById(R.id.lrv);
        llv = findViewById(R.id.llv);
        danmu = findViewById(R.id.danmu);
        ltv = findViewById(R.id.ltv);
        AdvanceTextureView textureView = findViewById(R.id.live_texture);
        new TagScrollViewHelper(findViewById(R.id.ic_pic), findViewById(R.id.ll_function));
        // The anchor's stream address. An address containing neither "http" nor "rtmp" is swapped
        // for a fixed clip address before the player is built.
        String url = playInfo.getLiveManOne().getLiveRtmpUrl();
        if (!url.contains("http") && !url.contains("rtmp")) {
            url = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
        }
        // The manager renders into the texture view and also gets the ic_pic view, the same view
        // handed to TagScrollViewHelper above.
        livePlayManger = new LivePlayManger(this, textureView, url, VideoScaleMode.FULL);
        livePlayManger.setPic(findViewById(R.id.ic_pic));
        // Covers the order where the grant came before init: the callback found no manager and
        // only set the flag, so the player starts here. If the grant comes later, the callback
        // starts it instead, and the flag keeps it from starting twice.
        if (hasPermissions) {
            livePlayManger.initPlayer();
        } else {
            ToastUtils.showShort("没有权限！");
        }
        initTop();
    }

    /**
     * Fills the top bar from the anchor record. The follow state shows as followed only when
     * hasFollow is exactly the string "1".
     */
    private void initTop() {
        ltv.setName(playInfo.getLiveManOne().getLiveManName());
        ltv.setMoney(Tools.toNumber(playInfo.getLiveManOne().getLiveAllInCount()));
        ltv.setId(playInfo.getLiveManOne().getLiveManId());
        ltv.setAvatar(playInfo.getLiveManOne().getLiveManImg());
        ltv.setDate(playInfo.getLiveManOne().getDataTime());
        ltv.setFocus(playInfo.getLiveManOne().getHasFollow().equals("1"));
        User user = new User();
        user.setLiveManId(playInfo.getUserSelf().getUserId());
        user.setLiveManImg(playInfo.getUserSelf().getUserImg());
        user.setLiveManLevel(playInfo.getUserSelf().getUserFenZhi());
        user.setLiveManSex(playInfo.getUserSelf().getUserSex());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_finsh) {
            finish();
        }
    }

    /**
     * Only position 2 of the bottom bar is handled. It opens the gift dialog, which is created
     * once and reused, so its listener is attached a single time.
     */
    @Override
    public void onBottomClick(View v, int position) {
        switch (position) {
            case 2:
                if (giftDialog == null) {
                    giftDialog = new GiftDialog(this);
                    giftDialog.setOnGiftListener(this);
                }
                giftDialog.show();
                break;
        }
    }

    GiftDialog giftDialog;

    /**
     * Builds a GiftBean from the current user's id, the gift's id, name and picture, and the count
     * passed as receptions, then hands it to the left view for display.
     */
    @Override
    public void onGiftSent(SentGiftBean gift, int receptions) {
        GiftBean giftBean=new GiftBean(Tools.toNumber(UserInfo.getUid()),Tools.toNumber(gift.getLiveGiftId()),"测试",gift.getLiveGiftName(),gift.getLiveGiftPic());
        giftBean.setTheSendGiftSize(receptions);
        giftBean.setUserAvatar("http://img.mp.itc.cn/upload/20170721/1ffec3826d3c4b3495eb7132fc125223_th.jpg");
        llv.addGift(giftBean);
    }
}
