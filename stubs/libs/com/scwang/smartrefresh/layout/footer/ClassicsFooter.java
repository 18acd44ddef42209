// Stand-in for SmartRefreshLayout 1.1's ClassicsFooter (not served here): a plain text line shown
// while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
    }

    /** The real footer sizes its arrow and progress icons; this plain text footer has none. */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
