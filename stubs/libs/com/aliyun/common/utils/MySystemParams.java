// Stand-in for the Aliyun SDK's MySystemParams (not served here): keeps the screen metrics of the recording screen.
package com.aliyun.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MySystemParams {
    private static final MySystemParams INSTANCE = new MySystemParams();
    private DisplayMetrics metrics;

    public static MySystemParams getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }
}
