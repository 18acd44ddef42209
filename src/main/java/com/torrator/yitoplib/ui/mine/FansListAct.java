/*
 * Shows a paged list of followers fetched with Api.getUserFollowList, with pull-to-refresh and
 * load-more. init builds the action bar and row adapter and wires refresh and retry, then shows
 * the loading view and asks for page 1. Each successful reply goes through setData, which merges
 * the page into datas. onFinishRequest then ends the animations and picks the empty or loaded view
 * from the size of datas. page and datas are shared by every step.
 */
package com.torrator.yitoplib.ui.mine;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.HomeFansBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.torrator.yitoplib.widget.UserBaseLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

/**
 * 粉丝列表界面
 */

public class FansListAct extends BaseActivity   {
    private EmptyAdapter mAdapter;
    /**
     * One-based page sent with each request; refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Rows from every page loaded so far; they are cleared only when a page 1 reply parses.
     */
    private List<Object> datas = new ArrayList<>();
    private SmartRefreshLayout srl;
    private Gloading.Holder empty;

    public static void start(){
        ActivityUtils.startActivity(FansListAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        setDefStatus();
        initAction();
        srl = findViewById(R.id.srl);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        // Each row fills the avatar, the name and the getUserFenZhi text, and hides the content
        // text. ic_sex_m is shown only when the sex value is "1"; a null or other value gets
        // ic_sex_w.
        mAdapter.register(R.layout.item_anchor_fans, new SlimInjector<HomeFansBean>() {
            @Override
            public void onInject(HomeFansBean data, IViewInjector inj) {
                UserBaseLayout ubl = inj.findViewById(R.id.ubl);
                CircleImageView icon = (CircleImageView) ubl.getView(R.id.iv_avatar);
                ImgUtils.Glide(icon, data.getUserImg(), new RequestOptions());
                TextView tvName = (TextView) ubl.getView(R.id.tv_name);
                tvName.setText(data.getUserName());
                TextView tvLevel = (TextView) ubl.getView(R.id.tv_level);
                tvLevel.setText(data.getUserFenZhi());
                ImageView ivSex = (ImageView) ubl.getView(R.id.iv_sex);
                ivSex.setImageResource("1".equals(data.getUserSex())?R.drawable.ic_sex_m:R.drawable.ic_sex_w);
                ubl.setContentText("").setVisibility(View.GONE);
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
                page=1;
                getData();
            }
        });
        empty = Gloading.getDefault().wrap(srl);
        // Retry re-sends the current page without showing the loading view first.
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        empty.showLoading();
        getData();
    }

    public void getData(){
        // Every successful reply is parsed as a follower list; the request code 0 is not checked
        // when the reply comes back.
        Api.getUserFollowList(page,0,this);
    }

    private void initAction() {
        LinearLayout llAction = findViewById(R.id.ll_action);
        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle("我的粉丝");
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.setLeftBack(true);
        llAction.addView(actionBar);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if(call.isSuccess()){
            // The list string sits at getUserFollowList.userFollowList inside the reply data.
            setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getUserFollowList"),"userFollowList"));
        }else {
            ToastUtils.showShort(call.getMsg());
            // A failed load-more steps the page back, so the next one asks for the same page.
            if(page>1)page--;
        }
    }

    private void setData(String jData){
        // A missing list string, or one that fails to parse, changes nothing, even on page 1, so
        // earlier rows stay.
        if(jData==null)return;
        List<HomeFansBean> homeFansBeans = JSONUtils.getList(jData,new TypeToken<List<HomeFansBean>>(){}.getType());
        if(homeFansBeans!=null){
            if(page==1){
                srl.setNoMoreData(false);
                datas.clear();
            }
            // Example: page 3 comes back empty, so datas is unchanged, the footer goes into its
            // no-more-data state and page stays at 3.
            if(homeFansBeans.size()==0){
                srl.finishLoadMore(0,true,true);
            }
            datas.addAll(homeFansBeans);
            mAdapter.notifyData(datas);
        }
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        // Page 1 is never stepped back, so a failed refresh retries page 1 and datas is left as it
        // was.
        if(page>1)page--;
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Both animations are ended, whichever one started the request.
        srl.finishRefresh();
        srl.finishLoadMore();
        // datas alone decides the view, so after a failed load-more with earlier rows loaded the
        // list stays visible.
        if(datas.size()==0){
            empty.showEmpty();
        }else {
            empty.showLoadSuccess();
        }
    }
}
