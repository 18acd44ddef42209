// Stand-in for OkGo 3's Request (not served here): builds an OkHttp request, runs it
// asynchronously and reports each step to the Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private int retries;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Only NO_CACHE exists here: every request goes to the network. */
    public R cacheMode(CacheMode mode) {
        return (R) this;
    }

    public R headers(HttpHeaders h) {
        headers.headersMap.putAll(h.headersMap);
        return (R) this;
    }

    public R params(HttpParams p) {
        params.urlParamsMap.putAll(p.urlParamsMap);
        params.fileParamsMap.putAll(p.fileParamsMap);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(final Callback<T> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request.Builder b;
                try {
                    b = builder().tag(tag);
                } catch (RuntimeException e) { // a malformed url, as OkGo reports it
                    deliver(callback, null, e);
                    return;
                }
                for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
                enqueue(OkGo.getInstance().getOkHttpClient().newCall(b.build()), callback);
            }
        });
    }

    private void enqueue(Call call, final Callback<T> callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As OkGo: only a timeout is retried, up to the global retry count.
                if (e instanceof SocketTimeoutException && !call.isCanceled() && retries++ < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback);
                } else {
                    deliver(callback, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // As OkGo: 404 and 5xx are errors; other answers go to the converter.
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliver(callback, null, new IOException("HTTP " + code + " " + response.message()));
                    return;
                }
                try {
                    deliver(callback, callback.convertResponse(response), null);
                } catch (Throwable t) {
                    deliver(callback, null, t);
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final T body, final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.onSuccess(new Response<>(body, null));
                else callback.onError(new Response<T>(null, error));
                callback.onFinish();
            }
        });
    }
}
