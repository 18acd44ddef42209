/*
 * Shows a paged list of gift records in one of two directions chosen by the type extra: 1 is
 * titled as received gifts, and any other value as sent gifts. type picks the title, the request
 * in getData, the reply key in onResponseSuccess and how each row is labelled. init builds the
 * adapter and wires refresh, then shows the loading view and asks for page 1. setData merges each
 * page into datas, and onFinishRequest picks the empty or loaded view from its size.
 */
package com.torrator.yitoplib.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.AnchorGiftBean;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class GiftListAct extends BaseActivity {

    /**
     * Fixed for the activity's life once it is read in init; 1 means received gifts, and any other
     * value means sent ones.
     */
    private int type;
    private EmptyAdapter mAdapter;
    private int page = 1;
    private List<Object> datas = new ArrayList<>();
    private SmartRefreshLayout srl;
    private Gloading.Holder empty;

    /**
     * context is used only to build the Intent; ActivityUtils performs the start.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GiftListAct.class);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        setDefStatus();
        // A missing extra gives 0, the sent-gifts view; it must be read before initAction, which
        // uses it for the title.
        type = getIntent().getIntExtra("type", 0);
        initAction();
        srl = findViewById(R.id.srl);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_mine_gift, new SlimInjector<AnchorGiftBean>() {
            @Override
            public void onInject(AnchorGiftBean data, IViewInjector inj) {

                // Time and count are set on every row before type decides the name line.
                inj.text(R.id.tv_time, data.getCreateTime())
                        .text(R.id.tv_num, data.getLiveGiftNum());
                // For sent gifts the time is hidden and the name line names the host; because type
                // never changes, a recycled row never needs tv_time shown again.
                if (type == 0) {
                    inj.gone(R.id.tv_time);
                    inj.text(R.id.tv_name, "送给     " + data.getLiveManName());
                } else {
                    // For received gifts the name line names the sender.
                    inj.text(R.id.tv_name, data.getUserName() + "    送出");
                }

                ImageView pic = inj.findViewById(R.id.iv_pic);
                // Gift icons come from local assets by gift id; an unknown id clears the image
                // view, so a recycled row shows no other gift's icon.
                GifRes gifRes = GiftItemResUtils.getGiftResbyid(data.getLiveGiftId());
                if (gifRes != null) {
                    ImgUtils.Glide(pic, "file:///android_asset/" + gifRes.getPic(), new RequestOptions());
                } else {
                    ImgUtils.Glide(pic, null, new RequestOptions());
                }
            }
        }).attachTo(recyclerView);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        empty = Gloading.getDefault().wrap(srl);
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        empty.showLoading();
        getData();
    }

    public void getData() {
        if (type == 0) {
            // Type 0 asks for the user's gift record list, and any other type calls
            // getGetGiftList; the type is also passed as the second argument of each request.
            Api.getUserGiftRecordList(page, type, this);
        } else {
            Api.getGetGiftList(page, type, this);
        }
    }

    private void initAction() {
        LinearLayout llAction = findViewById(R.id.ll_action);
        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle(type == 1 ? "收到礼物" : "送出礼物");
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.setLeftBack(true);
        llAction.addView(actionBar);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            JSONObject data = (JSONObject) call.getData();
            String value;
            // Type 1 reads getLiveGiftList and any other type reads getUserGiftRecordList; both
            // hold the list under liveGiftRecordList.
            if (type == 1) {
                value = JSONUtils.getJStr(JSONUtils.getJJson(data, "getLiveGiftList"), "liveGiftRecordList");
            } else {
                value = JSONUtils.getJStr(JSONUtils.getJJson(data, "getUserGiftRecordList"), "liveGiftRecordList");
            }
            setData(value);
        } else {
            ToastUtils.showShort(call.getMsg());
            // A failed load-more steps the page back, so the next one asks for the same page.
            if (page > 1) page--;
        }
    }

    private void setData(String jData) {
        // A missing list string, or one that fails to parse, changes nothing, so earlier rows
        // stay.
        if (jData == null) return;
        List<AnchorGiftBean> anchorGiftBeans = JSONUtils.getList(jData, new TypeToken<List<AnchorGiftBean>>() {
        }.getType());
        if (anchorGiftBeans != null) {
            if (page == 1) {
                srl.setNoMoreData(false);
                datas.clear();
            }
            // Example: a load-more for page 4 returns an empty list, so nothing is added, the
            // footer shows no more data and page stays at 4.
            if (anchorGiftBeans.size() == 0) {
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(anchorGiftBeans);
            mAdapter.notifyData(datas);
        }
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        // Only load-more pages are stepped back; a failed refresh leaves page at 1 and datas as it
        // was.
        if (page > 1) page--;
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Both animations are ended, whichever one started the request.
        srl.finishRefresh();
        srl.finishLoadMore();
        // datas alone decides the view, so after a failed load-more with earlier rows loaded the
        // list stays visible.
        if (datas.size() == 0) {
            empty.showEmpty();
        } else {
            empty.showLoadSuccess();
        }
    }
}
