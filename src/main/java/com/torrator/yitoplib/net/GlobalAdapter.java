/*
 * Gives Gloading a status view for each state. It reuses the given view when that view is already
 * a GlobalLoadingStatusView, otherwise it builds one from the holder's context and retry task. It
 * then applies the status and hides the message text when the holder's data equals
 * HIDE_LOADING_STATUS_MSG.
 */
package com.torrator.yitoplib.net;

import android.view.View;

public class GlobalAdapter implements Gloading.Adapter {

    //holder 的数据等于此值时隐藏提示文字
    public static final String HIDE_LOADING_STATUS_MSG = "hide_loading_status_msg";

    @Override
    public View getView(Gloading.Holder holder, View view, int status) {
        //传入的view不是GlobalLoadingStatusView时重新创建
        GlobalLoadingStatusView statusView = view != null && view instanceof GlobalLoadingStatusView ? (GlobalLoadingStatusView) view : null;
        if (statusView == null)
            statusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());

        statusView.setStatus(status);
        //设置提示文字是否显示
        statusView.setMsgViewVisibility(!HIDE_LOADING_STATUS_MSG.equals(holder.getData()));
        return statusView;
    }
}
