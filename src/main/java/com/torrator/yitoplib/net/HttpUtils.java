/*
 * Wraps OkGo to send GET and POST requests described by a RequestCall, resolving relative paths
 * against Ip.baseUrl and parsing each string response into a JSONObject stored back on the call.
 * One lazily built OkHttpClient is shared by init, setOkHttpClient and both cancel methods. Each
 * request is tagged with its JsonCallBack, which is then told about the start, the success or
 * error and the finish through the StringCallback built in getCallBack.
 */
package com.torrator.yitoplib.net;

import android.app.Application;

import com.blankj.utilcode.util.ObjectUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.torrator.yitoplib.Logs;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Built once on first use by getOkHttpClient, or replaced through setOkHttpClient.
     * Cancellation always targets whichever client is held here.
     */
    private static OkHttpClient okHttpClient;
    private static HttpUtils httpUtils;

    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * okhttp初始化
     */
    public void init(Application context) {
        // Uses the shared client, building it if none was set, and makes every later request use
        // no cache and up to 3 retries.
        OkGo.getInstance().init(context)
                .setOkHttpClient(HttpUtils.getOkHttpClient())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式：不使用缓存
                .setCacheTime(-1)//全局统一缓存时间
                .setRetryCount(3);                            //全局统一超时重连次数
    }

    /**
     * OKHttpClient
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        // Also hands the client to OkGo, so requests made from now on and cancelTag or cancelAll
        // both use the new client.
        HttpUtils.okHttpClient = okHttpClient;
        OkGo.getInstance().setOkHttpClient(HttpUtils.okHttpClient);
    }

    /**
     * OKHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // Built only when no client exists yet. Each timeout is 1000 * 60 ms, which is 60 seconds.
        if (okHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkHttp");     //log拦截器
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.INFO);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    //对应tag的所有请求都会被取消
    public static void cancelTag(Object tag) {
        // request() tags every request with its JsonCallBack, so passing that callback object here
        // cancels all requests started with it.
        OkGo.cancelTag(getOkHttpClient(), tag);
    }

    //所有的请求都会被取消
    public static void cancelAll() {
        OkGo.cancelAll(getOkHttpClient());
    }

    /**
     * Sends the request at once and drops the returned request object.
     */
    public static void get(RequestCall call, JsonCallBack callBack) {
        get(call, callBack, true);
    }

    public static void post(RequestCall call, JsonCallBack callBack) {
        post(call, callBack, true);
    }

    /**
     * With isExecute false the request is built but not sent, so the caller can adjust it and
     * execute it later. Returns null if the built request is not a PostRequest.
     */
    public static PostRequest post(RequestCall call, JsonCallBack callBack, boolean isExecute) {
        Request request = request(call, callBack, isExecute, HttpMethod.POST);
        if (request instanceof PostRequest) {
            return (PostRequest) request;
        } else {
            return null;
        }
    }

    public static GetRequest get(RequestCall call, JsonCallBack callBack, boolean isExecute) {
        Request request = HttpUtils.request(call, callBack, isExecute, HttpMethod.GET);
        if (request instanceof GetRequest) {
            return (GetRequest) request;
        } else {
            return null;
        }
    }

    public static Request request(RequestCall call, JsonCallBack callBack, boolean isExecute, HttpMethod method) {

        String httpUrl = call.getUrl();
        // Paths without a scheme are joined to the base URL with a slash. For example,
        // "Api/User/userLogin" becomes baseUrl + "/Api/User/userLogin", while full http or https
        // URLs pass through unchanged.
        if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
            httpUrl = String.format("%s/%s", Ip.baseUrl, call.getUrl());
        }
        Request request = null;
        if (method == HttpMethod.GET) {
            request = OkGo.get(httpUrl);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(httpUrl);
        }
        // The callback is used as the tag, which is the key cancelTag uses.
        request.tag(callBack);//tag用以取消某个异步任务
        request.cacheMode(CacheMode.NO_CACHE);
        if (call.getHeaders() != null) {
            request.headers(call.getHeaders());
        }
        if (call.getParams() != null) {
            request.params(call.getParams());
        }
        // When this is false, nothing is sent. The caller has to execute the request itself, for
        // example with getCallBack, to get the JSON handling.
        if (isExecute) {
            request.execute(getCallBack(call, callBack));
        }
        return request;
    }

    public static Callback<String> getCallBack(RequestCall call, JsonCallBack callBack) {
        // Maps OkGo's stages onto JsonCallBack: onStart goes to onBeforeRequest, network and cache
        // successes share the same parsing, errors pass the response's exception on, and onFinish
        // goes to onFinishRequest.
        return new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                callBack.onBeforeRequest(call);
            }

            @Override
            public void onSuccess(Response<String> response) {
                onSuccess(response.body());
            }

            // The parsed JSON is stored on the call before onResponseSuccess runs, so the callback
            // reads it from the call. Text that is not valid JSON is reported through
            // onResponseError, and no success log is written.
            private void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    call.setJson(json);
                    callBack.onResponseSuccess(call);
                } catch (JSONException e) {
                    callBack.onResponseError(e, call);
                    return;
                }
                showLog(call, callBack, "请求成功：");

            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onResponseError(response.getException(), call);
                showLog(call, callBack, "请求出错：" + response.getException());
            }

            @Override
            public void onFinish() {
                callBack.onFinishRequest(call);
            }
        };
    }

    private static void showLog(RequestCall call, JsonCallBack callBack, String msg) {
        // Writes a log only when Logs.debug is on and both the call and the callback are present.
        if(call == null || callBack == null || !Logs.debug) return;
        StringBuilder log = new StringBuilder(msg);
        log.append(callBack.getClass().getSimpleName()).append("----");
        log.append(call.getUrl());
        if (call.getParams() != null) {
            log.append("\n----").append("params:{").append(call.getParams().toString()).append("}");
        }
        log.append("\n请求结果：\n---------------------------------------------------\n");
        // The JSON part is appended only when the call holds non-empty JSON.
        if (!ObjectUtils.isEmpty(call.getJson())) {
            log.append(call.getJson());
        }
        log.append("\n---------------------------------------------------");
        Logs.i("HttpUtils", log.toString());
    }
}
