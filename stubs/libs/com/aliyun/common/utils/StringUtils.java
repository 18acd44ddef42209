// Stand-in for the Aliyun SDK's StringUtils (not served here).
package com.aliyun.common.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
