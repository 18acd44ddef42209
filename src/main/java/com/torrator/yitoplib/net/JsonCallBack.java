/*
 * Receives each stage of an HttpUtils request, with the RequestCall carrying its parsed JSON.
 */
package com.torrator.yitoplib.net;

public interface JsonCallBack {
    void onResponseSuccess(RequestCall call);
    void onResponseError(Throwable throwable, RequestCall call);
    void onFinishRequest(RequestCall call);
    void onBeforeRequest(RequestCall call);
}
