/*
 * Shows the end-of-broadcast summary for one live id and lists the gifts received, page by page,
 * under pull-to-refresh. Two requests feed the screen, and their replies are told apart by request
 * code in the BaseActivity callbacks: code 0 fills four summary text views once, and code 1 adds a
 * page of gift records. The page field is shared by the refresh and load-more listener, getData
 * and the response handlers. Refresh sets it to 1 and load-more raises it before the request; a
 * failed later page lowers it again. setList relies on page still matching the reply, because it
 * clears the rows only when page is 1.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.bean.LiveEndGiftBean;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class LiveEndAct extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout srl;
    private List<Object> datas;
    private EmptyAdapter mAdapter;
    private String liveId;
    private int page = 1;

    /**
     * The extra key "liveId" must match the one read in init; a missing or empty id makes init
     * show a toast and finish.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, LiveEndAct.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    /**
     * Does not call setIntent, so getIntent() in init keeps returning the intent that launched the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_live_end;
    }

    @Override
    public void init() {
        liveId = getIntent().getStringExtra("liveId");
        if (StringUtil.isEmpty(liveId)) {
            ToastUtils.showShort("参数有误！");
            finish();
            return;
        }
        datas = new ArrayList<>();
        findViewById(R.id.ll_back).setOnClickListener(this);
        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so getData asks for the next page; the
                // failure handlers lower it again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        RecyclerView recycler = findViewById(R.id.rv_gift);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        // Each row binds a LiveEndGiftBean from datas; the gift line joins the name and the count,
        // so a gift named "Rose" with count 3 reads "Rose 3个".
        mAdapter.register(R.layout.item_live_end_gift, new SlimInjector<LiveEndGiftBean>() {
            @Override
            public void onInject(LiveEndGiftBean data, IViewInjector injector) {
                ImageView imageView = injector.findViewById(R.id.iv_avatar);
                RequestOptions options = new RequestOptions();
                ImgUtils.Glide(imageView, data.getUserImg(), options);
                // The gift picture comes from local assets by gift id, as in the other gift lists;
                // both images share one default RequestOptions.
                GifRes gifRes = GiftItemResUtils.getGiftResbyid(data.getLiveGiftId());
                // When the gift id has no local resource, iv_pic is left as it is.
                if (gifRes != null) ImgUtils.Glide(injector.findViewById(R.id.iv_pic), "file:///android_asset/" + gifRes.getPic(), options);
                String str = data.getLiveGiftName() + " " + String.format("%s个", data.getLiveGiftNum());
                injector.text(R.id.tv_name, data.getUserName()).text(R.id.tv_gift_name, str);
            }
        }).attachTo(recycler);
        // The summary request uses code 0 and goes out once, while autoRefresh starts the first
        // gift page through onRefresh with code 1.
        Api.overLivePage(liveId, 0, this);
        srl.autoRefresh();
    }

    private void getData() {
        // The final 1 is the request code that the callbacks match to route the reply to setList.
        Api.getOverGiftList(liveId, page, 1, this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Each payload sits under a key named after its API method, with the useful data one
            // level deeper.
            if (call.getRequestCode() == 0) {
                setInfo(JSONUtils.getJJson((JSONObject) call.getData(), "overLivePage"));
            } else if (call.getRequestCode() == 1) {
                setList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveGiftList"),
                        "liveGiftRecordList"));
            }
        } else {
            ToastUtils.showShort(call.getMsg());
            // A failed load-more gives its page back, so the next pull-up asks for it again.
            if (call.getRequestCode() == 1 && page > 1) page--;
        }

    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Only the gift list drives the spinner, and both finish calls run because the same
        // request serves refresh and load-more.
        if (call.getRequestCode() == 1) {
            srl.finishLoadMore();
            srl.finishRefresh();
        }
    }

    private void setList(String json) {
        // A null string, such as a missing key, leaves the rows and the no-more-data state
        // unchanged.
        if (json == null) return;
        List<LiveEndGiftBean> items = JSONUtils.getList(json,
                new TypeToken<List<LiveEndGiftBean>>() {
                }.getType());
        if (page == 1) {
            srl.setNoMoreData(false);
            datas.clear();
        }
        // A list that does not parse marks the end of data; on page 1 the rows are already
        // cleared, so the adapter is told.
        if (items == null) {
            // finishLoadMore(0, true, true) stops at once and marks no more data, which blocks
            // further pull-ups until a page-1 reply calls setNoMoreData(false).
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
            return;
        }
        // An empty page also ends paging, and the adapter is still notified, so an empty page 1
        // shows the cleared list.
        if (items.size() == 0) {
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(items);
        mAdapter.notifyData(datas);
    }

    /**
     * The values go into the views as the server sends them, and only the duration gets a label in
     * front.
     */
    private void setInfo(JSONObject d) {
        ((TextView) findViewById(R.id.tv_time)).setText("直播时长    " + JSONUtils.getJStr(d, "boTime"));
        ((TextView) findViewById(R.id.tv_persion)).setText(JSONUtils.getJStr(d, "totalSeeCount"));
        ((TextView) findViewById(R.id.tv_fans)).setText(JSONUtils.getJStr(d, "userFollowCount"));
        ((TextView) findViewById(R.id.tv_money)).setText(JSONUtils.getJStr(d, "totalMoney"));
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        ToastUtils.showShort("网络连接出错!");
        // Same rollback as the failure branch, so a network error does not skip a page.
        if (call.getRequestCode() == 1 && page > 1) page--;
    }
}
