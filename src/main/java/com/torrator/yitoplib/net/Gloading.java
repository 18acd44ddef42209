package com.torrator.yitoplib.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loading / failed / empty status over a content view. wrap puts the view into a FrameLayout in
 * its place; the adapter's status view is laid on top and shown for each status.
 */
public class Gloading {
    /**
     * These codes are what Adapter.getView receives as status.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;
    /**
     * Null until initDefault has run.
     */
    private static Gloading defaultGloading;
    private final Adapter adapter;

    /** Gives the status view for a status, reusing convertView when it can. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultGloading = new Gloading(adapter);
    }

    /** Set by initDefault, which Yiyi.init calls. */
    public static Gloading getDefault() {
        return defaultGloading;
    }

    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        // The wrapper takes over the view's layout params, so it is sized in the parent as the
        // view was.
        if (view.getLayoutParams() != null) wrapper.setLayoutParams(view.getLayoutParams());
        if (parent != null) {
            // The index is read before removeView, so the wrapper takes the view's place among its
            // siblings.
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index);
        }
        // The content fills the wrapper. Status views are added after it, so they draw on top.
        wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private Runnable retryTask;
        private Object data;
        private View statusView;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        /** Run when the failed or empty view is tapped; set it before the first show call. */
        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoading() {
            show(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            show(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            show(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            show(STATUS_EMPTY_DATA);
        }

        /** The adapter's view hides itself for STATUS_LOAD_SUCCESS. */
        private void show(int status) {
            View view = adapter.getView(this, statusView, status);
            // The same view back means it was updated in place. Null means this status has no
            // view, and the current one stays.
            if (view == statusView || view == null) return;
            // At most one status view is in the wrapper at a time.
            if (statusView != null) wrapper.removeView(statusView);
            statusView = view;
            wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        /** Extra data for the adapter; none is set by the screens. */
        public Object getData() {
            return data;
        }
    }
}
