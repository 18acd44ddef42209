// Stand-in for AndroidUtilCode's SizeUtils (the served 1.30.7 is built on AndroidX).
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
