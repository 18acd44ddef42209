// Stand-in for AndroidUtilCode's TimeUtils (the served 1.30.7 is built on AndroidX).
package com.blankj.utilcode.util;

public final class TimeUtils {
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
