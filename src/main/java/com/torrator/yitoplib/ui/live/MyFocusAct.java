/*
 * Shows the anchors the user follows as a paged list with pull-to-refresh and load-more. The page
 * field drives paging: refresh resets it to 1, load-more raises it, and the activity itself
 * receives each followLiveMan reply, replacing or appending rows in datas and lowering page again
 * on failure. Each row opens the anchor's live room when they are live, or their home page
 * otherwise. Its follow button unfollows the anchor and drops the row once the server confirms.
 */
package com.torrator.yitoplib.ui.live;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.SearchBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.torrator.yitoplib.widget.UserBaseLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

/**
 * 用户关注的主播界面
 */

public class MyFocusAct extends BaseActivity {
    public static void start() {
        ActivityUtils.startActivity(MyFocusAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }


    private EmptyAdapter mAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * The 1-based page to request. Load-more raises it, a failed reply lowers it again, and the
     * guard keeps it from going below 1.
     */
    private int page = 1;

    @Override
    public void init() {
        initAction();
        datas = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(Color.parseColor("#FEFEF6"));
        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; a failed load-more gives it back, so the next
                // attempt asks for the same page.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        setAdapter();
        // Fires onRefresh, so the first page loads through the same path as a manual refresh.
        srl.autoRefresh();
    }

    private void getData() {
        // The activity is passed as the callback, so the reply arrives at the onResponse methods
        // below.
        Api.followLiveMan(page, 0, this);
    }

    private void initAction() {
        LinearLayout ll_action = findViewById(R.id.ll_action);
        ActionBar bAction = getBAction();
        ll_action.addView(bAction);
        bAction.setTitle("我的关注");
    }

    private void setAdapter() {
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_myfocus, new SlimInjector<SearchBean>() {
            @Override
            public void onInject(final SearchBean data, IViewInjector injector) {
                UserBaseLayout ubl = injector.findViewById(R.id.ubl);
                ubl.setUser(data);
                ubl.setContentText(data.getHasFansCount());
                // An isZhibo value of "2" marks the anchor as live. The state label shows, and a
                // tap goes to the live room instead of the home page.
                injector.visibility(R.id.tv_state, data.getIsZhibo().equals("2") ? View.VISIBLE : View.GONE);
                View tv_focus = injector.findViewById(R.id.tv_focus);
                // A recycled row may hold the button hidden by an unfollow of another anchor.
                tv_focus.setVisibility(View.VISIBLE);
                // The row's bean rides on the view tag, so one shared listener can serve every
                // row.
                tv_focus.setTag(data);
                tv_focus.setOnClickListener(onUnfollowClick);
                ubl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getIsZhibo().equals("2")) {
                            ItemLiveBean itemlive = new ItemLiveBean();
                            itemlive.setLiveId(data.getLiveId());
                            // Only the live id is known here, so PlayLiveAct starts without a
                            // cover picture.
                            PlayLiveAct.start(MyFocusAct.this, itemlive);
                        }else {
                            UserHomeAct.start(MyFocusAct.this,data.getLiveManId());
                        }
                    }
                });
            }
        }).attachTo(recyclerView);
    }

    private View.OnClickListener onUnfollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final SearchBean searchBean = (SearchBean) v.getTag();
            // Hidden at once so it can't be tapped again while the request runs. reset() shows it
            // again if the request fails or the server refuses.
            v.setVisibility(View.GONE);
            Api.followLiveManOne(searchBean.getLiveManId(), 0, new JsonCallBack() {
                public void reset() {
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponseError(Throwable e, RequestCall call) {
                    reset();
                    ToastUtils.showShort("网络连接出错!");
                }

                @Override
                public void onResponseSuccess(RequestCall call) {
                    if (call.isSuccess()) {
                        searchBean.setHasFollow("0");
                        ToastUtils.showShort(call.getMsg());
                        // The row is removed from datas using the same bean object the adapter
                        // bound, then the list is redrawn.
                        datas.remove(searchBean);
                        mAdapter.notifyData(datas);
                    } else {
                        reset();
                        ToastUtils.showShort(call.getMsg());
                    }
                }


                @Override
                public void onBeforeRequest(RequestCall call) {

                }

                @Override
                public void onFinishRequest(RequestCall call) {

                }
            });
        }
    };

    private List<Object> datas;

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The list is the "liveManList" string nested inside the "followLiveMan" object of the
            // reply.
            setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "followLiveMan"), "liveManList"));
        } else {
            ToastUtils.showShort(call.getMsg());
            if (page > 1) page--;
        }
    }

    private void setData(String json) {
        // An empty payload leaves both the rows and the no-more-data state untouched.
        if (StringUtils.isEmpty(json)) return;
        List<SearchBean> searchBeans = JSONUtils.getList(json, new TypeToken<List<SearchBean>>() {
        }.getType());
        if (searchBeans != null) {
            // A first page replaces all rows and turns load-more back on after an earlier empty
            // page switched it off.
            if (page == 1) {
                datas.clear();
                srl.setNoMoreData(false);
            }
            if (searchBeans.size() == 0) {
                // finishLoadMore(0, true, true) ends loading at once as a success and marks that
                // no pages remain. For example, page 3 returning [] stops load-more until the next
                // refresh.
                srl.finishLoadMore(0, true, true);
                mAdapter.notifyData(datas);
            }
            datas.addAll(searchBeans);
            mAdapter.notifyData(datas);
        } else {
            // A list that fails to parse is handled like an empty page and also ends paging.
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        ToastUtils.showShort("网络连接出错!");
        if (page > 1) page--;
        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Stops both the refresh and the load-more indicator whatever the outcome, since either
        // gesture may have started the request.
        super.onFinishRequest(call);
        srl.finishLoadMore();
        srl.finishRefresh();

    }
}
