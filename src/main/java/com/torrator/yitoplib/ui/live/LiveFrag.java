/*
 * One category tab of the live-room list, in which a vlayout DelegateAdapter stacks a banner
 * section, a tab row and the live items in the adapters list. Replies are routed by request code.
 * Code 0 loads the sub-type tabs once in init, code 1 loads a page of rooms on each refresh or
 * load-more, and code 3 loads banners when no cached copy exists. Every list request carries the
 * category from the fragment argument and the sub-type sType picked by a tab click. The banner
 * JSON is kept in ACache under "banner" and reused by later loads.
 */
package com.torrator.yitoplib.ui.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.AdAdapter;
import com.torrator.yitoplib.adapter.BDAdapter;
import com.torrator.yitoplib.adapter.LiveAdapterFactory;
import com.torrator.yitoplib.adapter.TabOnClickListener;
import com.torrator.yitoplib.bean.BannerBean;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveFrag extends BaseFragment implements TabOnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private DelegateAdapter dAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    private ArrayList<ItemLiveBean> items;
    private AdAdapter adAdapter;

    private int page = 1;
    /**
     * The sub-type is sent with every list request; it starts empty and becomes the id of the last
     * tab clicked.
     */
    private String sType = "";
    private String type;
    private BDAdapter itemAdapter;

    /**
     * The fragment must be made here, because onCreate reads the category back from these
     * arguments.
     */
    public static LiveFrag getInstance(String type) {
        LiveFrag fragment = new LiveFrag();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        items = new ArrayList<>();
    }

    @Override
    public int getContentId() {
        return R.layout.recycler2;
    }

    @Override
    public void init() {
        super.init();
        srl = findViewById(R.id.srl);
        recyclerView = findViewById(R.id.recycler);
        adapters = new ArrayList<>();
        // The banner is inserted at index 0 and the tabs just below it, whichever reply lands
        // first. setAdapters only lays the list out again, so each change is followed by
        // notifyDataSetChanged to bind the rows anew.
        dAdapter = LiveAdapterFactory.bindAdapter(recyclerView, 10);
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
        // The first page and the tab request go out together; the insertion rules keep the order
        // banner, tabs, items whichever reply arrives first.
        srl.autoRefresh();
        Api.getThreeLiveType(type, 0, this);
    }


    private void getData() {
        Api.getLiveList(type, sType, page, 1, this);
        // The banner is tried on each refresh until one is shown: the cached string first, else a
        // code-3 request.
        if (adAdapter == null) {
            String cache = ACache.get(getContext()).getAsString("banner");
            if (!StringUtils.isEmpty(cache)) {
                setBanner(cache);
            } else {
                Api.get("Api/Index/getBanner", 3, this);
            }
        }
    }

    @Override
    public void onClick(TypeTitleBean typeTitleBean) {
        // Clicking a tab stores its id, and autoRefresh then reloads from page 1 through
        // onRefresh.
        sType = typeTitleBean.getLiveTypeId();
        srl.autoRefresh();
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject jo = JSONUtils.getJJson((JSONObject) call.getData(), "getThreeLiveType");
                setIndicator(JSONUtils.getList(JSONUtils.getJStr(jo, "liveTypeList"),
                        new TypeToken<List<TypeTitleBean>>() {
                        }.getType()));
            } else if (call.getRequestCode() == 1) {
                setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveList"),
                        "liveList"));
            } else if (call.getRequestCode() == 3) {
                JSONObject jo = JSONUtils.getJJson((JSONObject) call.getData(), "getBanner");
                String advList = JSONUtils.getJStr(jo, "advList");
                // An empty advList is neither cached nor shown, so the next refresh asks again.
                if (!StringUtils.isEmpty(advList)) {
                    ACache.get(getContext()).put("banner", advList);
                    setBanner(advList);
                }
            }
        } else if (call.getRequestCode() == 0) {
            // A failed tab reply still builds a row holding only the 全部 tab.
            setIndicator(null);
        } else if (call.getRequestCode() == 1 && page > 1) {
            // A failed load-more gives its page back, so the next pull-up asks for it again.
            page--;
        }
    }

    private void setBanner(String data) {
        // The guard keeps a second banner source, cached or fetched, from adding another banner
        // section.
        if (adAdapter == null) {
            List<BannerBean> banners = JSONUtils.getList(data, new TypeToken<List<BannerBean>>() {
            }.getType());
            // A null or empty list makes no banner and is dropped from the cache, so a later load
            // asks the server again.
            if (banners == null || banners.size() == 0) {
                ACache.get(getContext()).remove("banner");
                return;
            }
            adAdapter = LiveAdapterFactory.getAdAdapter(0, banners);
            adapters.add(0, adAdapter);
            dAdapter.setAdapters(adapters);
            dAdapter.notifyDataSetChanged();
        }
    }

    /**
     * blist is null when the string does not parse; that case ends paging like an empty page.
     */
    private void setData(String data) {
        List<ItemLiveBean> blist = JSONUtils.getList(data, new TypeToken<List<ItemLiveBean>>() {
        }.getType());
        if (page == 1) {
            items.clear();
            srl.setNoMoreData(false);
        }
        // Example: page 3 returns [] and load-more is turned off; page stays 3 until the next
        // refresh resets it and setNoMoreData(false) turns paging back on.
        if (blist == null || blist.size() == 0) srl.finishLoadMore(0, true, true);

        if (blist != null) items.addAll(blist);
        // The item adapter shares the items list, so later pages only need its count updated, the
        // adapters reapplied and the rows bound again.
        if (itemAdapter == null) {
            itemAdapter = LiveAdapterFactory.getItemAdapter(getContext(), items, null);
            adapters.add(itemAdapter);
            dAdapter.setAdapters(adapters);
        } else {
            itemAdapter.setItemCount(items.size());
            dAdapter.setAdapters(adapters);
        }
        dAdapter.notifyDataSetChanged();

    }


    /**
     * Prepends an "全部" tab with no type id to the server list; each call inserts another tab
     * adapter just below the banner, or at index 0 without one.
     */
    private void setIndicator(List<TypeTitleBean> list) {
        if (list == null) list = new ArrayList<>();
        TypeTitleBean bean = new TypeTitleBean();
        bean.setLiveTypeName("全部");
        list.add(0, bean);
        // With no banner, indexOf(null) returns -1 because the list holds no null, so the tabs go
        // in at index 0.
        adapters.add(adapters.indexOf(adAdapter) + 1, LiveAdapterFactory.getTabAdapter(getContext(), list, this));
        dAdapter.setAdapters(adapters);
        dAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        // A tab-request error falls back to the default tab row without a toast, while other
        // errors show a toast.
        if (call.getRequestCode() == 0) {
            setIndicator(null);
        } else ToastUtils.showShort("网络连接出错!");
        if (call.getRequestCode() == 1 && page > 1) page--;
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Only the list request ends the refresh or load-more spinner.
        if (call.getRequestCode() == 1) {
            srl.finishLoadMore();
            srl.finishRefresh();
        }
    }
}
