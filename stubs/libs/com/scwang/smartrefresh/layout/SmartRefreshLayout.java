// Stand-in for SmartRefreshLayout 1.1 (not served here): holds its content view, shows the header
// while refreshing and the footer while loading more, and calls the listeners. Pulling past the top
// of a nested-scrolling content (RecyclerView) refreshes; pulling past its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View content, header, footer;
    private int[] colors;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData, refreshing, loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int pulled;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header != null) return;
        content = getChildAt(0);
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this).getView() : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this).getView() : new ClassicsFooter(getContext());
        addView(header);
        addView(footer);
        applyColors();
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        applyColors();
        return this;
    }

    private void applyColors() {
        if (colors == null || colors.length == 0) return;
        for (View v : new View[]{header, footer}) {
            if (v == null) continue;
            v.setBackgroundColor(colors[0]);
            if (colors.length > 1 && v instanceof TextView) ((TextView) v).setTextColor(colors[1]);
        }
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) {
        refreshListener = l;
        loadMoreListener = l;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setNoMoreData(boolean noMoreData) {
        // Only the flag is set here; the library's classic footer also switches to a no-more-data
        // text and stays shown below the content.
        this.noMoreData = noMoreData;
    }

    /** Enters the refreshing state and calls onRefresh right after (as the library does after its animation). */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        setState(true, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    private void loadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading || loadMoreListener == null) return;
        setState(false, true);
        loadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        // Refreshing ends at once and the header snaps away; the library first shows a finished
        // text and slides the header back after a short delay.
        if (refreshing) setState(false, loading);
    }

    public void finishLoadMore() {
        finishLoadMore(0, true, false);
    }

    /** Ends loading after the delay; noMoreData=true also stops further load-more (false leaves it as it is). */
    public void finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        // The success argument is ignored here; when it is false, the library's footer shows a
        // load-failed text before it hides.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (noMoreData) SmartRefreshLayout.this.noMoreData = true;
                if (loading) setState(refreshing, false);
            }
        };
        if (delayed <= 0) r.run();
        else handler.postDelayed(r, delayed);
    }

    private void setState(boolean refreshing, boolean loading) {
        this.refreshing = refreshing;
        this.loading = loading;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        if (content != null || getChildCount() > 0) {
            View c = content != null ? content : getChildAt(0);
            measureChild(c, widthSpec, heightSpec);
            w = c.getMeasuredWidth();
            h = c.getMeasuredHeight();
        }
        w = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec);
        h = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(w, h);
        int exact = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.measure(exact, free);
        if (footer != null) footer.measure(exact, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int hh = header != null ? header.getMeasuredHeight() : 0, fh = footer != null ? footer.getMeasuredHeight() : 0;
        int off = refreshing ? hh : loading ? -fh : 0;
        View c = content != null ? content : getChildAt(0);
        if (c != null) {
            int top = getPaddingTop() + off;
            c.layout(getPaddingLeft(), top, getPaddingLeft() + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
        if (header != null) header.layout(0, off - hh, w, off);
        if (footer != null) footer.layout(0, h + off, w, h + off + fh);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        pulled = 0;
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) pulled -= dyUnconsumed;
        if (dyUnconsumed > 0 || dyConsumed > 0 && !target.canScrollVertically(1)) loadMore();
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        if (header != null && pulled > header.getMeasuredHeight()) autoRefresh();
        pulled = 0;
    }
}
