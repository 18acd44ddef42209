// Stand-in for the NetEase IM SDK (not served here): how the stand-in services answer and tell
// observers, posted to the main looper as the real SDK does.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StandIn {
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> InvocationFuture<T> success(T result) {
        return cb -> post(() -> cb.onSuccess(result));
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return cb -> post(() -> cb.onFailed(code));
    }

    public static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }

    public static <T> void tell(List<Observer<T>> list, T event) {
        for (Observer<T> o : new ArrayList<>(list)) post(() -> o.onEvent(event));
    }
}
