/*
 * Base fragment for pages built on the shared recycler layout. It keeps the refresh layout and the
 * recycler found in that layout, lets subclasses place one view in the action area, and shows or
 * hides a divider line.
 */
package com.torrator.yitoplib.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrator.yitoplib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseActionRecFrag extends BaseFragment {

    protected SmartRefreshLayout srl;
    protected RecyclerView recycler;

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout and already runs init(), so srl and recycler are still null
        // inside any init() override; they are set only after this call returns.
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        srl = findViewById(R.id.srl);
        recycler = findViewById(R.id.recycler);
        return rootView;
    }

    protected void setActionView(View v){
        if (v != null) {
            LinearLayout ll_action = findViewById(R.id.ll_action);
            // Any earlier action view is removed first, so the area holds at most the view passed
            // last; a null argument leaves it unchanged.
            ll_action.removeAllViews();
            ll_action.addView(v);
        }
    }
    protected void showLine(boolean isShow){
        findViewById(R.id.view_line).setVisibility(isShow ? View.VISIBLE :View.GONE);
    }
}
