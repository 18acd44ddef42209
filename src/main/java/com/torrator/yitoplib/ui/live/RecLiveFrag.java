/*
 * Fills a vlayout list with live-stream sections and puts an optional banner above them. Every
 * pull-to-refresh requests the index data, and also runs once automatically when the activity is
 * created. Unless a banner adapter already heads the list, the refresh also takes banner JSON from
 * the ACache "banner" entry or asks the server for it. Replies are told apart by request code:
 * banner text is cached and becomes an AdAdapter at position 0, while index data rebuilds every
 * section but keeps that banner adapter. Both paths edit the shared adapters list and push it into
 * the one DelegateAdapter, and the refresh indicator closes when a request finishes.
 */
package com.torrator.yitoplib.ui.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.AdAdapter;
import com.torrator.yitoplib.adapter.LiveAdapterFactory;
import com.torrator.yitoplib.bean.BannerBean;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.LiveTitleBean;
import com.torrator.yitoplib.bean.TitleLiveBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecLiveFrag extends BaseFragment {
    /**
     * Request codes passed to Api.get and compared in onResponseSuccess to tell the banner reply
     * from the index reply.
     */
    private static int BANNER = 1;
    private static int LIVELIST = 2;

    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private DelegateAdapter dAdapter;
    /**
     * Shared by setData and setBanner; when a banner is shown it sits at index 0, and both methods
     * find it there with an instanceof check.
     */
    private List<DelegateAdapter.Adapter> adapters;

    private int index;

    /**
     * Stores the index under "index" in the arguments Bundle, which onCreate reads back.
     */
    public static RecLiveFrag getInstance(int index) {
        RecLiveFrag frag = new RecLiveFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Relies on the fragment being built through getInstance; without arguments, getArguments
        // returns null and this line throws.
        index = getArguments().getInt("index");
    }

    @Override
    public int getContentId() {
        return R.layout.recycler2;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recycler);
        srl = findViewById(R.id.srl);
        // This RecyclerView gets its own pool, which keeps up to 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        dAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(dAdapter);
        adapters = new ArrayList<>();
        // Only pull-to-refresh is offered; the list has no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The index list is requested on every refresh, before the banner check, so the
                // early return below never skips it.
                Api.get("Api/Index/index", LIVELIST, RecLiveFrag.this);
                if (adapters.size()>0&&adapters.get(0) instanceof AdAdapter){
                    return;
                }
                // The cached banner JSON comes first, and the network is used only when it is
                // empty. For example, the first refresh with an empty cache sends getBanner, and
                // that reply is cached for later refreshes.
                String banner = ACache.get(getContext()).getAsString("banner");
                if (!StringUtils.isEmpty(banner)){
                    setBanner(banner);
                }else {
                    Api.get("Api/Index/getBanner", BANNER, RecLiveFrag.this);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // autoRefresh fires the listener set in init, so the first load starts only after the
        // views exist.
        srl.autoRefresh();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.getRequestCode() == BANNER) {
            // The advList string is cached whether or not it is empty; setBanner removes the entry
            // again if it parses to no banners.
            String banner = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getBanner"), "advList");
            ACache.get(getContext()).put("banner", banner);
            if (!StringUtils.isEmpty(banner)) {
                setBanner(banner);
            }
        } else if (call.getRequestCode() == LIVELIST) {
            setData(JSONUtils.getJJson((JSONObject) call.getData(), "index"));
        }

    }

    /**
     * Keeps an existing banner adapter, drops every other adapter, then adds a title adapter and
     * an item adapter for the hot list and for each category. For example, a hot list plus two
     * categories gives 6 adapters, or 7 with a banner.
     */
    private void setData(JSONObject jsonObject) {
        if (ObjectUtils.isEmpty(jsonObject)) {
            return;
        }
        AdAdapter adAdapter = null;
        if (adapters.size() > 0 && adapters.get(0) instanceof AdAdapter) {
            adAdapter = (AdAdapter) adapters.get(0);
        }
        adapters.clear();
        if (adAdapter != null) {
            adapters.add(adAdapter);
        }
        List<ItemLiveBean> allLiveList = JSONUtils.getList(JSONUtils.getJStr(jsonObject, "allLiveList"),
                new TypeToken<List<ItemLiveBean>>() {
                }.getType());
        List<TitleLiveBean> firstLiveList = JSONUtils.getList(JSONUtils.getJStr(jsonObject, "firstLiveList"),
                new TypeToken<List<TitleLiveBean>>() {
                }.getType());
        // The hot section is added whenever the list parses to non-null, even when it is empty;
        // its icon and title are fixed and only the subtitle comes from hotLiveTitle.
        if (allLiveList != null) {
            LiveTitleBean liveTitleBean = new LiveTitleBean();
            liveTitleBean.icon = R.drawable.ic_hot_tab;
            liveTitleBean.title = "热门直播";
            liveTitleBean.subTitle = JSONUtils.getJStr(jsonObject, "hotLiveTitle");
            adapters.add(LiveAdapterFactory.getTitleAdapter(getContext(), liveTitleBean));
            adapters.add(LiveAdapterFactory.getItemAdapter(getContext(), (ArrayList) allLiveList, null));
        }
        // A missing firstLiveList fails the loop test at once, so no category sections are added.
        for (int i = 0; firstLiveList != null && i < firstLiveList.size(); i++) {
            TitleLiveBean bean = firstLiveList.get(i);
            LiveTitleBean liveTitleBean = new LiveTitleBean();
            liveTitleBean.title = bean.getLiveTypeName();
            liveTitleBean.subTitle = bean.getLiveTypeTitle();
            liveTitleBean.icon = bean.getLiveTypePic();
            adapters.add(LiveAdapterFactory.getTitleAdapter(getContext(), liveTitleBean));
            adapters.add(LiveAdapterFactory.getItemAdapter(getContext(), bean.getLiveList(), null));
        }
        dAdapter.setAdapters(adapters);
        dAdapter.notifyDataSetChanged();
    }

    private void setBanner(String banner) {
        List<BannerBean> bannerBeans = JSONUtils.getList(banner, new TypeToken<List<BannerBean>>() {
        }.getType());
        // A null or empty list inserts nothing and is dropped from the cache, so a later refresh
        // asks the server again.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            ACache.get(getContext()).remove("banner");
            return;
        }
        // An existing banner is kept, and newer banner data is ignored.
        if (adapters.size() > 0 && adapters.get(0) instanceof AdAdapter) {
            return;
        }
        // Inserted at index 0 so it comes before any sections and the instanceof checks in
        // onRefresh and setData find it.
        adapters.add(0, LiveAdapterFactory.getAdAdapter(0, bannerBeans));
        // setAdapters only lays the list out again: the rows below the banner are bound anew.
        dAdapter.setAdapters(adapters);
        dAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        if (call.getRequestCode() == BANNER) {

        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Both indicators are closed after any request, whatever its code or outcome.
        srl.finishRefresh();
        srl.finishLoadMore();
    }
}
