// Stand-in for OkGo 3's HttpLoggingInterceptor (not served here): an OkHttp interceptor that logs
// requests and responses through java.util.logging at the chosen level.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(req);
        boolean headers = printLevel.compareTo(Level.HEADERS) >= 0, body = printLevel == Level.BODY;
        StringBuilder b = new StringBuilder("--> ").append(req.method()).append(' ').append(req.url());
        if (headers) b.append('\n').append(req.headers());
        if (body && req.body() != null) {
            Buffer buf = new Buffer();
            boolean text = isText(req.body().contentType());
            if (text) req.body().writeTo(buf);
            b.append('\n').append(text ? buf.readUtf8() : "[binary body omitted]");
        }
        logger.log(colorLevel, b.toString());
        long t = System.nanoTime();
        // A failed call is not logged here; OkGo logs an HTTP FAILED line and rethrows.
        Response res = chain.proceed(req);
        b = new StringBuilder("<-- ").append(res.code()).append(' ').append(req.url())
                .append(" (").append((System.nanoTime() - t) / 1000000).append("ms)");
        if (headers) b.append('\n').append(res.headers());
        if (body) b.append('\n').append(isText(res.body().contentType()) ? res.peekBody(1024 * 1024).string() : "[binary body omitted]");
        logger.log(colorLevel, b.toString());
        return res;
    }

    private static boolean isText(MediaType t) {
        // A body with no content type counts as text here; OkGo treats it as binary.
        return t == null || "text".equals(t.type()) || t.subtype().matches(".*(json|xml|html|x-www-form-urlencoded).*");
    }
}
