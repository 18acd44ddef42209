/*
 * Pages through a list of LiveInfo, with each position's fragment made by PlayLiveFrag from that
 * position's entry. A null list gives a count of zero. destroyItem passes the page to the base
 * class first, logs the position, and then takes the object out of the container if it is a View.
 */
package com.torrator.yitoplib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.bean.LiveInfo;
import com.torrator.yitoplib.ui.live.PlayLiveFrag;

import java.util.List;

/**
 * 视频播放适配器
 */
public class PlayLiveAdapter extends YFragmentStatePagerAdapter {

    private List<LiveInfo> infos;

    public PlayLiveAdapter(FragmentManager fm, List<LiveInfo> infos) {
        super(fm);
        this.infos = infos;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call; this class keeps no cache of its own.
        return PlayLiveFrag.getInstance(infos.get(position));
    }

    @Override
    public int getCount() {
        return infos == null ? 0: infos.size();
}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Logs.i(this,"position:" + position);
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
