/*
 * Draws the view tagged "sticky" a second time at the visible top once the scroll has passed its
 * place. The view is looked up again after each layout. The extra drawing happens after the normal
 * children are drawn, so it covers the content scrolling beneath it.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with a sticky header: a descendant tagged "sticky" (android:tag) stays pinned at the
 * top once it has been scrolled past.
 */
public class BLStickyScrollView extends ScrollView {
    private View sticky;

    public BLStickyScrollView(Context context) {
        this(context, null);
    }

    public BLStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        sticky = findViewWithTag("sticky");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sticky == null || sticky.getVisibility() != VISIBLE) return;
        int left = 0, top = 0;
        // Adds up the offsets from the sticky view up to this view, giving its position in the
        // scrolled content. The loop relies on the view being a descendant of this one.
        for (View v = sticky; v != this; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        // While scrollY is at or above the view's own top, the view is still in place and nothing
        // extra is drawn. For example, with top 400 and scrollY 520 it is drawn at content y 520,
        // which is the visible top.
        if (getScrollY() <= top) return;
        canvas.save();
        canvas.translate(left, getScrollY());
        // Clips to the sticky view's own size, so only that view is painted over the content.
        canvas.clipRect(0, 0, sticky.getWidth(), sticky.getHeight());
        sticky.draw(canvas);
        canvas.restore();
    }
}
