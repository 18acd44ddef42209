/*
 * Hosts a swipeable pager of live rooms. start packs an ItemLiveBean into the intent. init shows
 * its cover picture, stores its id in the static liveId and sends two requests whose replies share
 * onResponseSuccess: request code 0 carries the room list, and any other code carries the base
 * configuration kept in the static configure. Once the list arrives, the pager gets a
 * PlayLiveAdapter, opens the room at liveKey and the cover is hidden, and later UpdataLive events
 * insert or select rooms in infos.
 */
package com.torrator.yitoplib.ui.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.youngkaaa.yviewpager.YViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.adapter.PlayLiveAdapter;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.LiveInfo;
import com.torrator.yitoplib.bean.PlayConfigure;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 可滑动切换的直播
 */

public class PlayLiveAct extends BaseActivity {
    private ItemLiveBean data;

    /**
     * Static so other classes can read which room is shown. It is set from the launch bean and
     * again from the list's starting room.
     */
    public static String liveId;
    private List<LiveInfo> infos;
    private PlayLiveAdapter mAdapter;
    private ImageView pic;
    private YViewPager viewPager;
    /**
     * Filled from the baseInfo reply, and null until that reply parses.
     */
    public static PlayConfigure configure;

    public static void start(Context ctx, String liveId, String liveMainPic) {
        ItemLiveBean bean = new ItemLiveBean();
        bean.setLiveId(liveId);
        bean.setLiveMainPic(liveMainPic);
        start(ctx, bean);
    }

    public static void start(Context ctx, ItemLiveBean data) {
        Intent intent = new Intent(ctx, PlayLiveAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Index", data);
        intent.putExtras(bundle);
        ActivityUtils.startActivity(intent);
    }

    /**
     * p is the position of the room named by event.liveId (the last match, or 0 if none), and key
     * is the position of event.liveInfo if it is already listed. A listed room is simply selected.
     * Otherwise the room goes in at event.index + p: ids [A,B,C] with liveId B and index 1 give
     * position 2 and [A,B,D,C], while a negative position or one past the end puts it at the
     * front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.UpdataLive event) {
        if (infos != null) {
            int key = -1;
            int p = 0;
            for (int i = 0; i < infos.size(); i++) {
                Logs.i(this,"i:"+i+"--liveId"+infos.get(i).getLiveId());
                if (event.liveId.equals(infos.get(i).getLiveId())) {
                    p = i;
                }
                if (event.liveInfo.getLiveId().equals(infos.get(i).getLiveId())) {
                    key = i;
                }
            }
            if (key != -1) {
                viewPager.setCurrentItem(key);
            } else {
                int index = event.index + p;
                // size() itself is accepted because adding at that position appends.
                if (index >= 0 && index <= infos.size()) {
                    infos.add(event.index + p, event.liveInfo);
                } else {
                    index = 0;
                    infos.add(0, event.liveInfo);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(index);
            }
        }
    }

    private void getData() {
        Api.getAllLiveList(liveId, this);
    }

    @Override
    public int getContentId() {
        return R.layout.act_play_live;
    }

    @Override
    public void init() {
        Bundle extras = getIntent().getExtras();
        data = extras.getParcelable("Index");
        // A missing "Index" bean leaves no room to show, so the activity closes.
        if (data == null) {
            ToastUtils.showShort("数据出错！");
            finish();
            return;
        }
        liveId = data.getLiveId();
        pic = findViewById(R.id.iv_pic);
        // The cover stays up until the room list loads, and falls back to the default chat-room
        // image if it can't load.
        RequestOptions options = new RequestOptions().error(R.drawable.image_cahtroom_default);
        ImgUtils.Glide(pic, data.getLiveMainPic(), options);
        viewPager = findViewById(R.id.viewpager);
        // Request code 2 routes this reply to the baseInfo branch of onResponseSuccess.
        Api.get("Api/LiveUser/baseInfo", 2, this);
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        Yiyi.getInstance().setCurrentLiveActivity(this);
    }

    private RxPermissions rxPermissions;

    @Override
    protected void onCreate() {
        requestPermiss();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Yiyi.getInstance().setCurrentLiveActivity(this);
    }

    private void requestPermiss() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                    }
                });
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // Code 0 is the room list, and every other code is treated as baseInfo.
            if (call.getRequestCode() == 0) {
                JSONObject jldata = JSONUtils.getJJson((JSONObject) call.getData(), "getAllLiveList");
                if (jldata == null) {
                    ToastUtils.showShort("数据解析失败！");
                    return;
                }
                setData(jldata);
            } else {
                String json = JSONUtils.getJStr((JSONObject) call.getData(), "baseInfo");
                configure = JSONUtils.getClass(json, PlayConfigure.class);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(JSONObject obj) {
        String strs = JSONUtils.getJStr(obj, "liveList");
        infos = JSONUtils.getList(strs, new TypeToken<List<LiveInfo>>() {
        }.getType());
        // Index of the room to open first, checked against the list bounds below.
        int key = JSONUtils.getJNum(obj, "liveKey");
        // On a parse failure the cover picture stays and no adapter is set.
        if (infos == null) {
            ToastUtils.showShort("数据解析失败");
            return;
        }
        // An empty list means no room is live, so the activity closes.
        if (infos.size() == 0) {
            ToastUtils.showShort("直播已结束！");
            finish();
            return;
        }
        mAdapter = new PlayLiveAdapter(getSupportFragmentManager(), infos);
        viewPager.setAdapter(mAdapter);
        // An out-of-range key leaves the pager on its first page and liveId at its launch value.
        if (key >= 0 && key < infos.size()) {
            viewPager.setCurrentItem(key);
            liveId = infos.get(key).getLiveId();
        }
        pic.setVisibility(View.GONE);
        // Keeps up to three neighbouring pages on each side alive, so nearby rooms aren't rebuilt
        // on a short swipe.
        viewPager.setOffscreenPageLimit(3);
    }

}
