// Stand-in for the UTDID jar's StringUtils (not served here).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
