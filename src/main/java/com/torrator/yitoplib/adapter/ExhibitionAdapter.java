/*
 * Pages one ItemExhibitionFrag per MonitorType and passes each page that type's second-level list,
 * keeping created fragments by index.
 */
package com.torrator.yitoplib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrator.yitoplib.bean.MonitorType;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.ui.exhibition.ItemExhibitionFrag;

import java.util.List;

public class ExhibitionAdapter extends FragmentStatePagerAdapter {

    private List<MonitorType> types;
    /**
     * Sized from types at construction; getItem fills slots lazily and reuses them for the same
     * index.
     */
    private BaseFragment[] fragments;

    public ExhibitionAdapter(FragmentManager fm, List<MonitorType> types) {
        super(fm);
        this.types = types;
        fragments = new BaseFragment[types.size()];
    }

    @Override
    public Fragment getItem(int i) {
        // A cached fragment is returned as is, so the pager gets the same instance for an index
        // each time it asks.
        BaseFragment fragment = fragments[i];
        if (fragment == null) {
            fragment = ItemExhibitionFrag.getInstance(types.get(i).getSecondZhanTypeList());
            fragments[i] = fragment;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

}
