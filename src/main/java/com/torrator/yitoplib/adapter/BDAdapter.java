/*
 * Generic vlayout section that inflates one layout for one fixed view type and shows a settable
 * number of copies. The factories subclass it anonymously to bind their data, because the
 * onBindViewHolder here binds nothing.
 */
package com.torrator.yitoplib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class BDAdapter extends DelegateAdapter.Adapter<BViewHolder> {

    private Context mContext;
    private int mCount;
    private LayoutHelper mLayoutHelper;
    private int mLayoutId;
    private int mViewTypeItem;

    /**
     * viewType needs to map to one layout per list, since AdapterFactory's DelegateAdapter keeps
     * sub-adapter view types as given.
     */
    protected BDAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.mContext = context;
        this.mCount = count;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutId = layoutId;
        this.mViewTypeItem = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem) {
            return new BViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Sends no change notification; the factories call it before they return the adapter.
     */
    public void setItemCount(int count) {
        mCount = count;
    }

}
