/*
 * Lists the stations of one station group in a two-column grid, with pull-to-refresh and load-more
 * paging; the group's name and id arrive as extras. Each page is fetched by Api.getZhanList with
 * the current page number, and this activity is the callback. The callbacks append to or replace
 * the shared datas list and hand a copy to the adapter. A Gloading holder around the refresh
 * layout switches between loading, empty, failed and content, and its retry starts again from page
 * 1. Tapping a station's picture or title opens MonitorPlayAct for it.
 */
package com.torrator.yitoplib.ui.exhibition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.MonitorBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

/**
 * All stations of one station group, paged in a two-column grid; a station opens its monitor.
 */
public class TypeExhibitionAct extends BaseActivity {
    private String zhanTypeName;
    private String zhanTypeId;
    /**
     * One-based page of the latest request. Refresh and retry set it back to 1, and load-more
     * raises it before asking.
     */
    private int page = 1;
    /**
     * Every station loaded so far, across all pages, in arrival order.
     */
    private final List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    private SmartRefreshLayout srl;
    private Gloading.Holder empty;

    public static void start(Context ctx, String zhanTypeName, String zhanTypeId) {
        Intent intent = new Intent(ctx, TypeExhibitionAct.class);
        intent.putExtra("zhanTypeName", zhanTypeName);
        intent.putExtra("zhanTypeId", zhanTypeId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        zhanTypeName = getIntent().getStringExtra("zhanTypeName");
        zhanTypeId = getIntent().getStringExtra("zhanTypeId");
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        setDefStatus();
        LinearLayout llAction = findViewById(R.id.ll_action);
        ActionBar actionBar = getBAction();
        actionBar.setTitle(zhanTypeName);
        llAction.addView(actionBar);
        srl = findViewById(R.id.srl);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setBackgroundColor(Color.parseColor("#FBFFF9"));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_exhibition, new SlimInjector<MonitorBean>() {
            @Override
            public void onInject(final MonitorBean data, IViewInjector injector) {
                injector.text(R.id.tv_title, data.getZhanName());
                ImgUtils.Glide(injector.findViewById(R.id.iv_pic), data.getZhanMainPic(), new RequestOptions());
                // The picture and the title share one listener, so either opens the station's
                // monitor with its name and id.
                View.OnClickListener open = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MonitorPlayAct.start(v.getContext(), data.getZhanName(), data.getZhanId());
                    }
                };
                injector.clicked(R.id.iv_pic, open).clicked(R.id.tv_title, open);
            }
        }).attachTo(recyclerView);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        empty = Gloading.getDefault().wrap(srl);
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                empty.showLoading();
                page = 1;
                getData();
            }
        });
        empty.showLoading();
        getData();
    }

    /**
     * The answer comes back through this activity's onResponseSuccess, onResponseError and
     * onFinishRequest, since the activity itself is passed as the callback.
     */
    private void getData() {
        Api.getZhanList(zhanTypeId, page, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (!call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            return;
        }
        String json = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getZhanList"), "zhanList");
        List<MonitorBean> list = JSONUtils.getList(json, new TypeToken<List<MonitorBean>>() {
        }.getType());
        if (list == null) {
            ToastUtils.showShort("数据解析出错！");
            return;
        }
        // A first page replaces the list and lifts any no-more-data mark left by an earlier empty
        // page, so load-more works again after a refresh.
        if (page == 1) {
            srl.setNoMoreData(false);
            datas.clear();
        }
        // An empty page finishes loading at once and marks that no more data exists. For example,
        // page 4 returning [] stops further load-more, and the rows already shown stay.
        if (list.isEmpty()) srl.finishLoadMore(0, true, true);
        datas.addAll(list);
        // A new list is passed, so later appends change only datas until the next notify.
        mAdapter.notifyData(new ArrayList<>(datas));
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        // The failed view appears only when nothing is shown yet. With rows on screen, a failed
        // load-more keeps them and shows just the toast.
        if (datas.isEmpty()) empty.showLoadFailed();
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Both finishes are called whatever gesture started the request, so the refresh header and
        // the load-more footer always stop.
        srl.finishRefresh();
        srl.finishLoadMore();
        if (datas.isEmpty()) {
            // The empty view appears only when the call holds JSON. Without JSON, the state set
            // earlier, such as load failed, stays.
            if (call.getJson() != null) empty.showEmpty();
        } else {
            empty.showLoadSuccess();
        }
    }
}
