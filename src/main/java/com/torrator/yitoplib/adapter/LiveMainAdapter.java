/*
 * Backs a pager with one fragment per TypeTitleBean. Position 0 is always a RecLiveFrag, and every
 * other position is a LiveFrag built from that item's live type id. Fragments are created lazily
 * in getItem and cached in an array sized to the list. reSet swaps in a new list, removes the
 * cached fragments after the first and calls notifyDataSetChanged, and getItemPosition then tells
 * the pager to keep only the first page.
 */
package com.torrator.yitoplib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.ui.live.LiveFrag;
import com.torrator.yitoplib.ui.live.RecLiveFrag;

import java.util.List;

/**
 * 首页碎片适配器
 */
public class LiveMainAdapter extends FragmentPagerAdapter {

    private List<TypeTitleBean> items;

    /**
     * Indexed by page position; its length matches items at construction and after each reSet, and
     * entries stay null until getItem first builds them.
     */
    private BaseFragment[] fragments;

    private FragmentManager fm;

    public LiveMainAdapter(FragmentManager fm, List<TypeTitleBean> items) {
        super(fm);
        this.fm = fm;
        this.items = items;
        fragments = new BaseFragment[items.size()];
    }

    /**
     * Keeps only the fragment at position 0 across a reset; every other page is removed and
     * rebuilt on demand from the new list. Assumes both the old and new lists are non-empty.
     */
    public void reSet(List<TypeTitleBean> items){
        this.items = items;
        FragmentTransaction transaction = fm.beginTransaction();
        // Starting at 1 leaves the first fragment attached so it can be carried over to the new
        // array.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i] != null) transaction.remove(fragments[i]);
        }
        // The removal runs at once, so it is finished before notifyDataSetChanged makes the pager
        // ask for pages again.
        transaction.commitNowAllowingStateLoss();
        BaseFragment first = fragments[0];
        // The array is rebuilt at the new size, for example going from 5 pages to 3; all slots but
        // the first start empty and refill through getItem.
        fragments = new BaseFragment[items.size()];
        fragments[0] = first;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments[position];
        if(fragment == null) {
            // Position 0 ignores its list item and always gets a RecLiveFrag.
            if (position == 0) {
                fragment = RecLiveFrag.getInstance(0);
            } else {
                fragment = LiveFrag.getInstance(items.get(position).getLiveTypeId());
            }
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages that reSet removed are made again for their position.
        return object == fragments[0] ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only objects that are Views are taken out of the container; for any other object nothing
        // happens here.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
