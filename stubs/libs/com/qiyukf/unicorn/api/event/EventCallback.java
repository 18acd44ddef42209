// Stand-in for Qiyu's EventCallback (not served here): how an event handler lets the SDK go on.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);
}
