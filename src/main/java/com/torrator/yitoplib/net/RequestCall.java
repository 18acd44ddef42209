package com.torrator.yitoplib.net;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * One request to the backend and its answer. The answer is the envelope
 * {"status":1,"msg":"...","datas":{...}}: status 1 is success, 88 means the login has expired.
 */
public class RequestCall {
    /**
     * The envelope status that isSuccess accepts.
     */
    private static final int SUCCESS = 1;
    private final String url;
    private final int requestCode;
    private final HttpParams params;
    /** No caller sends headers yet; HttpUtils adds them when present. */
    private HttpHeaders headers;
    private JSONObject json;

    public RequestCall(String url, int requestCode) {
        // No params.
        this(url, requestCode, null);
    }

    /** The request code comes back from getRequestCode so a screen can tell its replies apart. */
    public RequestCall(String url, int requestCode, HttpParams params) {
        this.url = url;
        this.requestCode = requestCode;
        this.params = params;
    }

    /** A path relative to Ip.baseUrl, or a full http:// or https:// address. */
    public String getUrl() {
        return url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /** The parsed answer; null until one has arrived. */
    public JSONObject getJson() {
        return json;
    }

    /** False when no answer was parsed. */
    public boolean isSuccess() {
        return json != null && getStatus() == SUCCESS;
    }

    /** The envelope's status, or -1 without an answer. */
    public int getStatus() {
        // A missing "status" also gives -1. A numeric string such as "1" is read as 1.
        return json == null ? -1 : json.optInt("status", -1);
    }

    /** The server's message, shown to the user on failure and on some successes; never null. */
    public String getMsg() {
        // A missing "msg" gives "".
        return json == null ? "" : json.optString("msg");
    }

    /** The "datas" object (a JSONObject), or null. */
    public Object getData() {
        // A "datas" that is an array, a string or absent also gives null.
        return json == null ? null : json.optJSONObject("datas");
    }
}
