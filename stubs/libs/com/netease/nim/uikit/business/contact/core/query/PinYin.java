// Stand-in for NIM UIKit's pinyin table (not served here): contact sorting by pinyin is not rebuilt;
// validate tells whether init ran.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean ready;

    public static void init(Context context) {
        ready = true;
    }

    public static boolean validate() {
        return ready;
    }
}
