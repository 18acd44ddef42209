// Stand-in for SmartRefreshLayout 1.1's DefaultRefreshFooterCreator (not served here).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
