/*
 * Shows a paged list of live items for one type and sType pair, fetched with Api.getLiveList and
 * drawn through a vlayout DelegateAdapter. onCreate reads the arguments that getInstance stored.
 * init wires refresh, load-more and the Gloading retry view, and onActivityCreated binds the
 * adapter and sends the first request. Successful replies go to setData, which merges each page
 * into items, and onFinishRequest ends the animations and picks the empty or loaded view from the
 * size of items. page, items and itemAdapter are shared by all of these, and dAdapter is bound
 * before the first request is sent.
 */
package com.torrator.yitoplib.ui.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BDAdapter;
import com.torrator.yitoplib.adapter.LiveAdapterFactory;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TypeLiveFrag extends BaseFragment {
    private String type;
    private String sType;

    private SmartRefreshLayout srl;
    /**
     * One-based page number sent with each request; refresh resets it to 1, and a failed request
     * steps it back down but never below 1.
     */
    private int page=1;
    private RecyclerView recyclerView;
    private DelegateAdapter dAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    private BDAdapter itemAdapter;
    /**
     * Every item loaded so far, in page order; it is cleared only when a page 1 reply arrives.
     */
    private ArrayList<ItemLiveBean> items;
    /**
     * Gloading wrapper around srl that switches between the loading, empty, failed and loaded
     * views.
     */
    private Gloading.Holder empty;

    /**
     * Stores the two keys that onCreate reads back; a TypeLiveFrag made without this bundle has no
     * arguments, and the reads in onCreate then fail.
     */
    public static TypeLiveFrag getInstance(String type,String sType) {
        TypeLiveFrag frag = new TypeLiveFrag();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("sType", sType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        sType = bundle.getString("sType");
        items = new ArrayList<>();
        adapters = new ArrayList<>();
    }

    private void getData(){
        // onResponseSuccess and onFinishRequest act only on request code 1, the value passed as
        // the fourth argument here.
        Api.getLiveList(type, sType, page,1,this);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler2;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recycler);
        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; a failed load-more gives it back.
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
        // Retry shows the loading view again and re-sends the current page unchanged.
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                empty.showLoading();
                getData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before getData, because setData hands its adapter list to
        // dAdapter.
        dAdapter = LiveAdapterFactory.bindAdapter(recyclerView,10);
        empty.showLoading();
        getData();
    }

    private void setData(String jData) {
        // Example: page 3 with three items appends them, so items grows from 20 to 23 and the item
        // adapter is given a count of 23.
        List<ItemLiveBean> itemLiveBeans = JSONUtils.getList(jData,new TypeToken<List<ItemLiveBean>>(){}.getType());
        //第一页时清空
        if(page==1){
            items.clear();
            srl.setNoMoreData(false);
        }
        // A null or empty page finishes load-more with no-more-data set; on page 1 this also
        // leaves the list cleared, and the item adapter is given the new count.
        if(itemLiveBeans!=null&&itemLiveBeans.size()!=0){
            items.addAll(itemLiveBeans);
            // The item adapter is created on the first non-empty page and reused after that, with
            // each later page only pushing the new count.
            if (itemAdapter == null) {
                itemAdapter = LiveAdapterFactory.getItemAdapter(getContext(), items, null);
                adapters.add(itemAdapter);//先初始化适配器不能传入没有数据的adapters
                dAdapter.setAdapters(adapters);
            } else {
                itemAdapter.setItemCount(items.size());
                dAdapter.setAdapters(adapters);
            }
        }else {
            if (page == 1 && itemAdapter != null) {
                itemAdapter.setItemCount(items.size());
                dAdapter.setAdapters(adapters);
            }
            srl.finishLoadMore(0,true,true);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 1) {
                // The list string sits at getLiveList.liveList inside the reply data.
                JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "getLiveList");
                String jData = JSONUtils.getJStr(jsonObject, "liveList");
                setData(jData);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
            // Page 1 is never stepped back, so a failed refresh simply retries page 1.
            if (page > 1) page--;
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Both animations are ended, whichever one started the request.
        if(call.getRequestCode()==1){
            srl.finishLoadMore();
            srl.finishRefresh();
        }
        // The choice rests on items alone, so after a failed load-more with earlier pages loaded
        // the list stays visible.
        if (items.size() == 0) {
            empty.showEmpty();
        } else {
            empty.showLoadSuccess();
        }
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        super.onResponseError(ex, call);
        ToastUtils.showShort("网络连接出错!");
        if (page > 1) page--;
        // With nothing loaded the empty view is shown; with earlier pages kept, the load-failed
        // view is shown instead.
        if(items.size()==0){
            empty.showEmpty();
        }else {
            empty.showLoadFailed();
        }
    }


}
