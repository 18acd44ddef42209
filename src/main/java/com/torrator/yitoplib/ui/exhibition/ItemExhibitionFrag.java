/*
 * Shows one exhibition category: a title strip of its sub-types and, below it, a refreshable
 * grouped list of the items for the selected sub-type. The sub-types arrive as a parcelable list
 * in the arguments; the first is requested when the activity is created, and tapping a title,
 * pulling to refresh or retrying requests again. Each successful reply is parsed into groups, and
 * each group with items becomes a title adapter followed by an item adapter inside the shared
 * DelegateAdapter. The adapters list is also the state that onFinishRequest and onResponseError
 * read to choose between the empty, failed and loaded views of the Gloading holder.
 */
package com.torrator.yitoplib.ui.exhibition;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.ExhibitionAdapterFactory;
import com.torrator.yitoplib.bean.MonitorATypeBean;
import com.torrator.yitoplib.bean.MonitorType;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.widget.WrapPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONObject;

public class ItemExhibitionFrag extends BaseFragment {
    /**
     * Sub-types read from the arguments; null when the fragment was created without a list, and
     * then no request is made in onActivityCreated.
     */
    private ArrayList<MonitorType.SecondZhanTypeListBean> types;
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private Gloading.Holder empty;
    private MagicIndicator indicator;
    private DelegateAdapter dAdapter;
    /**
     * Id of the sub-type last requested; pull-to-refresh and the retry action request it again.
     */
    private String selType;


    public static ItemExhibitionFrag getInstance(ArrayList<MonitorType.SecondZhanTypeListBean> types){
        ItemExhibitionFrag frag = new ItemExhibitionFrag();
        // A null list leaves the arguments unset, so onCreate leaves types null.
        if (types != null){
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("types", types);
            frag.setArguments(bundle);
        }
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the list from the arguments means it is present again when Android recreates the
        // fragment from its saved arguments.
        if (getArguments() != null)
            types = getArguments().getParcelableArrayList("types");

    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        super.init();
        initAction();
        srl = findViewById(R.id.srl);
        // Only pull-to-refresh is used; every reply replaces the whole list, so there is no
        // paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ItemExhibitionFrag.this.getData(selType);
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setBackgroundColor(Color.parseColor("#FBFFF9"));
        // Wrapping srl lets the holder swap the refresh layout for its loading, empty or failed
        // views.
        empty = Gloading.getDefault().wrap(srl);
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                empty.showLoading();
                getData(selType);
            }
        });
        // setData later fills this DelegateAdapter with the per-group adapters.
        dAdapter = ExhibitionAdapterFactory.bindAdapter(recyclerView, 10);
        // The reply handlers read adapters.size(), so this list has to exist before any request is
        // made.
        adapters = new ArrayList<>();
        // Starts on the empty view; onActivityCreated switches to loading when there are sub-types
        // to fetch.
        empty.showEmpty();
    }
    private void initAction(){
        // The layout's action row hosts the indicator, which is built in code with a height from
        // dp_45, and the divider line is hidden.
        LinearLayout action = findViewById(R.id.ll_action);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        indicator = new MagicIndicator(getContext());
        indicator.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));
        indicator.setLayoutParams(indicatorParams);
        action.addView(indicator);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (types != null){
            setIndicator();
            // The first sub-type is requested by default; getData also stores it in selType for
            // later refreshes.
            selType = types.get(0).getZhanTypeId();
            getData(selType);
            empty.showLoading();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()){
            // The loaded view is shown as soon as the server reports success, before the list is
            // parsed.
            empty.showLoadSuccess();
            JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "getFirstZhanList");
            String zhanList = JSONUtils.getJStr(jJson, "zhanList");
            // A missing list keeps the previous adapters in place and only shows a toast.
            if (StringUtil.isEmpty(zhanList)){
                ToastUtils.showShort("数据出错!");
            }else {
                setData(zhanList);
            }

        }else {
            ToastUtils.showShort(call.getMsg());
            empty.showLoadFailed();
        }
    }
    private List<DelegateAdapter.Adapter> adapters;
    private void setData(String data){
        List<MonitorATypeBean> list = JSONUtils.getList(data, new TypeToken<List<MonitorATypeBean>>(){}.getType());
        // A parse failure returns before clearing, so the groups from the last good reply stay on
        // screen.
        if (list == null){
            ToastUtils.showShort("数据解析出错！");
            return;
        }
        adapters.clear();
        for (int i=0;i<list.size();i++){
            MonitorATypeBean bean = list.get(i);
            // Groups with a null or empty item list are skipped along with their title, so no
            // header appears with nothing under it.
            if (bean.getZhanList() == null || bean.getZhanList().size() <= 0){
                continue;
            }
            // i+1 is the group's 1-based position in the reply, counted before skipping: with
            // groups A (empty), B and C, B gets 2 and C gets 3.
            adapters.add(ExhibitionAdapterFactory.getTitleAdapter(getContext(), bean, i+1));
            adapters.add(ExhibitionAdapterFactory.getItemAdapter(getContext(), bean.getZhanList()));
        }
        // The full adapter list is handed over again and the DelegateAdapter is told that
        // everything changed.
        dAdapter.setAdapters(adapters);
        dAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        ToastUtils.showShort("网络连接出错!");
        srl.finishRefresh();
        // The failed view only replaces an empty screen; if groups are already shown they stay
        // visible after the toast.
        if (adapters.size() == 0){
            empty.showLoadFailed();
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Ends the refresh spinner and picks the holder view from whether any groups are present.
        srl.finishRefresh();
        if (adapters.size() == 0){
            empty.showEmpty();
        }else {
            empty.showLoadSuccess();
        }
    }

    private void setIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(types.get(index).getZhanTypeName());
                titleView.setTextColor(Color.parseColor("#2F2F2F"));
                titleView.setClipColor(Color.parseColor("#169E09"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The highlight is moved to the tapped title directly, since no ViewPager
                        // drives this indicator. The titles are then redrawn before that sub-type
                        // is requested.
                        indicator.onPageSelected(index);
                        notifyDataSetChanged();
                        getData(types.get(index).getZhanTypeId());
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Supplies the project's WrapPagerIndicator, with a fill and a border colour, as
                // the marker for the selected title.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#C8EDC1"));
                indicator.setBorderColor(Color.parseColor("#29A612"));
                indicator.setVerticalPadding(3);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }
    public void getData(String type){
        // Records the id before requesting, so a later refresh or retry repeats this sub-type; the
        // reply comes back to this fragment's callbacks.
        selType = type;
        Api.getFirstZhanList(type, this);
    }
}
