/*
 * Shows the locally stored watch history, newest first, in a single list that cannot be refreshed.
 * The entries are read once in init from LiveHistoryManager, with no network call. A Gloading
 * wrapper around the refresh layout switches between the loading, empty and content states. The
 * action bar's right-hand text clears the stored history and shows the empty state.
 */
package com.torrator.yitoplib.ui.live;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.LiveAdapterFactory;
import com.torrator.yitoplib.bean.LivePlayInfo;
import com.torrator.yitoplib.commin.LiveHistoryManager;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveHistoryAct extends BaseActivity {
    private SmartRefreshLayout srl;
    private List<DelegateAdapter.Adapter> adapters;
    private DelegateAdapter dAdapter;
    private ArrayList<LivePlayInfo> datas;
    private Gloading.Holder empty;

    public static void start() {
        ActivityUtils.startActivity(LiveHistoryAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        adapters = new ArrayList<>();
        initAction();
        srl = findViewById(R.id.srl);
        // Both pull gestures are turned off, and the layout serves only as the target that
        // Gloading wraps.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        dAdapter = LiveAdapterFactory.bindAdapter(recyclerView, 10);
        empty = Gloading.getDefault().wrap(srl);
        empty.showLoading();
        // The result is cast to ArrayList, so getHistory must return one at runtime.
        datas = (ArrayList<LivePlayInfo>) LiveHistoryManager.get().getHistory();
        if (datas == null || datas.size() == 0) {
            empty.showEmpty();
        } else {
            Collections.reverse(datas);// 最近观看的在前
            empty.showLoadSuccess();
        }
        // The history adapter is added even when datas is null or empty, so the recycler always
        // holds this one section.
        adapters.add(LiveAdapterFactory.getHisAdapter(this, datas));
        dAdapter.addAdapters(adapters);
    }

    private void initAction() {
        LinearLayout ll_action = findViewById(R.id.ll_action);
        ActionBar action = new ActionBar(this);
        action.setLeftBack(true);
        action.setTitle("观看记录");
        action.setBackgroundColor(Color.WHITE);
        TextView rightText = action.getRightText("清除记录");
        action.getRightView().addView(rightText);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing changes only the stored history and the visible state, and the list
                // stays untouched.
                if (datas == null || datas.size() == 0) return;
                LiveHistoryManager.get().clear();
                empty.showEmpty();
            }
        });
        ll_action.addView(action);
    }


}
