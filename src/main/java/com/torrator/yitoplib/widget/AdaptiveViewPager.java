/*
 * Sizes a ViewPager to the height of its current page. Adapters put page views into a
 * position-keyed map with setObjectForPosition. onMeasure measures the current page at the pager's
 * inner width and fixes the pager's height to match. Each page selection requests a new layout, so
 * the height follows the page.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager whose height follows its current page, so it can sit inside a scroll view. Adapters
 * register each page view with setObjectForPosition; a page change measures again.
 */
public class AdaptiveViewPager extends ViewPager {
    private final SparseArray<View> views = new SparseArray<>();

    public AdaptiveViewPager(Context context) {
        this(context, null);
    }

    public AdaptiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    /**
     * A later view for the same position replaces the earlier one.
     */
    public void setObjectForPosition(View view, int position) {
        views.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = views.get(getCurrentItem());
        // When no view is registered for the current page, the parent's height spec is used
        // unchanged.
        if (view != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Example: with a width spec of 1080, no padding and a page that measures 640 tall,
            // the exact height is 640. A top and bottom padding of 10 each makes it 660.
            int height = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
