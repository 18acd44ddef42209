/*
 * Reports a download result by logging it under the given tag and showing a toast in the shared
 * handler's context, with the saved path on success.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import cn.mivetia.yyny.common.util.DownloadUtil;

import com.netease.nim.uikit.common.ToastHelper;

class DownloadCallback implements DownloadUtil.DownloadListener {

    final YYPlatMsgRegistHandler registHandler;

    final String tag;

    DownloadCallback(YYPlatMsgRegistHandler registHandler, String tag) {
        this.registHandler = registHandler;
        this.tag = tag;
    }

    @Override
    public void success(String path) {

        Log.i(tag, "success" + path);
        ToastHelper.showToast(registHandler.context, "下载成功!下载地址：" + path);
    }

    @Override
    public void failed(Throwable e) {
        Log.e(tag, e.getMessage());
        ToastHelper.showToast(registHandler.context, "抱歉,下载失败！");
    }
}
