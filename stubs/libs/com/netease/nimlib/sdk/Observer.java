// Stand-in for the NetEase IM SDK (not served here): an observer the services call on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
