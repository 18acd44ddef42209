/*
 * Wires a RecyclerView to a fresh recycled-view pool, a VirtualLayoutManager and a
 * DelegateAdapter, and returns the adapter so section adapters can be added to it.
 */
package com.torrator.yitoplib.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class AdapterFactory {

    public static DelegateAdapter bindAdapter(RecyclerView recyclerView, int maxRecycledViews) {
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Only view type 0 gets this cap; other types keep the pool's default limit.
        recycledViewPool.setMaxRecycledViews(0, maxRecycledViews);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        return delegateAdapter;
    }

}
