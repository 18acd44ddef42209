// Stand-in for the Aliyun SDK's MySystemParams (not served here): the recording screen's setup; nothing here reads the metrics.
package com.aliyun.common.utils;

import android.app.Activity;

public class MySystemParams {
    private static final MySystemParams INSTANCE = new MySystemParams();

    public static MySystemParams getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
