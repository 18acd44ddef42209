// Stand-in for NIM UIKit's string helper (not served here).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
