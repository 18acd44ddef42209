// Stand-in for AndroidUtilCode's ToastUtils (the served 1.30.7 is built on AndroidX): one toast at
// a time, shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Toast last;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (last != null) last.cancel();
                last = Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration);
                last.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
