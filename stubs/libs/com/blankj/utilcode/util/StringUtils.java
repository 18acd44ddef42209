// Stand-in for AndroidUtilCode's StringUtils (the served 1.30.7 is built on AndroidX).
package com.blankj.utilcode.util;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
