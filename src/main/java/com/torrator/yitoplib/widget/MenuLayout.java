/*
 * Groups the MenuItem children declared in XML into a horizontal tab bar with exactly one tab
 * selected. Selection is tracked by index, which counts MenuItem children only, and clicks move
 * the selection and report it to OnMenuSelListener.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MenuLayout extends LinearLayout implements View.OnClickListener {
    private ArrayList<MenuItem> menus = new ArrayList<>();

    /**
     * Defaults to 0, so the first MenuItem starts selected unless setIndex runs before inflation
     * finishes.
     */
    public int index;

    private OnMenuSelListener onMenuSelListener;

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public OnMenuSelListener getOnMenuSelListener() {
        return onMenuSelListener;
    }

    public void setOnMenuSelListener(OnMenuSelListener onMenuSelListener) {
        this.onMenuSelListener = onMenuSelListener;
    }

    /**
     * Call before inflation finishes to choose the initial tab, or after it to mark a tab. The
     * previously selected tab is cleared; an out-of-range index is stored but nothing is selected.
     */
    public void setIndex(int index) {
        if (this.index >= 0 && this.index < menus.size())
            menus.get(this.index).setSelected(false);
        this.index = index;
        if (index >= 0 && index < menus.size())
            menus.get(index).setSelected(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof MenuItem) {
                menus.add((MenuItem) childAt);
                childAt.setOnClickListener(this);
                // index counts MenuItem children only, so a divider before a tab is skipped.
                childAt.setSelected(menus.size() - 1 == index);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored completely, so the selection doesn't move
        // either.
        if (getOnMenuSelListener() == null) return;
        if (v instanceof MenuItem) {
            int index = menus.indexOf(v);
            // Tapping the tab that is already selected does nothing, and the listener is told only
            // about real changes.
            if (index > -1 && index != this.index) {
                menus.get(this.index).setSelected(false);
                this.index = index;
                menus.get(this.index).setSelected(true);
                getOnMenuSelListener().onMenuSel(this, (MenuItem) v, index);
            }
        }
    }

    public interface OnMenuSelListener {
        void onMenuSel(MenuLayout parentView, MenuItem menuItem, int index);
    }
}
