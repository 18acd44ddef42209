package com.torrator.yitoplib.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Fragment pages for the vertical live pager (YViewPager); fragments of pages out of range are
 * destroyed and their state kept.
 */
public abstract class YFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Subclasses supply getItem and getCount. Fragments are created per page when needed.
     */
    public YFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
