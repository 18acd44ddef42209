// Stand-in for OkGo 3 (not served here): HTTP requests on the served OkHttp 3.12.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();
    private int retryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * The application is not kept here, while OkGo's init stores it for getContext.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Only NO_CACHE exists here, so no cache is kept. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /**
     * Ignored here, as nothing is cached.
     */
    public OkGo setCacheTime(long time) {
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static void cancelTag(OkHttpClient client, Object tag) {
        for (Call c : client.dispatcher().queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : client.dispatcher().runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }

    public static void cancelAll(OkHttpClient client) {
        for (Call c : client.dispatcher().queuedCalls()) c.cancel();
        for (Call c : client.dispatcher().runningCalls()) c.cancel();
    }
}
