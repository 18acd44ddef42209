/*
 * Builds asynchronous HTTP requests to the host backend and sends them through one shared
 * OkHttpClient. A caller gets a ReqBuilder from url, adds headers and a body, freezes it with
 * buildReq and passes a typed IRequestCallback to execute. A successful body is parsed by fastjson
 * into the callback's declared type. Exactly one of success, failure or exception is called, and
 * complete follows it.
 */
package cn.mivetia.yyny.common.network.okhttp;

import cn.mivetia.yyny.common.network.Api;
import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Fluent client for the host backend: url(..).setHeader(..).post(..).buildReq().execute(callback).
public class OkHttpManager {

    private static final OkHttpManager INSTANCE = new OkHttpManager();

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    /** A path without a scheme is taken relative to {@link Api#baseUrl}. */
    public ReqBuilder url(String url) {
        // Any string starting with "http" is used as given; "ychat/loginData" becomes baseUrl +
        // "/ychat/loginData".
        return new ReqBuilder(url.startsWith("http") ? url : Api.baseUrl + "/" + url);
    }

    public class ReqBuilder {
        private final Request.Builder builder = new Request.Builder();

        ReqBuilder(String url) {
            builder.url(url);
        }

        public ReqBuilder setHeader(String name, String value) {
            // A null value is sent as an empty header rather than handed to OkHttp.
            builder.header(name, value == null ? "" : value);
            return this;
        }

        public ReqBuilder post(String body, String contentType) {
            builder.post(RequestBody.create(MediaType.parse(contentType), body));
            return this;
        }

        public Req buildReq() {
            return new Req(builder.build());
        }
    }

    public class Req {
        private final Request request;

        Req(Request request) {
            this.request = request;
        }

        /** Runs on OkHttp's thread; the callback is called there too. */
        public <T> void execute(IRequestCallback<T> callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.exception(e);
                    callback.complete();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    T data = null;
                    Exception error = null;
                    try {
                        if (response.isSuccessful()) {
                            // getDataType reads T from the callback's generic superclass, so a raw
                            // callback with no type argument fails here and ends in exception, as
                            // does unparseable JSON.
                            data = JSON.parseObject(response.body().string(), callback.getDataType());
                        }
                    } catch (Exception e) {
                        error = e;
                    } finally {
                        // The response is closed in every case before any callback runs.
                        response.close();
                    }
                    if (error != null) {
                        callback.exception(error);
                    } else if (!response.isSuccessful()) {
                        // A non-2xx answer is never parsed, so failure carries only the status
                        // code and reason phrase.
                        callback.failure(new BCode(response.code(), response.message()));
                    } else {
                        callback.success(data);
                    }
                    callback.complete();
                }
            });
        }
    }
}
