// Stand-in for AndroidUtilCode's KeyboardUtils (the served 1.30.7 lacks hideSoftInputUsingToggle).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    public static void hideSoftInputUsingToggle(Activity activity) {
        View v = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by window token; AndroidUtilCode toggles the input method instead.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
