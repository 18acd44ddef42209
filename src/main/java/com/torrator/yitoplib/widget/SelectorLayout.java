/*
 * Turns its SelectorText children into a single-choice tab strip. After inflation it keeps only
 * the first child marked st_select selected, then moves the selection on each click and reports
 * the new position to OnSeletorItemListener.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectorLayout extends LinearLayout implements View.OnClickListener {
    private List<SelectorText> texts = new ArrayList<>();
    /**
     * The selected child, or null if no child is marked selected after inflation and none has been
     * clicked.
     */
    private SelectorText selText;
    private OnSeletorItemListener onSeletorItemListener;

    public SelectorLayout(Context context) {
        this(context, null);
    }

    public SelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public OnSeletorItemListener getOnSeletorItemListener() {
        return onSeletorItemListener;
    }

    public void setOnSeletorItemListener(OnSeletorItemListener onSeletorItemListener) {
        this.onSeletorItemListener = onSeletorItemListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof SelectorText) {
                texts.add((SelectorText) childAt);
            }
        }
        // Once a selected child is found, every later child is cleared. So if the second and
        // fourth are both marked, only the second stays selected. The listener is told here only
        // if it was set before inflation finished.
        for (int i = 0; i < texts.size(); i++) {
            SelectorText st = texts.get(i);
            if (selText != null) st.setSelcet(false);
            if (st.isSelcet()) {
                selText = st;
                if (getOnSeletorItemListener() != null)
                    getOnSeletorItemListener().onSelectorItem(this, selText, i);
            }
            st.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the selected child does nothing.
        if (v == selText) return;
        if (selText != null) selText.setSelcet(false);
        selText = (SelectorText) v;
        selText.setSelcet(true);
        if (getOnSeletorItemListener() != null)
            getOnSeletorItemListener().onSelectorItem(SelectorLayout.this, selText, texts.indexOf(selText));
    }

    public interface OnSeletorItemListener {
        void onSelectorItem(SelectorLayout parent, SelectorText text, int position);
    }
}
