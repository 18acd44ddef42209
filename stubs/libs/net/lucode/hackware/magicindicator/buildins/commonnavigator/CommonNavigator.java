// Stand-in for MagicIndicator 1.6 (not served here): the adapter's titles in a horizontally
// scrollable row, with the adapter's indicator drawn beneath them; follows the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int current, scrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean attached, dirty;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (attached) init();
    }

    private void init() {
        removeAllViews();
        positions.clear();
        Context ctx = getContext();
        scrollView = new HorizontalScrollView(ctx);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(ctx);
        FrameLayout indicatorBox = new FrameLayout(ctx);
        titles = new LinearLayout(ctx);
        content.addView(indicatorBox, new LayoutParams(MATCH, MATCH));
        content.addView(titles, new LayoutParams(WRAP, MATCH));
        scrollView.addView(content, new LayoutParams(WRAP, MATCH));
        addView(scrollView, new LayoutParams(MATCH, MATCH));
        int n = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < n; i++) {
            titles.addView((View) adapter.getTitleView(ctx, i), new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter == null ? null : adapter.getIndicator(ctx);
        if (indicator instanceof View) indicatorBox.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        if (current >= n) current = 0;
        dirty = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titles == null) return;
        positions.clear();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View v = titles.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = d.mContentLeft = v.getLeft();
            d.mContentTop = v.getTop();
            d.mRight = d.mContentRight = v.getRight();
            d.mContentBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                d.mContentLeft = m.getContentLeft();
                d.mContentTop = m.getContentTop();
                d.mContentRight = m.getContentRight();
                d.mContentBottom = m.getContentBottom();
            }
            positions.add(d);
        }
        if (indicator != null) indicator.onPositionDataProvide(positions);
        if (dirty && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            dirty = false;
            onPageSelected(current);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles == null) return;
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            // Every title is told leftToRight is true, whichever way the pager moves.
            // MagicIndicator's own navigator passes the real direction of the scroll. Here a clip
            // title therefore always fills as it would for a swipe in one direction.
            if (i == position) t.onLeave(i, n, positionOffset, true);
            else if (i == position + 1) t.onEnter(i, n, positionOffset, true);
            else t.onLeave(i, n, 1f, true);
        }
        if (position < 0 || position >= positions.size()) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        PositionData a = positions.get(position), b = positions.get(Math.min(position + 1, positions.size() - 1));
        float center = a.horizontalCenter() + (b.horizontalCenter() - a.horizontalCenter()) * positionOffset;
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (titles == null) return;
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) t.onSelected(i, n);
            else t.onDeselected(i, n);
        }
        if (indicator != null) indicator.onPageSelected(position);
        // Not moved by a pager (a tap without one, or a jump): settle on the page at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
