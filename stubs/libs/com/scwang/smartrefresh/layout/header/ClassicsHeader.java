// Stand-in for SmartRefreshLayout 1.1's ClassicsHeader (not served here): a plain text line shown
// while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
    }

    @Override
    public View getView() {
        return this;
    }
}
