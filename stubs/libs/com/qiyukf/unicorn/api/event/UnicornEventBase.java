// Stand-in for Qiyu's UnicornEventBase (not served here): a handler for one SDK event.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);
}
